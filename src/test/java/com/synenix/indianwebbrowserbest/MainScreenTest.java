/*
 * Opens the main screen as the app does after a language is chosen. setUp writes the serialized
 * language list to "language_data_list" and the selection keys to the default preferences, then
 * builds the activity with fromSplash. Tests act on the activity's public views and check the
 * intents it fires, its toasts, and the static flags nightModeEnabled, isIncognito and
 * isFullScreen, which tearDown resets because they outlive the activity. The tests cover search
 * and suggestions, shortcut and category tiles with their pager screens, the saved-tab list, night
 * mode carried to the next screen, the menu, and the order in which Back closes things.
 */
package com.synenix.indianwebbrowserbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import content.model.NewsResponse;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.StubServer;

/** The main screen and the category screens, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;
    /**
     * Kept so tests can pause, stop and resume the same activity.
     */
    private ActivityController<APINSO_MainActivity> controller;
    private APINSO_MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        server = StubServer.start();
        server.pointApp();
        // A language already chosen, as the chooser leaves it: the saved list and the choice.
        Application app = RuntimeEnvironment.getApplication();
        // One country with one language and two categories, parsed by Gson into the app's own
        // model.
        NewsResponse response = new Gson().fromJson("{\"countries\":[{\"countryCode\":\"IN\",\"languages\":"
                + "[{\"languageCode\":\"en\",\"languageName\":\"English\",\"categories\":[\"World\",\"Sports\"]}]}]}",
                NewsResponse.class);
        // Written with Java serialization, so the list and its elements must be Serializable or
        // writeObject throws.
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("language_data_list", 0))) {
            out.writeObject(response.countries.get(0).languages);
        }
        // commit() stores synchronously, so the values are in place before the activity reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("lang_selected_index", 0)
                .putBoolean("is_lang_selected", true).putString("lang_selected_name", "English").commit();
        controller = Robolectric.buildActivity(APINSO_MainActivity.class,
                new Intent(app, APINSO_MainActivity.class).putExtra("fromSplash", true)).setup();
        main = controller.get();
        // Runs work that setup() posted to the main looper.
        idle();
    }

    @After
    public void tearDown() {
        // These flags are static and would otherwise carry into the next test.
        APINSO_MainActivity.nightModeEnabled = false;
        APINSO_MainActivity.isIncognito = false;
        APINSO_MainActivity.isFullScreen = false;
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes the intent from the shadow's queue, so each call returns the next one or null.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void typingShowsTheServedSuggestions() throws Exception {
        main.searchInput.requestFocus();
        main.searchInput.setText("cri");
        ListAdapter adapter = main.searchInput.getAdapter();
        // Polls up to 500 times at 10 ms, about 5 seconds, until served suggestions for "cri"
        // reach the adapter.
        for (int i = 0; i < 500 && adapter.getCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add((String) adapter.getItem(i));
        }
        assertEquals(Arrays.asList("cricket", "cricket live score", "cricket world cup"), shown);

        // Picking a suggestion opens the browser with it and empties the box.
        View row = adapter.getView(1, null, (ViewGroup) main.searchInput.getParent());
        // The item listener is called directly with position 1; the parent argument is null.
        main.searchInput.getOnItemClickListener().onItemClick(null, row, 1, 1);
        // The chosen suggestion's text, not the typed "cri", is sent to the browser.
        assertEquals("cricket live score", nextStarted().getStringExtra("url_to_search"));
        assertEquals("", main.searchInput.getText().toString());
    }

    @Test
    public void enterOpensTheBrowserAndBlankEnterOnlyToasts() {
        main.searchInput.setText("  weather today ");
        main.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        Intent intent = nextStarted();
        assertEquals(APINSO_SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The input is trimmed: "  weather today " becomes "weather today".
        assertEquals("weather today", intent.getStringExtra("url_to_search"));
        assertEquals("", main.searchInput.getText().toString());

        main.searchInput.setText("   ");
        // Text of only spaces trims to empty, so nothing is started and an empty-input toast
        // shows.
        main.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNull(nextStarted());
        assertEquals(main.getString(R.string.toast_input_empty), ShadowToast.getTextOfLatestToast());

        main.searchInput.setText("news ");
        // The search button behaves like Enter and also trims, so "news " becomes "news".
        main.searchButton.performClick();
        assertEquals("news", nextStarted().getStringExtra("url_to_search"));
    }

    @Test
    public void shortcutsOpenTheBrowserAndTilesTheirScreens() {
        main.amazonShortcut.performClick();
        Intent intent = nextStarted();
        assertEquals(APINSO_SearchActivity.class.getName(), intent.getComponent().getClassName());
        // A shortcut opens the browser at its site's address rather than at a search.
        assertTrue(intent.getStringExtra("url_to_search").startsWith("https://www.amazon.in/"));
        // Tiles and the screens they open are paired by index, so both arrays must keep the same
        // order.
        View[] tiles = {main.newsTab, main.socialTab, main.trainsTab, main.techNewsTab, main.weatherTab,
                main.musicTab, main.cabsTab, main.jobsTab, main.nearbyTab};
        Class<?>[] screens = {APINSO_TabNewsActivity.class, APINSO_TabSocialActivity.class,
                APINSO_TabTrainActivity.class, APINSO_TabTechNewsActivity.class, APINSO_TabWeatherActivity.class,
                APINSO_TabMusicActivity.class, APINSO_TabCabActivity.class, APINSO_TabJobsActivity.class,
                APINSO_TabArroundMeActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each screen opens with one tab per page.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            ViewPager pager = screen.findViewById(R.id.pager);
            TabLayout tabs = screen.findViewById(R.id.tab_layout);
            // More than one page, and one tab per page.
            assertTrue(pager.getAdapter().getCount() > 1);
            assertEquals(pager.getAdapter().getCount(), tabs.getTabCount());
        }

        touch(main.searchCard);
        assertEquals(APINSO_SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Back on the main screen, a second touch opens each again.
        controller.pause().resume();
        // touch() would start nothing on a disabled view, so these checks show that each view
        // still responds after the screen resumes.
        touch(main.searchCard);
        assertEquals(APINSO_SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        touch(main.amazonShortcut);
        assertEquals(APINSO_SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        touch(main.newsTab);
        assertEquals(APINSO_TabNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A finger's tap, down and up: unlike performClick() it does nothing on a disabled view. */
    private static void touch(View view) {
        // Down and up share one time and point (1,1) in the view's own coordinates, with no meta
        // state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // A View performs its click from a post on ACTION_UP, so the looper must idle before the
        // intent exists.
        idle();
    }

    private RecyclerView.ViewHolder tabRow(int position) {
        // Measures and lays out at 1080 by 1920 so rows are created. Without layout
        // findViewHolderForAdapterPosition returns null.
        main.tabRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        main.tabRecyclerView.layout(0, 0, 1080, 1920);
        return main.tabRecyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void savedTabsAddRemoveAndOpen() {
        // No saved tabs at the start.
        assertEquals("0", main.tabCountText.getText().toString());
        main.totalTabsButton.performClick();
        assertEquals(View.VISIBLE, main.tabsLayout.getVisibility());
        main.addTabButton.performClick();
        main.addTabButton.performClick();
        assertEquals("2", main.tabCountText.getText().toString());
        // loadTabs reads the saved list, which holds one entry per added tab.
        assertEquals(2, main.loadTabs(main).size());

        // The remove button on row 1 drops it from both the count and the saved list.
        tabRow(1).itemView.findViewById(R.id.img_tab_remove).performClick();
        assertEquals("1", main.tabCountText.getText().toString());
        assertEquals(1, main.loadTabs(main).size());

        // Opening a saved tab starts the browser at the tab's address and removes the tab from the
        // saved list, leaving 0.
        tabRow(0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(APINSO_SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.google.com", intent.getStringExtra("url_to_search"));
        assertEquals(0, main.loadTabs(main).size());
        // Back on the main screen the count follows the saved list.
        controller.pause().resume();
        // On resume the count and the list are rebuilt from the saved list.
        assertEquals("0", main.tabCountText.getText().toString());
        assertEquals(0, main.tabRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void nightModeShowsTheOverlayHereAndOnTheNextScreen() {
        main.moreControlsButton.performClick();
        main.nightModeLayout.performClick();
        // Night mode shows the overlay and closes the menu.
        assertEquals(View.VISIBLE, main.readModeLayout.getVisibility());
        assertEquals(View.GONE, main.bottomMenu.getVisibility());
        main.weatherTab.performClick();
        Activity weather = Robolectric.buildActivity(APINSO_TabWeatherActivity.class, nextStarted()).setup().get();
        // The flag is static, so the next screen shows its own overlay too.
        assertEquals(View.VISIBLE, weather.findViewById(R.id.r_readMode).getVisibility());

        // A second tap turns night mode off and hides the overlay.
        main.nightModeLayout.performClick();
        assertEquals(View.GONE, main.readModeLayout.getVisibility());
    }

    @Test
    public void menuOpensItsScreensAndTogglesTheModes() {
        View[] buttons = {main.bookmarkButton, main.historyButton, main.downloadButton, main.settingsButton};
        Class<?>[] screens = {APINSO_BookmarkActivity.class, APINSO_HistoryActivity.class,
                APINSO_DownloadActivity.class, APINSO_SettingAppActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.moreControlsButton.performClick();
            buttons[i].performClick();
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the first two, bookmarks and history, are sent with fromMain true.
            assertEquals(i < 2, intent.getBooleanExtra("fromMain", false));
            // The menu closes after each choice.
            assertEquals(View.GONE, main.bottomMenu.getVisibility());
        }
        main.incognitoLayout.performClick();
        assertTrue(APINSO_MainActivity.isIncognito);
        assertEquals("Incognito mode on", ShadowToast.getTextOfLatestToast());
        main.fullScreenLayout.performClick();
        assertTrue(APINSO_MainActivity.isFullScreen);
        // Full screen also sets the window's fullscreen flag.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        main.fullScreenLayout.performClick();
        assertFalse(APINSO_MainActivity.isFullScreen);

        // From page 1, home returns the pager to page 0 and closes the menu.
        main.viewPager.setCurrentItem(1);
        main.moreControlsButton.performClick();
        main.homeButton.performClick();
        assertEquals(View.GONE, main.bottomMenu.getVisibility());
        assertEquals(0, main.viewPager.getCurrentItem());
        main.exitButton.performClick();
        // Exit finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheTabListThenTheMenuThenLeaves() {
        main.moreControlsButton.performClick();
        main.tabsLayout.setVisibility(View.VISIBLE);
        // The first Back closes the tab list but leaves the menu open.
        main.onBackPressed();
        assertEquals(View.GONE, main.tabsLayout.getVisibility());
        assertEquals(View.VISIBLE, main.bottomMenu.getVisibility());
        assertFalse(main.isFinishing());
        // The second closes the menu.
        main.onBackPressed();
        assertEquals(View.GONE, main.bottomMenu.getVisibility());
        assertFalse(main.isFinishing());
        // Only the third leaves the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void categoryScreenLoadsItsPagesAndBackGoesToTheFirstTabFirst() {
        main.newsTab.performClick();
        APINSO_TabNewsActivity news = Robolectric.buildActivity(APINSO_TabNewsActivity.class, nextStarted())
                .setup().get();
        // Lets the pager's fragments finish loading.
        idle();
        ViewPager pager = news.findViewById(R.id.pager);
        // The news screen has six pages; page 4 has a fixed title.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("NDTV", pager.getAdapter().getPageTitle(4));
        app.browser.NewsFragment first = (app.browser.NewsFragment) news.getSupportFragmentManager().getFragments().get(0);
        // The first page's WebView has loaded its fixed start address.
        assertEquals("https://www.oneindia.com/", ((ShadowWebView) shadowOf(first.webView)).getLastLoadedUrl());

        pager.setCurrentItem(3);
        // From any page but the first, Back returns to page 0 and stays.
        news.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(news.isFinishing());
        // On page 0, Back finishes the screen.
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }
}
