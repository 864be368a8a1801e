/*
 * Drives the news flow against a StubServer started per test. On a first start the launcher saves
 * the language list and opens the chooser. A tap there saves the choice and opens the main screen,
 * whose tabs are the chosen language's categories and whose article lists come from the server or
 * from per-tab cache files. Helpers chain these steps: firstStart returns the chooser intent,
 * tapLanguage builds a chooser and taps a row, and chooseOnFirstStart combines them. waitFor polls
 * with looper idling because results arrive asynchronously. Further tests cover the news view
 * model's failure path, the settings card's connectivity check, Back in the chooser, and how the
 * article screen hands off non-web links.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser2.BrowserScreenTest;

import common.util.AppUtils;

import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.APINSO_StartPageActivity;
import com.synenix.indianwebbrowserbest.NewsData.APINSO_ChooseLanguage;
import com.synenix.indianwebbrowserbest.NewsData.APINSO_NewsInWebActivity;
import com.synenix.indianwebbrowserbest.NewsData.APINSO_SettingActivity;
import com.synenix.indianwebbrowserbest.R;

import content.model.NewsResponse;
import content.model.NewsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The launcher, the language chooser, the news tabs, the news settings and the article screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * A new server per test, stopped in stopServer.
     */
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.pointApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Checks once first, so a condition already met skips the sleep. It then polls up to 500 times
     * at 10 ms, about 5 seconds, idling the main looper, and asserts so a timeout fails here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 500 && !reached; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            reached = done.getAsBoolean();
        }
        assertTrue(reached);
    }

    /** The launcher on a first start: returns the chooser it opens once the languages are saved. */
    private Intent firstStart() throws Exception {
        APINSO_StartPageActivity splash = Robolectric.buildActivity(APINSO_StartPageActivity.class).setup().get();
        // A one-element array because the lambda cannot assign a local. The intent must be kept
        // when it is first seen, since getNextStartedActivity removes it from the queue.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the language button at position in a chooser started with intent. */
    private APINSO_ChooseLanguage tapLanguage(Intent intent, int position) {
        APINSO_ChooseLanguage chooser = Robolectric.buildActivity(APINSO_ChooseLanguage.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.activity_choose_language_rv);
        // Works only for rows the list laid out during setup(); a position outside them gives a
        // null holder.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return chooser;
    }

    /** A first start with a tap on the language at position; returns the intent of the main screen it opens. */
    private Intent chooseOnFirstStart(int position) throws Exception {
        // The chooser's next intent, or null if the tap started nothing.
        return shadowOf(tapLanguage(firstStart(), position)).getNextStartedActivity();
    }

    private static List<String> tabTitles(APINSO_MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(main.tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    private static RecyclerView articleList(APINSO_MainActivity main, int tab) {
        // Tab index follows the order of the tab titles. The fragment's view must already exist.
        return main.fragments.get(tab).getView().findViewById(R.id.news_list);
    }

    private static String title(RecyclerView list, int position) {
        // Each row's itemView is itself the TextView holding the title.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void firstStartChooseHindiThenReadAnArticle() throws Exception {
        Intent chooserIntent = firstStart();
        assertEquals(APINSO_ChooseLanguage.class.getName(), chooserIntent.getComponent().getClassName());
        // From the launcher, the chooser is flagged fromSplash; the Back and chooser-return tests
        // depend on that flag.
        assertTrue(chooserIntent.getBooleanExtra("fromSplash", false));
        List<String> saved = new ArrayList<>();
        // The launcher has saved the server's languages in the order served.
        for (NewsResponse.Country.Language language : AppUtils.loadLanguages(app)) {
            saved.add(language.languageName);
        }
        assertEquals(Arrays.asList("English", "Hindi", "Tamil", "Bengali"), saved);

        // Position 1 is Hindi in the saved order above.
        APINSO_ChooseLanguage chooser = tapLanguage(chooserIntent, 1);
        assertEquals(1, AppUtils.getSelectedLanguageIndex(app).intValue());
        assertTrue(AppUtils.isLanguageSelected(app));
        assertEquals("Hindi", AppUtils.getSelectedLanguageName(app));
        // The language code is stored beside the index, flag and name in the default preferences.
        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(app).getString("lang_selected_code", null));
        // After a choice from the launcher, the chooser finishes and opens the main screen with
        // fromSplash.
        assertTrue(chooser.isFinishing());
        Intent mainIntent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(APINSO_MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(mainIntent.getBooleanExtra("fromSplash", false));

        APINSO_MainActivity main = Robolectric.buildActivity(APINSO_MainActivity.class, mainIntent).setup().get();
        // The tabs are Hindi's categories in the served order.
        assertEquals(Arrays.asList("Sports", "Entertainment", "Business"), tabTitles(main));
        RecyclerView sports = articleList(main, 0);
        // The Sports list fills with the server's two articles.
        waitFor(() -> sports.getAdapter().getItemCount() == 2);
        assertEquals("Hindi: Cricket team ki shandar jeet", title(sports, 0));
        // A loaded tab is cached in the files directory under "<category>_tab", here "Sports_tab".
        assertTrue(new File(app.getFilesDir(), "Sports_tab").exists());

        sports.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(APINSO_NewsInWebActivity.class.getName(), article.getComponent().getClassName());
        String address = server.baseUrl() + "/article/hi-sports-1";
        // The tapped article's address is passed as content_url, and the web screen loads it
        // unchanged.
        assertEquals(address, article.getStringExtra("content_url"));
        APINSO_NewsInWebActivity web = Robolectric.buildActivity(APINSO_NewsInWebActivity.class, article).setup().get();
        assertEquals(address, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void cachedTabsAreShownUntilALanguageChangeDeletesAndRebuildsThem() throws Exception {
        // Choosing Hindi makes tab 0 Sports, so the file written below is the one that screen
        // reads.
        chooseOnFirstStart(1);
        // A cached Sports tab is shown as it is, without asking the server.
        try (java.io.Writer out = new java.io.OutputStreamWriter(app.openFileOutput("Sports_tab", 0), "UTF-8")) {
            // Written before the main screen is built, so the cached story is read on creation and
            // its source address is never requested here.
            out.write("{\"content\":[{\"title\":\"Cached story\",\"contentSource\":\"http://127.0.0.1:1/x\"}]}");
        }
        ActivityController<APINSO_MainActivity> controller = Robolectric.buildActivity(APINSO_MainActivity.class,
                new Intent(app, APINSO_MainActivity.class).putExtra("fromSplash", true)).setup();
        APINSO_MainActivity main = controller.get();
        RecyclerView sports = articleList(main, 0);
        // One row right after setup, with no wait, shows the cache was used instead of the server.
        assertEquals(1, sports.getAdapter().getItemCount());
        assertEquals("Cached story", title(sports, 0));
        RecyclerView entertainment = articleList(main, 1);
        // Entertainment has no cache, so it is fetched, then written to its file.
        waitFor(() -> new File(app.getFilesDir(), "Entertainment_tab").exists() && entertainment.getAdapter().getItemCount() == 1);

        // The language is changed from the news settings: the chooser returns without opening the main screen.
        controller.pause().stop();
        // A chooser opened without fromSplash, as from the news settings. Position 0 is English.
        APINSO_ChooseLanguage chooser = tapLanguage(new Intent(app, APINSO_ChooseLanguage.class), 0);
        assertTrue(chooser.isFinishing());
        // No main screen is started when the chooser was not opened from the launcher.
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
        assertEquals("English", AppUtils.getSelectedLanguageName(app));
        // On return the main screen sees the new language: the old cache files go and English's
        // tabs replace Hindi's.
        controller.restart().start().resume();
        assertFalse(new File(app.getFilesDir(), "Entertainment_tab").exists());
        assertEquals(Arrays.asList("Top News", "India news", "World", "Sports", "Cars", "Technology"), tabTitles(main));
        RecyclerView topNews = articleList(main, 0);
        // The new first tab is fetched from the server.
        waitFor(() -> topNews.getAdapter().getItemCount() == 2);
        assertEquals("Monsoon reaches the southern coast early", title(topNews, 0));
    }

    @Test
    public void mainScreenWithoutALanguageBuildsTheTabsOnceOneIsChosen() throws Exception {
        // The launcher saves the language list, but nothing is chosen yet.
        firstStart();
        ActivityController<APINSO_MainActivity> controller = Robolectric.buildActivity(APINSO_MainActivity.class).setup();
        // A main screen with no chosen language starts the chooser itself.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(APINSO_ChooseLanguage.class.getName(), chooser.getComponent().getClassName());
        controller.pause().stop();
        // Position 2 is Tamil, whose categories appear after the restart.
        tapLanguage(chooser, 2);
        controller.restart().start().resume();
        assertEquals(Arrays.asList("Top News", "Cinema", "Sports"), tabTitles(controller.get()));
    }

    @Test
    public void failedNewsRequestsDeliverNull() throws Exception {
        // With the server down, both requests fail.
        server.stop();
        NewsViewModel model = new NewsViewModel(app);
        final List<Object> delivered = new ArrayList<>();
        // observeForever needs no lifecycle owner. Each request is expected to deliver exactly
        // once, with null, giving two entries.
        model.loadDistribution("k", "p", "u").observeForever(delivered::add);
        model.loadPersonalContent("k", "p", "u", "Sports", "IN", "en", 20).observeForever(delivered::add);
        waitFor(() -> delivered.size() == 2);
        assertEquals(Arrays.asList(null, null), delivered);
    }

    @Test
    public void laterStartsGoStraightToTheMainScreen() throws Exception {
        // After English is chosen, a new launcher start no longer fetches languages.
        chooseOnFirstStart(0);
        ActivityController<APINSO_StartPageActivity> splash = Robolectric.buildActivity(APINSO_StartPageActivity.class).setup();
        // The main screen is started at once, so no waitFor is needed, unlike on the first start.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(APINSO_MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromSplash", false));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void chooserRefusesBackUntilALanguageIsChosen() throws Exception {
        // With no saved languages there is nothing to choose, and Back leaves.
        APINSO_ChooseLanguage empty = Robolectric.buildActivity(APINSO_ChooseLanguage.class,
                new Intent(app, APINSO_ChooseLanguage.class).putExtra("fromSplash", true)).setup().get();
        // No languages are saved yet, so Back finishes even with fromSplash set.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        Intent chooserIntent = firstStart();
        APINSO_ChooseLanguage first = Robolectric.buildActivity(APINSO_ChooseLanguage.class, chooserIntent).setup().get();
        // With languages saved but none chosen, a fromSplash chooser ignores Back.
        first.onBackPressed();
        assertFalse(first.isFinishing());
        // Choosing Tamil; a plain chooser opened afterwards lets Back finish.
        shadowOf(tapLanguage(chooserIntent, 2)).getNextStartedActivity();
        APINSO_ChooseLanguage again = Robolectric.buildActivity(APINSO_ChooseLanguage.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void newsSettingsShowTheChosenLanguageAndOpenTheChooserOnlyOnline() throws Exception {
        // Position 3 is Bengali, which the settings screen should show.
        chooseOnFirstStart(3);
        APINSO_SettingActivity settings = Robolectric.buildActivity(APINSO_SettingActivity.class).setup().get();
        assertEquals("Bengali", ((TextView) settings.findViewById(R.id.news_lang_selected)).getText().toString());
        // With the shadow's default network, the card opens the chooser.
        settings.languageCard.performClick();
        assertEquals(APINSO_ChooseLanguage.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.languageCard.performClick();
        // Offline, the card starts nothing and only toasts.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleScreenHandsOtherSchemesToOtherApps() {
        Intent intent = new Intent(app, APINSO_NewsInWebActivity.class).putExtra("content_url", server.baseUrl() + "/article/en-top-1");
        APINSO_NewsInWebActivity web = Robolectric.buildActivity(APINSO_NewsInWebActivity.class, intent).setup().get();
        // Returns true for a mailto link and starts an activity. The next line drops that intent
        // so the following check sees only the client's own.
        assertTrue(web.shouldHandleUrl("mailto:desk@example.org"));
        shadowOf(web).getNextStartedActivity();
        // The page's client takes the handed-off link, so the WebView does not load it too.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView,
                BrowserScreenTest.request("mailto:desk@example.org")));
        // The WebView client hands the link to shouldHandleUrl and returns true, so the WebView
        // does not also load it.
        Intent mail = shadowOf(web).getNextStartedActivity();
        // A mailto link becomes SENDTO with the link as its data.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:desk@example.org", mail.getDataString());
        assertTrue(web.shouldHandleUrl("tel:123"));
        // A tel link becomes a dial intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
        // An http address stays in the WebView and nothing is started.
        assertFalse(web.shouldHandleUrl(server.baseUrl() + "/article/en-top-2"));
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        web.shareButton.performClick();
        // The share button only shows a toast.
        assertEquals("Comming soon..", ShadowToast.getTextOfLatestToast());
        assertNotNull(web.webView);
    }
}
