/*
 * Decides whether a URL's host is in a shared blocked-host set and whether a URL contains a stored
 * whitelist domain. The constructor starts a HostsLoader thread only while the static set is
 * empty, so lookups made before that thread finishes can miss hosts. The constructor also reloads
 * the whitelist from the WHITELIST table on every call.
 */
package app.browser2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AdBlocker
{
	 public static final Set<String> blockedHosts = new HashSet<>();
 
	  /**
	   * Used for all lower-casing here and in HostsLoader, so stored and looked-up names are
	   * folded the same way.
	   */
	  public static final Locale locale = Locale.getDefault();

	  public static final List<String> whitelist = new ArrayList<>();

	  public AdBlocker(Context context)
	  {

		if (blockedHosts.isEmpty())
		  new Thread(new HostsLoader(context)).start();

		loadWhitelist(context);
	  }

	  public boolean isBlockedUrl(final String url)
	  {
		try
		{
		  String address = url.toLowerCase(locale);

		  // Cut off the path; searching from 8 skips the slashes after the scheme
		  int slash = address.indexOf('/', 8);
		  if (slash != -1)
			address = address.substring(0, slash);

		  String host = new URI(address).getHost();

		  if (host != null)
		  {
			if (host.startsWith("www."))
			  address = host.substring(4);
			else
			  address = host;
		  }

		  return blockedHosts.contains(address.toLowerCase(locale));

		}
		catch (URISyntaxException e)
		{
		  return false;
		}
	  }


	  public static synchronized void loadWhitelist(final Context context)
	  {
		synchronized (AdBlocker.class)
		{

		  DatabaseHelper helper = new DatabaseHelper(context);
		  SQLiteDatabase db = helper.getReadableDatabase();


		  whitelist.clear();

		  ArrayList<String> list = new ArrayList<>();

		  Cursor items = db.query("WHITELIST", new String[]{"DOMAIN"}, null, null, null, null, "DOMAIN");

		  if (items != null)
		  {

			items.moveToFirst();

			while (!items.isAfterLast())
			{ 

			  list.add(items.getString(0));
			  items.moveToNext();

			}
			items.close(); 
		  }
		  for (String domain : list)
			whitelist.add(domain);

		  helper.close();
		}
	  }

	  /**
	   * True when any stored domain occurs anywhere in the URL, and false when the whitelist is
	   * empty.
	   */
	  public boolean isWhitelisted(String url)
	  {
		boolean whitelisted = false;

		for (String domain : whitelist)
		{
		  if (url.contains(domain))
		  {
			whitelisted = true; 
			break;
		  }

		}

		return whitelisted;

	  } 
}
