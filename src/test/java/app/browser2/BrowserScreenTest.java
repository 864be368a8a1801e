/*
 * Drives the browser screen under Robolectric the way the app opens it, with an intent carrying
 * url_to_search, and checks what the user sees and what is stored. Each test resets the static tab
 * registry and other static flags first, then starts the activity through start(), sometimes after
 * seeding saved tabs, a whitelist row or a font-size preference. Assertions read loaded URLs from
 * the WebView shadows, the shared tab list, saved preferences and the toasts, dialogs and intents
 * the screen produces. The request() helper builds link requests for the WebViewClient checks and
 * is shared with another test class.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import app.database.DatabaseHelper;

import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;
import com.synenix.indianwebbrowserbest.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import download.MailIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.BrowserWebView;
import ui.ToastHelper;

/** The browser screen, started as the app starts it: an intent with url_to_search. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {
    /**
     * The Robolectric application, used to build intents, read resources and reach preferences,
     * assets and the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // These live in static fields, which survive from one test to the next in the same sandbox.
        TabRegistry.tabs.clear();
        // Desktop mode and incognito are read by each new tab, so leftovers from an earlier test
        // would change user agents and history writes.
        APINSO_MainActivity.desktopMode = 0;
        APINSO_MainActivity.isIncognito = false;
        APINSO_SearchActivity.lastUrl = "";
        MailIntents.appContext = null;
        ToastHelper.toast = null;
        // The omnibox asks for remote suggestions as its text changes: keep that on loopback.
        System.setProperty("suggest.url", "http://127.0.0.1:1/complete/search?client=firefox&q=%s");
    }

    @After
    public void clearSetting() {
        // Removed after each test so the property does not leak into other test classes in the
        // same JVM.
        System.clearProperty("suggest.url");
    }

    private ActivityController<APINSO_SearchActivity> start(String url) {
        Intent intent = new Intent(app, APINSO_SearchActivity.class).putExtra("url_to_search", url);
        // setup() takes the activity through create, start and resume, so the first tab exists and
        // has loaded the URL when this returns.
        return Robolectric.buildActivity(APINSO_SearchActivity.class, intent).setup();
    }

    private void saveTabs(String... urls) {
        StringBuilder json = new StringBuilder("[");
        for (String url : urls) {
            // The comma goes in only once the builder holds more than the opening bracket; for
            // ("a", "b") the result is [{"code":"a"},{"code":"b"}].
            json.append(json.length() > 1 ? "," : "").append("{\"code\":\"").append(url).append("\"}");
        }
        // commit() writes synchronously, so the list is in place before the next activity reads
        // tabUrlModelList at start-up.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tabUrlModelList", json + "]").commit();
    }

    private static String loaded(Object tab) {
        // The shadow records the URL of the last loadUrl call; no page is actually fetched.
        return shadowOf((BrowserWebView) tab).getLastLoadedUrl();
    }

    private static BrowserWebView current(APINSO_SearchActivity activity) {
        return (BrowserWebView) activity.currentAlbum;
    }

    /** A link request for url, for the pages' WebViewClients (NewsTest uses it too). */
    public static WebResourceRequest request(final String url) {
        // Only the URL varies; every other method returns the same fixed answers: a GET
        // subresource request with no redirect or gesture and null headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void opensUrlAndQueryInNewTabs() {
        ActivityController<APINSO_SearchActivity> first = start("https://example.com/page?x=1");
        assertEquals("https://example.com/page?x=1", loaded(first.get().currentAlbum));
        assertEquals("1", first.get().tabCountText.getText().toString());
        // Tearing the first activity down must leave its tab in the saved list, since the second
        // start expects to find it again.
        first.pause().stop().destroy();
        ActivityController<APINSO_SearchActivity> controller = start("indian street food");
        APINSO_SearchActivity activity = controller.get();
        // The first tab was saved and comes back; the query opens a second tab as a web search.
        assertEquals(2, TabRegistry.tabCount());
        assertEquals("https://example.com/page?x=1", loaded(TabRegistry.tabs.get(0)));
        // The query is not a URL, so it becomes a search with spaces encoded as plus signs.
        assertEquals("https://www.google.com/search?q=indian+street+food", loaded(activity.currentAlbum));
        assertSame(activity.currentAlbum, TabRegistry.tabs.get(1));

        // The omnibox: blank input is refused with a toast, a bare domain loads in the current tab.
        activity.omniboxInput.setText("  ");
        // Calling onEditorAction with IME_ACTION_GO acts like pressing Go on the keyboard.
        activity.omniboxInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(app.getString(R.string.toast_input_empty), ShadowToast.getTextOfLatestToast());
        activity.omniboxInput.setText("example.org");
        activity.omniboxInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.org", loaded(activity.currentAlbum));
        assertEquals(2, TabRegistry.tabCount());

        // Back with no page history leaves the browser.
        activity.onBackPressed();
        // The tab has no page history here, so back finishes the activity instead of going back a
        // page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restoresSavedTabsInOrder() {
        // Two saved tabs plus the intent URL: saved tabs come back in stored order and the intent
        // URL is appended last.
        saveTabs("https://a.example/", "https://b.example/");
        APINSO_SearchActivity activity = start("https://c.example/").get();
        assertEquals(3, TabRegistry.tabCount());
        String[] urls = {"https://a.example/", "https://b.example/", "https://c.example/"};
        for (int i = 0; i < 3; i++) {
            assertEquals(urls[i], loaded(TabRegistry.tabs.get(i)));
            // Each tab's switcher card sits at the same index in the switcher container as the tab
            // in the registry.
            assertSame(TabRegistry.tabs.get(i).getAlbumView(), activity.switcherContainer.getChildAt(i));
        }
        assertEquals(3, activity.switcherContainer.getChildCount());
        assertEquals("3", activity.tabCountText.getText().toString());
        assertSame(TabRegistry.tabs.get(2), activity.currentAlbum);
        // The current tab is the WebView placed in the main content area.
        assertSame(activity.currentAlbum, activity.mainContent.getChildAt(0));
    }

    @Test
    public void switchesAndClosesTabsKeepingTheLast() {
        saveTabs("https://a.example/", "https://b.example/");
        APINSO_SearchActivity activity = start("https://c.example/").get();
        TabContent a = TabRegistry.tabs.get(0), b = TabRegistry.tabs.get(1), c = TabRegistry.tabs.get(2);
        activity.tabCountButton.performClick();
        // switcherScroller is read through the class, so it is a static field shared by every
        // instance.
        assertEquals(View.VISIBLE, APINSO_SearchActivity.switcherScroller.getVisibility());

        // Tapping a card switches to that tab: it moves into the main content and only it reports
        // foreground.
        a.getAlbumView().performClick();
        assertSame(a, activity.currentAlbum);
        assertSame(a, activity.mainContent.getChildAt(0));
        assertTrue(((BrowserWebView) a).isForeground());
        assertFalse(((BrowserWebView) c).isForeground());

        // Closing the current tab makes its neighbour current and drops its saved URL.
        a.getAlbumView().findViewById(R.id.album_close).performClick();
        assertEquals(2, TabRegistry.tabCount());
        assertSame(b, activity.currentAlbum);
        assertTrue(shadowOf((BrowserWebView) a).wasDestroyCalled());
        // loadTabs reads the saved list back; a's URL is gone and b leads it.
        assertEquals(2, activity.loadTabs(app).size());
        assertEquals("https://b.example/", activity.loadTabs(app).get(0).code);
        assertEquals("2", activity.tabCountText.getText().toString());

        // Closing a tab that is not current leaves the current one alone.
        c.getAlbumView().findViewById(R.id.album_close).performClick();
        assertSame(b, activity.currentAlbum);
        assertEquals(1, activity.switcherContainer.getChildCount());

        // The last tab is kept.
        b.getAlbumView().findViewById(R.id.album_close).performClick();
        // This toast text is a literal, not a string resource.
        assertEquals("At least one tab require", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TabRegistry.tabCount());
        assertEquals("https://b.example/", activity.loadTabs(app).get(0).code);
    }

    @Test
    public void backForwardAndHomeWalkThePageHistory() {
        APINSO_SearchActivity activity = start("https://a.example/").get();
        BrowserWebView tab = current(activity);
        // Two history entries leave one step to go back to, so back and forward each reach the
        // WebView once.
        shadowOf(tab).pushEntryToHistory("https://a.example/");
        shadowOf(tab).pushEntryToHistory("https://a.example/next");
        activity.backButton.performClick();
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        activity.forwardButton.performClick();
        assertEquals(1, shadowOf(tab).getGoForwardInvocations());
        assertFalse(activity.isFinishing());
        // Home steps back through the whole history, then leaves the browser.
        activity.homeButton.performClick();
        assertEquals(2, shadowOf(tab).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addTabButtonOpensGoogleInANewTab() {
        APINSO_SearchActivity activity = start("https://a.example/").get();
        activity.addTabButton.performClick();
        assertEquals(2, TabRegistry.tabCount());
        // The new tab is also appended to the saved list, at index 1 after the starting tab.
        assertEquals("https://www.google.com", loaded(activity.currentAlbum));
        assertEquals("https://www.google.com", activity.loadTabs(app).get(1).code);
    }

    @Test
    public void adBlockerHostAndWhitelistRules() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(app);
        ContentValues row = new ContentValues();
        row.put("DOMAIN", "example.org");
        // The whitelist row is written before the activity starts, so the tab reads it from the
        // database at creation.
        helper.getWritableDatabase().insert("WHITELIST", null, row);
        helper.close();
        APINSO_SearchActivity activity = start("https://a.example/").get();
        String host;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("hosts.txt")))) {
            // The first line of the bundled hosts asset serves as a sample blocked host.
            host = reader.readLine().trim();
        }
        // The host list fills in the background; this polls every 10 ms for up to 500 tries, about
        // five seconds, until the sample host appears.
        for (int i = 0; i < 500 && !AdBlocker.blockedHosts.contains(host); i++) {
            Thread.sleep(10);
        }
        AdBlocker blocker = current(activity).getAdBlock();
        assertTrue(blocker.isBlockedUrl("https://www." + host + "/ads/x.js?a=b"));
        assertTrue(blocker.isBlockedUrl("HTTP://" + host.toUpperCase()));
        // A host that only ends with the same characters, without a dot before them, is not
        // matched, nor is the host appearing in a path.
        assertFalse(blocker.isBlockedUrl("https://not" + host + "/"));
        assertFalse(blocker.isBlockedUrl("https://example.com/" + host));
        // The whitelist covers subdomains of example.org but not other domains.
        assertTrue(blocker.isWhitelisted("https://news.example.org/a"));
        assertFalse(blocker.isWhitelisted("https://example.com/"));

        // Off by default: nothing is intercepted.
        BrowserWebViewClient client = current(activity).webViewClient;
        // A null answer lets the WebView fetch the resource itself.
        assertNull(client.shouldInterceptRequest(current(activity), request("https://" + host + "/ad.js")));

        // The ad-block button turns the setting on; the open tab blocks the host from its next
        // request; switched off, it fetches the host again.
        BrowserWebView tab = current(activity);
        activity.adBlockButton.performClick();
        assertTrue(activity.prefs.getBoolean("isAdsBlock", false));
        assertNotNull(client.shouldInterceptRequest(tab, request("https://" + host + "/ad.js")));
        // A blocked resource is answered with an empty body.
        assertEquals(0, client.shouldInterceptRequest(tab, request("https://" + host + "/ad.js")).getData().available());
        assertNull(client.shouldInterceptRequest(tab, request("https://example.com/app.js")));
        activity.adBlockButton.performClick();
        assertFalse(activity.prefs.getBoolean("isAdsBlock", false));
        assertNull(client.shouldInterceptRequest(tab, request("https://" + host + "/ad.js")));

        // On again, a new tab blocks the host too, but not for a whitelisted page.
        activity.adBlockButton.performClick();
        activity.addTabButton.performClick();
        tab = current(activity);
        assertNotNull(tab.webViewClient.shouldInterceptRequest(tab, request("https://" + host + "/ad.js")));
        // Returning false lets the whitelisted page load; once it is the page shown, the same ad
        // request is no longer intercepted.
        assertFalse(tab.webViewClient.shouldOverrideUrlLoading(tab, "https://example.org/page"));
        assertNull(tab.webViewClient.shouldInterceptRequest(tab, request("https://" + host + "/ad.js")));
    }

    @Test
    public void desktopModeSwapsUserAgentAndBack() {
        APINSO_SearchActivity activity = start("https://a.example/").get();
        WebSettings settings = current(activity).getSettings();
        String mobile = settings.getUserAgentString();
        // Switching to desktop rewrites the user agent, enables a wide viewport, sets the static
        // mode flag and reloads the page once.
        activity.desktopButton.performClick();
        String desktop = settings.getUserAgentString();
        assertFalse(desktop.contains("Mobile"));
        assertFalse(desktop.contains("Android"));
        assertTrue(desktop.contains("eliboM") && desktop.contains("diordnA"));
        assertTrue(settings.getUseWideViewPort());
        assertEquals(1, APINSO_MainActivity.desktopMode);
        assertEquals(1, shadowOf(current(activity)).getReloadInvocations());
        activity.desktopButton.performClick();
        // Switching back restores the exact mobile agent string captured before.
        assertEquals(mobile, settings.getUserAgentString());
        assertFalse(settings.getUseWideViewPort());
        assertEquals(0, APINSO_MainActivity.desktopMode);
    }

    @Test
    public void savedFontSizeAppliesToNewTabs() {
        // The font size is saved in the Path preferences as the name of a WebSettings.TextSize
        // constant.
        app.getSharedPreferences("Path", Context.MODE_PRIVATE).edit().putString("fontsize", "LARGER").commit();
        APINSO_SearchActivity activity = start("https://a.example/").get();
        assertEquals(WebSettings.TextSize.LARGER, current(activity).getSettings().getTextSize());

        activity.fontSizeButton.performClick();
        // The first choice in the font dialog maps to SMALLEST, which is applied to the open tab
        // and saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.f_size_1).performClick();
        assertEquals(WebSettings.TextSize.SMALLEST, current(activity).getSettings().getTextSize());
        assertEquals("SMALLEST", app.getSharedPreferences("Path", Context.MODE_PRIVATE).getString("fontsize", null));
        activity.addTabButton.performClick();
        // A tab created afterwards starts with the saved size.
        assertEquals(WebSettings.TextSize.SMALLEST, current(activity).getSettings().getTextSize());
    }

    @Test
    public void youtubeMailtoAndIntentLinks() {
        APINSO_SearchActivity activity = start("https://a.example/").get();
        BrowserWebView tab = current(activity);
        BrowserWebViewClient client = tab.webViewClient;

        // YouTube links are swallowed with a toast and start no activity.
        assertTrue(client.shouldOverrideUrlLoading(tab, "https://m.youtube.com/watch?v=1"));
        assertEquals("can't open youtube", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A mailto link becomes an ACTION_SEND intent with the address in an array and subject and
        // body taken from the query.
        assertTrue(client.shouldOverrideUrlLoading(tab, "mailto:someone@example.com?subject=Hi&body=Text"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("someone@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));

        // An intent: link is parsed into an intent whose component is cleared and which gains the
        // BROWSABLE category; its package stays and its data is rebuilt from the given scheme.
        assertTrue(client.shouldOverrideUrlLoading(tab,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scan;component=com.example.scan/.Scan;end"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull(intent.getComponent());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("com.example.scan", intent.getPackage());
        assertEquals("zxing://scan/", intent.getDataString());

        // Ordinary https links return false so the WebView loads them itself, and no intent is
        // sent.
        assertFalse(client.shouldOverrideUrlLoading(tab, "https://example.com/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void longPressOnLinkOpensItInNewTab() {
        APINSO_SearchActivity activity = start("https://a.example/").get();
        BrowserWebView tab = current(activity);
        // The hit test reports an anchor, as when the user long-presses a link.
        shadowOf(tab).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://b.example/"));
        tab.handleLongPress();
        // The new tab is opened through the main looper, so it appears only after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, TabRegistry.tabCount());
        assertEquals("https://b.example/", loaded(activity.currentAlbum));
    }

    @Test
    public void fullScreenVideoCoversTheTabUntilHidden() {
        APINSO_SearchActivity activity = start("https://a.example/").get();
        BrowserWebView tab = current(activity);
        View video = new View(activity);
        // A final array lets the anonymous callbacks record calls: slot 0 for the first view's
        // callback, slot 1 for the second's.
        final boolean[] hidden = {false, false};
        tab.webChromeClient.onShowCustomView(video, new android.webkit.WebChromeClient.CustomViewCallback() {
            public void onCustomViewHidden() { hidden[0] = true; }
        });
        // The video goes into a container added to the window's decor view, the tab is hidden and
        // the screen turns to landscape.
        assertSame(activity.customViewContainer, video.getParent());
        assertSame(activity.getWindow().getDecorView(), activity.customViewContainer.getParent());
        assertEquals(View.GONE, tab.getVisibility());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // A second full-screen view is refused while one is showing.
        View second = new View(activity);
        tab.webChromeClient.onShowCustomView(second, new android.webkit.WebChromeClient.CustomViewCallback() {
            public void onCustomViewHidden() { hidden[1] = true; }
        });
        // The second view's callback fires at once and the view is never attached, while the first
        // stays showing.
        assertTrue(hidden[1]);
        assertFalse(hidden[0]);
        assertNull(second.getParent());

        // Kept in a local because hiding clears the activity's field and detaches the container.
        View container = activity.customViewContainer;
        tab.webChromeClient.onHideCustomView();
        assertNull(container.getParent());
        assertNull(activity.customViewContainer);
        assertEquals(View.VISIBLE, tab.getVisibility());
        // The page is told that its full-screen view is gone.
        assertTrue(hidden[0]);
    }
}
