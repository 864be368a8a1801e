/*
 * Keeps the app's open tabs in one static list. Adding, replacing, removing and clearing hold the
 * class lock, and any BrowserWebView leaving the list is destroyed first. tabCount and indexOfTab
 * read the list without the lock.
 */
package app.browser2;

import java.util.LinkedList;
import java.util.List;

import ui.BrowserWebView;

public class TabRegistry
{

	public static List<TabContent> tabs = new LinkedList<>();


	public static void destroyAll()
	{

		synchronized (TabRegistry.class)
		{
			synchronized (TabRegistry.class)
			{
				for (TabContent tab : tabs)
				{
					if (tab instanceof BrowserWebView)
					{
						((BrowserWebView) tab).destroy();
					}
				}
				tabs.clear();
			}
		}
	}

	public static void addTab(TabContent tabContent)
	{

		synchronized (TabRegistry.class)
		{
			synchronized (TabRegistry.class)
			{
				tabs.add(tabContent);
			}
		}
	}

	/**
	 * position must lie in 0..size-1; otherwise get throws IndexOutOfBoundsException before
	 * anything is destroyed.
	 */
	public static void replaceTab(TabContent tabContent, int position)
	{
		synchronized (TabRegistry.class)
		{
			synchronized (TabRegistry.class)
			{
				if (tabs.get(position) instanceof BrowserWebView)
				{
					((BrowserWebView) tabs.get(position)).destroy();
				}
				tabs.set(position, tabContent);

			}
		}
	}

	public static int tabCount()
	{
		return tabs.size();
	}

	public static int indexOfTab(TabContent tabContent)
	{
		return tabs.indexOf(tabContent);
	}

	/**
	 * A web view that is not in the list is still destroyed, and remove then changes nothing.
	 */
	public static void removeTab(TabContent tabContent)
	{
		synchronized (TabRegistry.class)
		{
			synchronized (TabRegistry.class)
			{
				if (tabContent instanceof BrowserWebView)
				{
					((BrowserWebView) tabContent).destroy();
				}
				tabs.remove(tabContent);

			}
		}
	}

}
