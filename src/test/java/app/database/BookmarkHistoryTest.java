/*
 * Checks the browser's bookmark star and history recording against the database, and the bookmark
 * and history list screens in both ways they are opened. Static tab and incognito state is reset
 * before each test, and small helpers start the browser, count and insert rows through
 * DatabaseHelper, and read the star icon's resource. The shared listScreen routine seeds three
 * rows, then checks the empty text, row order, a tap from the main screen that opens a new
 * browser, and a pick made from the browser that returns as an activity result.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.browser2.TabRegistry;

import com.synenix.indianwebbrowserbest.APINSO_BookmarkActivity;
import com.synenix.indianwebbrowserbest.APINSO_HistoryActivity;
import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;
import com.synenix.indianwebbrowserbest.R;

import download.MailIntents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ui.BrowserWebView;
import ui.ToastHelper;

/** The browser's star and history rows, and the two list screens. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The tab list, incognito flag and other statics outlive each test in the same sandbox, so
     * they are reset here.
     */
    @Before
    public void resetStatics() {
        TabRegistry.tabs.clear();
        APINSO_MainActivity.isIncognito = false;
        APINSO_SearchActivity.lastUrl = "";
        MailIntents.appContext = null;
        ToastHelper.toast = null;
    }

    /**
     * With a null url the intent has no url_to_search extra, so the browser starts with no page.
     */
    private APINSO_SearchActivity browser(String url) {
        Intent intent = new Intent(app, APINSO_SearchActivity.class);
        if (url != null) intent.putExtra("url_to_search", url);
        return Robolectric.buildActivity(APINSO_SearchActivity.class, intent).setup().get();
    }

    /**
     * Each call opens and closes its own helper, so counts reflect what the activity has
     * committed.
     */
    private long count(String table) {
        DatabaseHelper helper = new DatabaseHelper(app);
        long n = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
        helper.close();
        return n;
    }

    private void insert(String table, String title, String url, long time) {
        DatabaseHelper helper = new DatabaseHelper(app);
        ContentValues values = new ContentValues();
        values.put("TITLE", title);
        values.put("URL", url);
        values.put("TIME", time);
        helper.getWritableDatabase().insert(table, null, values);
        helper.close();
    }

    /**
     * Robolectric remembers which drawable resource built the icon, showing whether the star is
     * pressed.
     */
    private int iconRes(APINSO_SearchActivity activity) {
        return shadowOf(activity.bookmarkIcon.getDrawable()).getCreatedFromResId();
    }

    /** The page finishing in the current tab, as the WebView reports it. */
    private void finish(APINSO_SearchActivity activity, String url) {
        BrowserWebView webView = (BrowserWebView) activity.currentAlbum;
        webView.loadUrl(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void starAddsThenDeletesTheBookmark() {
        APINSO_SearchActivity activity = browser("https://example.com/a");
        assertEquals(R.drawable.bookmark_unpress, iconRes(activity));
        activity.bookmarkIcon.performClick();
        assertEquals(app.getString(R.string.toast_add_bookmark_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("BOOKMARKS"));
        assertEquals(R.drawable.bookmark_press, iconRes(activity));
        BrowserDao dao = new BrowserDao(app);
        dao.openDatabase(false);
        assertEquals("https://example.com/a", dao.getBookmarks().get(0).url);
        // Closing the helper releases the database opened through the DAO.
        dao.helper.close();

        activity.bookmarkIcon.performClick();
        assertEquals(app.getString(R.string.toast_delete_bookmark_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("BOOKMARKS"));
        assertEquals(R.drawable.bookmark_unpress, iconRes(activity));
    }

    @Test
    public void starWithoutAPageAddsNothing() {
        // With no page loaded the star reports failure and writes no row.
        APINSO_SearchActivity activity = browser(null);
        activity.bookmarkIcon.performClick();
        assertEquals(app.getString(R.string.toast_add_bookmark_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("BOOKMARKS"));
    }

    @Test
    public void finishedPagesAddHistoryOnceAndNotInIncognito() {
        APINSO_SearchActivity activity = browser("https://example.com/a");
        finish(activity, "https://example.com/a");
        // The same URL finishing twice adds only one history row.
        finish(activity, "https://example.com/a");
        assertEquals(1, count("HISTORY"));
        finish(activity, "https://example.com/b");
        assertEquals(2, count("HISTORY"));
        // With the static incognito flag set, a finished page adds no row.
        APINSO_MainActivity.isIncognito = true;
        finish(activity, "https://example.com/c");
        assertEquals(2, count("HISTORY"));
    }

    /** A list screen: the empty text; rows in order; a tap from the main screen and from the browser. */
    private <T extends Activity> void listScreen(Class<T> screen, String table, String resultKey, int requestCode,
                                                 String[] expectedUrls) {
        T empty = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("fromMain", true)).setup().get();
        // With no rows, the empty-list text is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_bookmark).getVisibility());
        empty.finish();

        // Titles and times are chosen so the two orders differ: by title Alpha, Beta, Gamma gives
        // a, b, c; newest first by time 3000, 2000, 1000 gives a, c, b.
        insert(table, "Beta", "https://b.example/", 1000);
        insert(table, "Alpha", "https://a.example/", 3000);
        insert(table, "Gamma", "https://c.example/", 2000);

        // From the main screen: rows in order, a tap opens a new browser with the URL.
        T fromMain = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("fromMain", true)).setup().get();
        assertEquals(View.GONE, fromMain.findViewById(R.id.txt_bookmark).getVisibility());
        ListView list = fromMain.findViewById(R.id.listview_bookmark);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expectedUrls[i], ((TextView) row.findViewById(R.id.record_item_url)).getText().toString());
        }
        // Row 1 is tapped; the new browser gets that URL and the list screen finishes.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(fromMain).getNextStartedActivity();
        assertEquals(APINSO_SearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(expectedUrls[1], opened.getStringExtra("url_to_search"));
        assertTrue(fromMain.isFinishing());

        // From the browser's menu: the pick comes back as a result and opens in the current tab.
        APINSO_SearchActivity browser = browser("https://example.com/start");
        (requestCode == 288 ? browser.bookmarkButton : browser.historyButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        T picker = Robolectric.buildActivity(screen, request.intent).setup().get();
        ListView pickList = picker.findViewById(R.id.listview_bookmark);
        shadowOf(pickList).performItemClick(0);
        // From the browser, a pick returns RESULT_OK with the URL under the screen's result key.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(expectedUrls[0], result.getStringExtra(resultKey));
        Object tab = browser.currentAlbum;
        // Handing the result back loads the URL in the same tab without adding one.
        shadowOf(browser).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertSame(tab, browser.currentAlbum);
        assertEquals(expectedUrls[0], shadowOf((BrowserWebView) browser.currentAlbum).getLastLoadedUrl());
        assertEquals(1, TabRegistry.tabCount());
    }

    @Test
    public void bookmarksScreenListsByTitle() {
        // Bookmarks come out sorted by title.
        listScreen(APINSO_BookmarkActivity.class, "BOOKMARKS", "url_from_bookmark", 288,
                new String[]{"https://a.example/", "https://b.example/", "https://c.example/"});
    }

    @Test
    public void historyScreenListsNewestFirst() {
        // History comes out newest first by time.
        listScreen(APINSO_HistoryActivity.class, "HISTORY", "url_from_history", 289,
                new String[]{"https://a.example/", "https://c.example/", "https://b.example/"});
    }
}
