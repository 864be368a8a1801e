/*
 * Combines a WebView with its switcher entry, ad blocker, page clients, download listener and
 * gesture detector, all built in the constructor around this instance. Page events reach the
 * browser controller through updateProgress and updateTitle only while foreground is set, and
 * pause and resume toggle that flag. loadUrl turns typed text into a URL or a search before
 * loading. handleLongPress sends images to the download listener and links to new tabs.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.browser2.AdBlocker;
import app.browser2.BrowserChromeClient;
import app.browser2.BrowserController;
import app.browser2.BrowserGestureListener;
import app.browser2.BrowserWebViewClient;
import app.browser2.DownloadStartListener;
import app.browser2.TabContent;

import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A browser tab: a WebView wired to the browser's clients, with its switcher entry.
 */
public class BrowserWebView extends WebView implements TabContent {
    public Context context;
    public int flag = 0;
    public BrowserController browserController = null;
    /**
     * Gates updateProgress and updateTitle, so a tab that is off screen does not update the shared
     * progress bar and title.
     */
    public boolean foreground = false;
    public AlbumView album;
    public AdBlocker adBlock;
    public BrowserWebViewClient webViewClient;
    public BrowserChromeClient webChromeClient;
    public DownloadStartListener downloadListener;
    public GestureDetector gestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    public BrowserWebView(Context context) {
        super(context);
        this.context = context;
        this.album = new AlbumView(context, this);
        this.adBlock = new AdBlocker(context);
        this.webViewClient = new BrowserWebViewClient(this);
        this.webChromeClient = new BrowserChromeClient(this);
        this.downloadListener = new DownloadStartListener(context);
        this.gestureDetector = new GestureDetector(context, new BrowserGestureListener(this));
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        setDownloadListener(downloadListener);
        // Returning false lets the WebView still handle every touch itself, while the gesture
        // detector only watches the same events.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // Called last, because it writes to webViewClient, which is only assigned above.
        refreshSettings();
    }

    public AdBlocker getAdBlock() {
        return adBlock;
    }

    public BrowserController getBrowserController() {
        return browserController;
    }

    public void setBrowserController(BrowserController browserController) {
        this.browserController = browserController;
        album.browserController = browserController;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAlbumTitle(String title) {
        album.setAlbumTitle(title);
    }

    @Override
    public void setAlbumCover(Bitmap bitmap) {
        album.setAlbumCover(bitmap);
    }

    @Override
    public View getAlbumView() {
        return album;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isLoaded() {
        return getProgress() >= 100;
    }

    /** Called on the tab put on screen. */
    @Override
    public void pause() {
        foreground = true;
    }

    /** Called on the tab taken off screen. */
    @Override
    public void resume() {
        foreground = false;
    }

    public void updateProgress(int progress) {
        if (foreground && browserController != null) {
            browserController.updateProgress(progress);
        }
    }

    public void updateTitle(String title, String url) {
        // The switcher title is always updated; the controller shows the URL only for the tab on
        // screen.
        album.setAlbumTitle(title);
        if (foreground && browserController != null) {
            browserController.showTitle(url);
        }
    }

    public void refreshSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Read from the PREF preferences on each call and defaulting to off, so calling this again
        // picks up a changed ad-block setting.
        webViewClient.adBlockEnabled = context.getSharedPreferences("PREF", Context.MODE_PRIVATE)
                .getBoolean("isAdsBlock", false);
    }

    /** An image is offered for download, a link opens in a new tab. */
    public void handleLongPress() {
        HitTestResult result = getHitTestResult();
        // getExtra is null when nothing usable was under the finger, so there is nothing to act
        // on.
        if (result == null || result.getExtra() == null) {
            return;
        }
        String url = result.getExtra();
        int type = result.getType();
        if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // The MIME type is guessed from the URL's file extension and may be null; the content
            // length is passed as 0 because it is not known here.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            downloadListener.onDownloadStart(url, getSettings().getUserAgentString(), null, mimeType, 0);
        } else if (type == HitTestResult.SRC_ANCHOR_TYPE && browserController instanceof APINSO_SearchActivity) {
            ((APINSO_SearchActivity) browserController).addTab(url);
        }
    }

    @Override
    public void destroy() {
        // Stops any load in flight before the WebView is torn down.
        stopLoading();
        super.destroy();
    }

    /** A URL loads as it is; a bare domain gets http://; other text becomes a Google search. */
    @Override
    public void loadUrl(String url) {
        String text = url.trim();
        if (!URLUtil.isValidUrl(text)) {
            if (Patterns.WEB_URL.matcher(text).matches()) {
                text = "http://" + text;
            } else {
                try {
                    text = "https://www.google.com/search?q=" + URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform supports, so this branch is not
                    // expected to run; if it did, nothing would load.
                    return;
                }
            }
        }
        super.loadUrl(text);
    }
}
