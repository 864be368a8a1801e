/*
 * Callbacks a browser screen implements so the web view's clients can hand it tab (album) changes,
 * titles, fullscreen custom views, load progress, file choosers, new-window requests and
 * bookmark-icon refreshes.
 */
package app.browser2;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface BrowserController
{ 

	void removeAlbum(TabContent album);

	void addAlbum(TabContent album, boolean animation, boolean savingState, boolean updateCover);

	void showTitle(String title);

	boolean showCustomView(View view,int requestedOrientation,WebChromeClient.CustomViewCallback callback);

	boolean showCustomView(View view,WebChromeClient.CustomViewCallback callback);

	boolean hideCustomView();

	void updateProgress(int progress);

	/**
	 * The chrome client has already returned true, so the implementation must call
	 * callback.onReceiveValue, with null on cancel.
	 */
	void openFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

	/**
	 * message is the resultMsg that WebView passed to onCreateWindow, and the new window's view is
	 * returned through it.
	 */
	void openNewWindow(WebView view, Message message);

	void updateBookmarkIcon();
}
