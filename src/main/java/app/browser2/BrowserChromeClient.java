package app.browser2;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ui.BrowserWebView;

/**
 * Relays page progress, titles, fullscreen views, file choosers and new-window requests to the web
 * view and its browser browser.
 */
public class BrowserChromeClient extends WebChromeClient 
{
    public BrowserWebView browser;

    public BrowserChromeClient(BrowserWebView webView)
	{
        browser = webView;
    }

   @Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
	{
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }


    @Override
    public void onProgressChanged(WebView view, int progress)
	{
        super.onProgressChanged(view, progress);
        browser.updateProgress(progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
	{
        super.onReceivedTitle(view, title);
        // The title is passed together with the URL the view holds at that moment.
        browser.updateTitle(title, view.getUrl());
    }

    @Override
    public void onHideCustomView()
	{
        // The browser removes the fullscreen view before the default handling runs.
        browser.getBrowserController().hideCustomView();
        super.onHideCustomView();
    }

    @Override
    @Deprecated
    public void onShowCustomView(View view, int requestOrientation, CustomViewCallback callback)
	{

        // Deprecated overload that carries the orientation the page asked for.
        browser.getBrowserController().showCustomView(view, requestOrientation, callback);
        super.onShowCustomView(view, requestOrientation, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
	{

        browser.getBrowserController().showCustomView(view, callback);
        super.onShowCustomView(view, callback);
    }

	@Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
	{   
        browser.getBrowserController().openFileChooser(filePathCallback, fileChooserParams);
        // Returning true takes over filePathCallback. The browser must answer it, with null on
        // cancel, or WebView will not open later choosers.
        return true;
    }

    @Override
    public void onCloseWindow(WebView window)
	{
        super.onCloseWindow(window);
    }
	
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		
		browser.getBrowserController().openNewWindow(view, resultMsg);
		// openNewWindow runs for every request, but a new window is reported as created only when
		// the request came from a user gesture.
		return isUserGesture;
	}
	
}
