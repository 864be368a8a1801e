/*
 * Robolectric tests that drive the settings screen, the browser activity and the privacy policy
 * screen through their lifecycles, then check what they leave behind: the clear-on-quit
 * preference, the HISTORY table, cookies, started services and started activities. A @Before step
 * empties static state that tests share. Small helpers build a fresh settings activity, read the
 * preference, count history rows and run a browser from creation to destruction. The clear-on-quit
 * test runs the started ClearService by hand, because Robolectric records a started service
 * without running it.
 */
package com.synenix.indianwebbrowserbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Switch;

import app.browser2.TabRegistry;
import app.database.DatabaseHelper;

import com.synenix.indianwebbrowserbest.Service.ClearService;

import download.MailIntents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The settings screen, clear on quit and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static fields outlive one test, so each test starts with no tabs, an empty last URL and no
     * MailIntents context.
     */
    @Before
    public void resetStatics() {
        TabRegistry.tabs.clear();
        APINSO_SearchActivity.lastUrl = "";
        MailIntents.appContext = null;
    }

    /**
     * Builds a new activity on each call, so the switch it shows is read from the stored
     * preference at that moment and not carried over from an earlier instance.
     */
    private APINSO_SettingAppActivity settings() {
        return Robolectric.buildActivity(APINSO_SettingAppActivity.class,
                new Intent(app, APINSO_SettingAppActivity.class)).setup().get();
    }

    private boolean clearQuit() {
        // An unset preference counts as off, which matches the unchecked switch a fresh settings
        // screen shows.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.sp_clear_quit), false);
    }

    private long history() {
        DatabaseHelper helper = new DatabaseHelper(app);
        // Each call uses a new helper and closes it afterwards, so the count sees whatever the
        // service wrote before it.
        long n = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "HISTORY");
        helper.close();
        return n;
    }

    /** Opens a browser and closes it; returns the service it started, if any. */
    private Intent closeBrowser() {
        Intent intent = new Intent(app, APINSO_SearchActivity.class).putExtra("url_to_search", "https://example.com/");
        Robolectric.buildActivity(APINSO_SearchActivity.class, intent).setup().pause().stop().destroy();
        // Takes the intent off Robolectric's queue, or gives null when the browser started no
        // service; a second call would not see the same intent again.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void clearOnQuitEmptiesHistoryAndCookiesWhenTheBrowserCloses() {
        DatabaseHelper helper = new DatabaseHelper(app);
        ContentValues row = new ContentValues();
        row.put("TITLE", "A");
        row.put("URL", "https://example.com/");
        row.put("TIME", 1L);
        helper.getWritableDatabase().insert("HISTORY", null, row);
        helper.close();
        CookieManager.getInstance().setCookie("https://example.com/", "session=1");
        // Confirming the cookie first means the later null proves that the service removed it.
        assertEquals("session=1", CookieManager.getInstance().getCookie("https://example.com/"));

        Switch toggle = settings().findViewById(R.id.switch_clear_quit);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(clearQuit());
        assertTrue(settings().clearQuitSwitch.isChecked());

        Intent started = closeBrowser();
        assertEquals(ClearService.class.getName(), started.getComponent().getClassName());
        // The service is only recorded as started, so it is created here and onStartCommand is run
        // once, with flags 0 and start id 1.
        ServiceController<ClearService> service = Robolectric.buildService(ClearService.class, started).create().startCommand(0, 1);
        assertEquals(0, history());
        assertNull(CookieManager.getInstance().getCookie("https://example.com/"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // Switched off, closing the browser starts nothing and keeps the history.
        settings().clearQuitSwitch.performClick();
        assertFalse(clearQuit());
        // The same row goes in again, so a count of 1 afterwards shows that the history was kept.
        helper = new DatabaseHelper(app);
        helper.getWritableDatabase().insert("HISTORY", null, row);
        helper.close();
        assertNull(closeBrowser());
        assertEquals(1, history());
    }

    @Test
    public void privacyPolicyLoadsItsPageAndBackOpensSettings() {
        APINSO_SettingAppActivity settings = settings();
        settings.findViewById(R.id.l_privacy_policy).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(APINSO_PrivacyPolicyActivity.class.getName(), opened.getComponent().getClassName());

        // The policy screen is built from the very intent that settings sent, so any extras in it
        // reach the screen.
        APINSO_PrivacyPolicyActivity privacy = Robolectric.buildActivity(APINSO_PrivacyPolicyActivity.class, opened).setup().get();
        WebView page = privacy.findViewById(R.id.wv_privacy_policy);
        // The page must be the URL held in the privacy string resource.
        assertEquals(app.getString(R.string.privacy), shadowOf(page).getLastLoadedUrl());
        privacy.onBackPressed();
        assertEquals(APINSO_SettingAppActivity.class.getName(),
                shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        // The settings screen that opened the policy has left, so only the fresh one remains.
        assertTrue(settings.isFinishing());
    }
}
