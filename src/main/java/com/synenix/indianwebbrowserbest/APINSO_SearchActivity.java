/*
 * Runs a tabbed browser screen in which each tab is a TabContent, either a home grid layout
 * (NinjaRelativeLayout) or a BrowserWebView, shown one at a time in mainContent with a thumbnail
 * in the horizontal switcher. The URL of each tab is also kept as a JSON list of CountryCode
 * entries in the default preferences. addTab, addHomeTab, openUrlInTab and removeAlbum reload that
 * list, change it and save it back while changing TabRegistry and the switcher in step, so all
 * three are expected to share one order. Opening a tab inflates a home layout, makes it current
 * through addAlbum and then swaps it, at the same index, for a web view that loads the URL. After
 * each switch or load, updateToolbar and updateProgress refresh the progress bar, bookmark icon
 * and omnibox. Full-screen video, file chooser results, bookmark and history picks and a bottom
 * menu of toggles are handled here too.
 */
package com.synenix.indianwebbrowserbest;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import common.util.AppUtils;

import app.browser.BookmarkClickListener;
import app.browser.CountryCode;
import app.browser.RefreshClickListener;
import app.browser.SearchEditorActionListener;
import app.browser.SearchTextSetter;
import app.browser.SuggestionAdapter;
import app.browser.SuggestionItemClickListener;
import app.browser2.BrowserController;
import app.browser2.TabContent;
import app.browser2.TabRegistry;
import app.database.DatabaseHelper;
import app.database.BrowserDao;
import app.database.SavedPage;
import download.MailIntents;
import ui.BrowserWebView;
import com.browser.app.ui.FullscreenContainer;
import ui.GridAdapter;
import ui.GridItem;
import ui.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.synenix.indianwebbrowserbest.Service.ClearService;
import com.synenix.indianwebbrowserbest.Service.HolderService;
import com.synenix.indianwebbrowserbest.View.NinjaRelativeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class APINSO_SearchActivity extends AppCompatActivity implements BrowserController {
    /**
     * Settings file named "PREF", opened in onCreate; it holds the ad block flag used by the
     * bottom menu. The tab list is kept in the default preferences instead.
     */
    public SharedPreferences prefs;
    public ImageView nightIcon, incognitoIcon, noImageButton, desktopIcon, bookmarkButton, historyButton,
            fontSizeButton, adBlockIcon, downloadButton, settingsButton, findInPageButton,
            fullscreenButton, closeFindButton;
    public RelativeLayout searchBox, tabCountButton, readModeLayout;
    public LinearLayout incognitoButton, adBlockButton, desktopButton, nightButton, fullscreenLayout, bottomMenu, findBar;
    public EditText findInPageInput;
    public ImageView moreButton, addTabButton, forwardButton, backButton, homeButton;

    /**
     * Set true only in onCreate and false only in onPause, so after the first pause every resume
     * runs the refresh checks in onResume.
     */
    public boolean isActive = true;
    /**
     * The tab now shown in mainContent, or null before the first tab is added. A home layout can
     * be current as well as a web view, which is why toolbar and menu actions test it with
     * instanceof or cast it inside a try.
     */
    public TabContent currentAlbum = null;
    public FullscreenContainer customViewContainer;
    /**
     * Used both as the duration of progress animations and as the delay before covers are
     * captured; onCreate sets it to 0, so both happen without waiting.
     */
    public int animDuration = 0;
    public VideoView videoView;
    public View customView;
    public CustomViewCallback customViewCallback;
    /**
     * Holds the page's upload callback between openFileChooser and onActivityResult. It is set
     * before the picker starts, so the result has somewhere to go.
     */
    public ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Orientation that was requested before a full-screen custom view forced landscape;
     * hideCustomView restores it.
     */
    public int savedOrientation;
    /**
     * Static, so it outlives this activity instance. addAlbum scrolls it to the current tab's
     * thumbnail, and the tab count button shows or hides it.
     */
    public static HorizontalScrollView switcherScroller;
    public LinearLayout switcherContainer;
    public FrameLayout mainContent;
    /**
     * Thumbnail size in pixels, read from dimension resources in onCreate and passed to every
     * AppUtils.captureView call in this class.
     */
    public float albumWidth;
    public float albumHeight;
    public static String urlExtraKey = "url";
    public static String lastUrl = "";
    public TextView tabCountText;
    /**
     * In-memory copy of the saved tab URL list. Each method that changes it first reloads it with
     * loadTabs and then writes it back with saveTabs. Entry i is meant to match tab i of
     * TabRegistry.
     */
    public ArrayList<CountryCode> tabs = new ArrayList<>();

    /**
     * Gson builds a new list from the stored JSON on every call, so callers assign the result to
     * tabs instead of editing an older copy.
     */
    public ArrayList<CountryCode> loadTabs(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the tab URL list from the default preferences under "tabUrlModelList", not from
        // the "PREF" file used for other settings. Until a list has been saved it is empty.
        return (new Gson()).fromJson(prefs.getString("tabUrlModelList", "[]"),
                new TypeToken<ArrayList<CountryCode>>() {
                }.getType());
    }

    /**
     * Adds a tab for searchUrl. The URL is appended to the saved list and the counter is updated.
     * A home layout is then built, registered and made current, and is replaced at once by a web
     * view that loads the URL. onCreate calls this with the intent's url_to_search extra.
     */
    public void addTab(String searchUrl) {
        tabs = loadTabs(getApplicationContext());
        int i;
        // The new entry always goes at the end: index 0 for an empty list, otherwise the current
        // size. With 3 saved URLs it lands at index 3 and the counter shows 4.
        if (tabs == null || tabs.isEmpty()) {
            i = 0;
        } else {
            i = tabs.size();
        }
        // Each saved entry is a CountryCode whose code field holds the tab's URL.
        CountryCode tab = new CountryCode();
        tab.code = searchUrl;
        tabs.add(i, tab);
        saveTabs(getApplicationContext());
        tabCountText.setText(String.valueOf(tabs.size()));
        LayoutInflater inflater = getLayoutInflater();
        // The home layout is inflated without a parent. Its cover is captured here before the grid
        // is filled, and setupHomeGrid captures it again after animDuration.
        NinjaRelativeLayout homeLayout = (NinjaRelativeLayout) inflater.inflate(R.layout.apinso_layout_home, null, false);
        homeLayout.setBrowserController(this);
        // 258 is the flag value that onConfigurationChanged, onPause and updateToolbar-related
        // checks test together with the NinjaRelativeLayout type before rebuilding a home grid.
        homeLayout.setFlag(258);
        homeLayout.setAlbumCover(AppUtils.captureView(homeLayout, albumWidth, albumHeight, false, Bitmap.Config.RGB_565));
        homeLayout.setAlbumTitle(getString(R.string.album_title_home));
        setupHomeGrid(homeLayout, true);

        final View albumView = homeLayout.getAlbumView();
        // The thumbnail joins the switcher right after the layout joins TabRegistry, so both gain
        // the tab in the same step. It is added invisible and shown straight after.
        albumView.setVisibility(View.INVISIBLE);
        TabRegistry.addTab(homeLayout);
        switcherContainer.addView(albumView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        albumView.setVisibility(View.VISIBLE);

        // addAlbum makes homeLayout current without animation. A freshly inflated layout can never
        // already be current, so after this call currentAlbum is homeLayout and the
        // NinjaRelativeLayout branch below is the one taken.
        addAlbum(homeLayout, false, true, true);
        if (currentAlbum != null) {
            BrowserWebView webView;
            if (currentAlbum instanceof BrowserWebView) {
                webView = (BrowserWebView) currentAlbum;
            } else if (currentAlbum instanceof NinjaRelativeLayout) {
                webView = new BrowserWebView(this);
                webView.setBrowserController(this);
                webView.setFlag(259);
                webView.setAlbumCover(AppUtils.captureView(webView, albumWidth,
                        albumHeight, false, Bitmap.Config.RGB_565));
                webView.setAlbumTitle(getString(R.string.album_untitled));
                AppUtils.applyFontSize(this, webView);
                // The web view takes the home layout's place at the same switcher index, and
                // TabRegistry.replaceTab uses that index too. This holds only while the switcher
                // children and the registry share one order.
                int index = switcherContainer.indexOfChild(currentAlbum.getAlbumView());
                // The outgoing tab gets resume and the incoming one pause, the same pairing
                // addAlbum uses when it switches tabs.
                currentAlbum.resume();
                switcherContainer.removeView(currentAlbum.getAlbumView());
                mainContent.removeAllViews();
                switcherContainer.addView(webView.getAlbumView(), index,
                        new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                mainContent.addView(webView);
                TabRegistry.replaceTab(webView, index);

                // currentAlbum is switched before pause and before updateToolbar, so the toolbar
                // reads the web view and not the removed layout.
                currentAlbum = webView;

                webView.pause();
            } else {
                // Any other TabContent type gets a load error toast, and no URL is loaded.
                ToastHelper.showToast(this, R.string.toast_load_error);
                return;
            }
            // The URL is loaded only after the swap, and updateToolbar then shows the new URL and
            // progress.
            webView.loadUrl(searchUrl);
            updateToolbar();
        }
    }

    /**
     * Loads searchUrl in the current tab and records it at that tab's position in the saved list.
     * It is synchronized on the activity, like addHomeTab, which calls it.
     */
    public synchronized void openUrlInTab(String searchUrl) {

        tabs = loadTabs(getApplicationContext());
        // The registry index of the current tab is used directly as the list index. The saved list
        // and TabRegistry therefore have to hold tabs in the same order, and currentAlbum has to
        // be registered.
        int currentIndex = TabRegistry.indexOfTab(currentAlbum);
        Log.d("f", "adalbumdAlbum: " + tabs.size() + " currtab= " + currentIndex);
        tabs.get(currentIndex).code = searchUrl;
        saveTabs(getApplicationContext());

        // A current web view just loads the URL. A current home layout is first replaced by a new
        // web view in the same way as in addTab. Grid taps, bookmark and history picks and
        // addHomeTab all come through here.
        if (currentAlbum != null) {
            BrowserWebView webView;
            if (currentAlbum instanceof BrowserWebView) {
                webView = (BrowserWebView) currentAlbum;
                webView.loadUrl(searchUrl);
            } else if (currentAlbum instanceof NinjaRelativeLayout) {
                webView = new BrowserWebView(this);
                webView.setBrowserController(this);
                webView.setFlag(259);
                webView.setAlbumCover(AppUtils.captureView(webView, albumWidth,
                        albumHeight, false, Bitmap.Config.RGB_565));
                webView.setAlbumTitle(getString(R.string.album_untitled));
                AppUtils.applyFontSize(this, webView);
                int index = switcherContainer.indexOfChild(currentAlbum.getAlbumView());
                currentAlbum.resume();
                switcherContainer.removeView(currentAlbum.getAlbumView());
                mainContent.removeAllViews();
                switcherContainer.addView(webView.getAlbumView(), index,
                        new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                mainContent.addView(webView);
                TabRegistry.replaceTab(webView, index);

                currentAlbum = webView;

                webView.pause();
                webView.loadUrl(searchUrl);
            } else {
                ToastHelper.showToast(this, R.string.toast_load_error);
                return;
            }
            updateToolbar();
        }
    }

    @Override
    public void updateBookmarkIcon() {
        // The bookmark icon is pressed when the current web view's trimmed URL is a row in
        // BOOKMARKS, and unpressed for home layouts, null or blank URLs, and misses.
        if (currentAlbum != null && currentAlbum instanceof BrowserWebView) {
            // A new helper is opened and closed on every check, so each call runs one query. That
            // includes every updateProgress call.
            DatabaseHelper helper = new DatabaseHelper(this);
            SQLiteDatabase database = helper.getReadableDatabase();
            boolean found = false;
            BrowserWebView webView = (BrowserWebView) currentAlbum;
            String url = webView.getUrl();
            if (url != null && !url.trim().isEmpty()) {
                // The match is exact on the trimmed URL, so a URL with a trailing slash and the
                // same URL without it count as different bookmarks.
                Cursor c = database.query("BOOKMARKS",
                        new String[]{"URL"},
                        "URL=?", new String[]{url.trim()}, null, null, null);
                if (c != null) {
                    // moveToFirst is true only when at least one row matched.
                    found = c.moveToFirst();
                    c.close();
                }
            }

            if (found) {
                bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bookmark_press));
            } else {
                bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bookmark_unpress));
            }
            helper.close();
        } else {
            bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bookmark_unpress));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in priority order: first the bottom menu, then the find bar, then one
        // step of the current web view's history. ExitHelper.exit runs only when none of these
        // applies.
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.setVisibility(View.GONE);
        } else if (findBar.getVisibility() == View.VISIBLE) {
            searchBox.setVisibility(View.VISIBLE);
            findBar.setVisibility(View.GONE);
            AppUtils.hideKeyboard(this);
        } else {
            try {
                // When the current tab is a home layout the cast throws, and when currentAlbum is
                // null the canGoBack call throws. In both cases the catch reaches ExitHelper.exit.
                if (((BrowserWebView) currentAlbum).canGoBack()) {
                    ((BrowserWebView) currentAlbum).goBack();
                } else {
                    ExitHelper.exit();
                }
            } catch (Exception e) {
                ExitHelper.exit();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (currentAlbum != null && currentAlbum instanceof NinjaRelativeLayout
                && ((NinjaRelativeLayout) currentAlbum).getFlag() == 258) {
            GridView homeGrid = ((NinjaRelativeLayout) currentAlbum).findViewById(R.id.home_grid);
            if (homeGrid.isInEditMode()) {
            }
        }
        // The keyboard is hidden first. After super applies the new configuration, a current home
        // grid is rebuilt, because setupHomeGrid picks 2 or 3 columns from the orientation.
        hideSoftInput(omniboxInput);
        super.onConfigurationChanged(newConfig);
        AppUtils.updateScreenSize(this);
        if (currentAlbum != null && currentAlbum instanceof NinjaRelativeLayout
                && ((NinjaRelativeLayout) currentAlbum).getFlag() == 258) {
            setupHomeGrid((NinjaRelativeLayout) currentAlbum, true);
        }
    }

    /**
     * These fields are assigned in onCreate like the ones above. updateProgress and
     * updateBookmarkIcon use them, so neither can run before onCreate has found them.
     */
    public ImageView bookmarkIcon, refreshButton;
    public ProgressBar progressBar;
    public AutoCompleteTextView omniboxInput;

    /**
     * Builds the screen. It finds every view, wires the omnibox, registers a notification channel,
     * attaches the menu listeners and restores the saved tabs, then opens the intent's
     * url_to_search in a new tab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Screen width and height are stored in static AppUtils fields at the start, ahead of the
        // AppUtils.setViewSize calls at the end.
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The static APINSO_MainActivity.isFullScreen flag, which the full-screen menu toggle also
        // flips, is applied before setContentView.
        if (APINSO_MainActivity.isFullScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.apinso_activity_search);
        prefs = getSharedPreferences("PREF", Context.MODE_PRIVATE);
        closeFindButton = findViewById(R.id.close_findpage);
        findInPageInput = findViewById(R.id.et_find_inpage);
        searchBox = findViewById(R.id.r_search_box);
        backButton = findViewById(R.id.imgBackward);
        forwardButton = findViewById(R.id.imgForward);
        moreButton = findViewById(R.id.imgMoreControls);
        homeButton = findViewById(R.id.imgHome);
        tabCountButton = findViewById(R.id.imgTotalTabs);
        addTabButton = findViewById(R.id.imgAddTab);
        fullscreenButton = findViewById(R.id.img_fullscreen);
        tabCountText = findViewById(R.id.txtTabCount);
        bottomMenu = findViewById(R.id.llbottom1);
        findBar = findViewById(R.id.layou_find_inpage);
        bookmarkButton = findViewById(R.id.l_bookmark);
        historyButton = findViewById(R.id.l_history);
        incognitoButton = findViewById(R.id.l_incognito);
        downloadButton = findViewById(R.id.l_download);
        settingsButton = findViewById(R.id.l_settings);
        adBlockButton = findViewById(R.id.controlAdBlock);
        noImageButton = findViewById(R.id.controlNoimage);
        desktopButton = findViewById(R.id.l_desktop);
        desktopIcon = findViewById(R.id.img_desktop);
        nightIcon = findViewById(R.id.img_darkmode);
        nightButton = findViewById(R.id.l_nightmode);
        readModeLayout = findViewById(R.id.r_readMode);
        fontSizeButton = findViewById(R.id.l_fontsize);
        LinearLayout controlsLayout = findViewById(R.id.searchlayout);
        incognitoIcon = findViewById(R.id.imgincogito);
        adBlockIcon = findViewById(R.id.imgBlockAds);
        fullscreenLayout = findViewById(R.id.l_fullscreen);
        findInPageButton = findViewById(R.id.l_find_inpage);

        isActive = true;
        animDuration = 0;
        albumWidth = getResources().getDimensionPixelSize(R.dimen.layout_width_144dp);
        albumHeight = getResources().getDimensionPixelSize(R.dimen.layout_height_108dp);
        switcherScroller = findViewById(R.id.switcher_scroller);
        switcherContainer = findViewById(R.id.switcher_container);
        omniboxInput = findViewById(R.id.main_omnibox_input);
        bookmarkIcon = findViewById(R.id.main_omnibox_bookmark);
        refreshButton = findViewById(R.id.main_omnibox_refresh);
        progressBar = findViewById(R.id.main_progress_bar);
        // The omnibox takes focus, and the soft input mode asks for the keyboard to be shown when
        // the window opens.
        omniboxInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        omniboxInput.setAdapter(new SuggestionAdapter(this, new SearchTextSetter(this)));
        omniboxInput.setOnItemClickListener(new SuggestionItemClickListener(this));
        omniboxInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // This runs while currentAlbum is still null, so it only sets the unpressed icon.
        updateBookmarkIcon();
        loadSuggestions();

        bookmarkIcon.setOnClickListener(new BookmarkClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        // mainContent is found before setupListeners, which calls restoreTabs. Restoring saved
        // tabs adds views to mainContent, so with saved tabs present this lookup cannot move below
        // that call.
        mainContent = findViewById(R.id.main_content);

        // Notification channels exist only from API 26, so the channel is created only on those
        // versions. Creating a channel with an existing id again on later launches is allowed by
        // the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("indianBrowser", "channel name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // setupListeners also restores the saved tabs, so they are rebuilt before the intent's URL
        // is appended at the end of the list.
        setupListeners();

        Bundle bundledData = getIntent().getExtras();
        // A tab is added only when the intent carries extras, and url_to_search is passed on
        // exactly as read.
        if (bundledData != null) {
            String urlToSearch = bundledData.getString("url_to_search");
            addTab(urlToSearch);
        }

        // Sizes go to AppUtils.setViewSize as number pairs. The full-width bars btm, main_omnibox
        // and bottomMenu all get 1080 as their first number, and every bottom menu item gets the
        // same 171 by 144 pair.
        AppUtils.setViewSize(findViewById(R.id.btm), 1080, 150, true);
        AppUtils.setViewSize(backButton, 64, 61, true);
        AppUtils.setViewSize(forwardButton, 64, 61, true);
        AppUtils.setViewSize(moreButton, 64, 61, true);
        AppUtils.setViewSize(homeButton, 64, 61, true);
        AppUtils.setViewSize(findViewById(R.id.added), 64, 61, true);
        AppUtils.setViewSize(addTabButton, 64, 61, true);
        AppUtils.setViewSize(closeFindButton, 52, 54, true);

        AppUtils.setViewSize(refreshButton, 52, 54, true);
        AppUtils.setViewSize(bookmarkIcon, 64, 61, true);
        AppUtils.setViewSize(findViewById(R.id.main_omnibox), 1080, 150, true);

        AppUtils.setViewSize(bottomMenu, 1080, 702, true);
        AppUtils.setViewSize(bookmarkButton, 171, 144, true);
        AppUtils.setViewSize(historyButton, 171, 144, true);
        AppUtils.setViewSize(incognitoIcon, 171, 144, true);
        AppUtils.setViewSize(downloadButton, 171, 144, true);
        AppUtils.setViewSize(settingsButton, 171, 144, true);
        AppUtils.setViewSize(fullscreenButton, 171, 144, true);
        AppUtils.setViewSize(nightIcon, 171, 144, true);
        AppUtils.setViewSize(noImageButton, 171, 144, true);
        AppUtils.setViewSize(desktopIcon, 171, 144, true);
        AppUtils.setViewSize(findInPageButton, 171, 144, true);

        AppUtils.setViewSize(adBlockIcon, 171, 144, true);
        AppUtils.setViewSize(fontSizeButton, 171, 144, true);
    }


    /**
     * Stops HolderService and turns MailIntents off, starts ClearService when requested, then
     * destroys every registered tab and drops the static context reference, all before super.
     */
    @Override
    public void onDestroy() {
        Intent intent = new Intent(this, HolderService.class);
        MailIntents.setEnabled(false);
        stopService(intent);

        // ClearService starts only when the sp_clear_quit preference is true; it defaults to
        // false.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.sp_clear_quit), false)) {
            startService(new Intent(this, ClearService.class));
        }
        Log.e("sizw.....", TabRegistry.tabs.size() + "..");
        // TabRegistry is static, so its tabs are destroyed here instead of being kept for the next
        // activity instance.
        TabRegistry.destroyAll();
        // onPause and onResume point MailIntents.appContext at this activity. Clearing it here
        // keeps a static field from holding the destroyed activity.
        MailIntents.appContext = null;
        super.onDestroy();
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        // Does the same HolderService stop and MailIntents switch-off as onDestroy, but on every
        // pause.
        Intent intent = new Intent(this, HolderService.class);
        MailIntents.setEnabled(false);
        stopService(intent);
        isActive = false;
        omniboxInput.clearFocus();
        if (currentAlbum != null && currentAlbum instanceof NinjaRelativeLayout
                && ((NinjaRelativeLayout) currentAlbum).getFlag() == 258) {
            GridView view = ((NinjaRelativeLayout) currentAlbum).findViewById(R.id.home_grid);
            if (view.isInEditMode()) {
                setupHomeGrid((NinjaRelativeLayout) currentAlbum, true);
            }
        }
        MailIntents.appContext = this;
        super.onPause();
    }

    /** Every open tab takes the current settings (ad block) from its next request. */
    public void refreshTabSettings() {
        for (TabContent tab : TabRegistry.tabs) {
            // Home layouts are skipped; only web view tabs get refreshSettings.
            if (tab instanceof BrowserWebView) {
                ((BrowserWebView) tab).refreshSettings();
            }
        }
    }

    /**
     * After a pause, the MailIntents.paused flag requests a bookmark icon and suggestion refresh,
     * and the ready flag requests a tab settings refresh. Each flag is reset once handled, so each
     * request is acted on once.
     */
    @Override
    public void onResume() {
        super.onResume();
        MailIntents.appContext = this;
        if (!isActive) {
            if (MailIntents.paused) {
                updateBookmarkIcon();
                loadSuggestions();
                MailIntents.paused = false;
            }

            if (MailIntents.ready) {
                refreshTabSettings();
                MailIntents.ready = false;
            }
        }

        // The incognito icon is redrawn on each resume from the static
        // APINSO_MainActivity.isIncognito field.
        if (APINSO_MainActivity.isIncognito)
            incognitoIcon.setImageResource(R.drawable.incognito_press);
        else
            incognitoIcon.setImageResource(R.drawable.incognito_unpress);
    }

    /**
     * Adds a tab for a fixed start URL. It appends that URL to the saved list and builds a home
     * layout as addTab does. It then calls openUrlInTab, which writes the same URL at the new
     * tab's registry index and replaces the layout with a loading web view.
     */
    @SuppressLint("WrongConstant")
    public synchronized void addHomeTab() {
        tabs = loadTabs(getApplicationContext());
        int i;
        // As in addTab, the entry is appended: with 2 saved URLs the new one gets index 2 and the
        // counter shows 3.
        if (tabs == null || tabs.isEmpty()) {
            i = 0;
        } else {
            i = tabs.size();

        }
        CountryCode tab = new CountryCode();
        tab.code = "https://www.google.com";
        tabs.add(i, tab);
        saveTabs(getApplicationContext());
        tabCountText.setText(String.valueOf(tabs.size()));
        LayoutInflater inflater = getLayoutInflater();
        NinjaRelativeLayout homeLayout = (NinjaRelativeLayout) inflater.inflate(R.layout.apinso_layout_home, null, false);
        homeLayout.setBrowserController(this);
        homeLayout.setFlag(258);
        homeLayout.setAlbumCover(AppUtils.captureView(homeLayout, albumWidth, albumHeight, false, Bitmap.Config.RGB_565));
        homeLayout.setAlbumTitle(getString(R.string.album_title_home));
        setupHomeGrid(homeLayout, true);

        final View albumView = homeLayout.getAlbumView();
        albumView.setVisibility(View.INVISIBLE);
        TabRegistry.addTab(homeLayout);
        switcherContainer.addView(albumView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        albumView.setVisibility(View.VISIBLE);

        addAlbum(homeLayout, false, true, true);
        // currentAlbum is now the new home layout, so openUrlInTab looks up that layout's registry
        // index and takes the home layout branch.
        openUrlInTab("https://www.google.com");
    }


    /**
     * Rebuilds one tab per saved URL, in list order. Each tab starts as a home layout that is
     * swapped for a web view loading the saved URL, so the last restored tab ends up current. It
     * sets the counter but does not save, because the list is not changed.
     */
    public void restoreTabs() {
        tabs = loadTabs(getApplicationContext());
        tabCountText.setText(String.valueOf(tabs.size()));
        // An empty saved list makes the loop do nothing, so no tab is shown and the counter reads
        // 0.
        for (int i = 0; i < tabs.size(); i++) {
            LayoutInflater inflater = getLayoutInflater();
            NinjaRelativeLayout homeLayout = (NinjaRelativeLayout) inflater.inflate(R.layout.apinso_layout_home, null, false);
            homeLayout.setBrowserController(this);
            homeLayout.setFlag(258);
            homeLayout.setAlbumCover(AppUtils.captureView(homeLayout, albumWidth, albumHeight, false, Bitmap.Config.RGB_565));
            homeLayout.setAlbumTitle(getString(R.string.album_title_home));
            setupHomeGrid(homeLayout, true);

            final View albumView = homeLayout.getAlbumView();
            albumView.setVisibility(View.INVISIBLE);
            TabRegistry.addTab(homeLayout);
            switcherContainer.addView(albumView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            albumView.setVisibility(View.VISIBLE);

            addAlbum(homeLayout, false, true, true);
            if (currentAlbum != null) {
                BrowserWebView webView;
                if (currentAlbum instanceof BrowserWebView) {
                    webView = (BrowserWebView) currentAlbum;
                    String url = tabs.get(i).code;
                    webView.loadUrl(url);
                } else if (currentAlbum instanceof NinjaRelativeLayout) {
                    webView = new BrowserWebView(this);
                    webView.setBrowserController(this);
                    webView.setFlag(259);
                    webView.setAlbumCover(AppUtils.captureView(webView, albumWidth,
                            albumHeight, false, Bitmap.Config.RGB_565));
                    webView.setAlbumTitle(getString(R.string.album_untitled));
                    AppUtils.applyFontSize(this, webView);
                    int index = switcherContainer.indexOfChild(currentAlbum.getAlbumView());
                    currentAlbum.resume();
                    switcherContainer.removeView(currentAlbum.getAlbumView());
                    mainContent.removeAllViews();
                    switcherContainer.addView(webView.getAlbumView(), index,
                            new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    mainContent.addView(webView);
                    TabRegistry.replaceTab(webView, index);

                    currentAlbum = webView;

                    webView.pause();
                    String url = tabs.get(i).code;
                    webView.loadUrl(url);
                } else {
                    ToastHelper.showToast(this, R.string.toast_load_error);
                    // A tab of another type skips this URL and moves on to the next saved entry
                    // instead of ending the restore.
                    continue;
                }
                updateToolbar();
            }
        }
    }

    /**
     * Collects saved pages with one BrowserDao: bookmarks first, then history appended to the same
     * list. The helper is closed once both lists are read.
     */
    public void loadSuggestions() {
        BrowserDao dao = new BrowserDao(this);
        dao.openDatabase(false);
        List<SavedPage> all = dao.getBookmarks();
        all.addAll(dao.getHistory());
        dao.helper.close();
        new ui.SuggestionAdapter(this, R.layout.apinso_item_complete, all);

    }

    /**
     * Fills a home layout's grid from the GRID table in ORDINAL order and makes a tap open the
     * item's URL in the current tab. When changed is true, progress drops to 0 and returns to 100
     * after the cover is recaptured.
     */
    public void setupHomeGrid(final NinjaRelativeLayout homeLayout, boolean changed) {
        if (changed) {
            updateProgress(0);
        }
        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase database = helper.getReadableDatabase();
        final List<GridItem> gridItems = new LinkedList<>();
        // ORDINAL is selected only for sorting. The loop reads columns 0 to 2 as title, URL and
        // cover file name.
        Cursor cursor = database.query("GRID",
                new String[]{"TITLE",
                        "URL",
                        "FILENAME",
                        "ORDINAL"},
                null, null, null, null, "ORDINAL");

        if (cursor != null) {
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop does
            // not run and the grid is empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GridItem item = new GridItem();
                item.title = cursor.getString(0);
                item.url = cursor.getString(1);
                item.coverPath = cursor.getString(2);
                gridItems.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The database is closed before the adapter is built, so the loop copies every value into
        // GridItem objects first.
        helper.close();
        final GridView homeGrid = homeLayout.findViewById(R.id.home_grid);
        BaseAdapter adapter;

        // three columns in landscape, two in portrait
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            adapter = new GridAdapter(this, gridItems, 3);
        } else {
            adapter = new GridAdapter(this, gridItems, 2);
        }


        homeGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (changed) {
            // The cover capture and the return to 100 are posted on the grid after animDuration,
            // which pairs the updateProgress(0) at the top with this updateProgress(100).
            homeGrid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeLayout.setAlbumCover(AppUtils.captureView(homeLayout,
                            albumWidth, albumHeight, false, Bitmap.Config.RGB_565));
                    updateProgress(100);
                }
            }, animDuration);
        }

        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the gridItems list built above, which keeps the query's ORDINAL
                // order.
                String url = gridItems.get(position).url;
                openUrlInTab(url);

            }
        });
    }

    @Override
    public void removeAlbum(TabContent album) {
        tabs = loadTabs(getApplicationContext());
        // Closes the given tab. It refuses when one or fewer URLs are saved, so the last tab is
        // never closed here.
        if (tabs.size() <= 1) {
            Toast.makeText(this, "At least one tab require", Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved entry removed is the one at the tab's registry index, looked up while the tab
        // is still registered. For example, closing the second of three tabs drops entry 1 and the
        // counter shows 2.
        tabs.remove(TabRegistry.indexOfTab(album));
        saveTabs(getApplicationContext());
        tabCountText.setText(String.valueOf(tabs.size()));
        // When nothing is current or the registry holds one tab or fewer, the tab is dropped and
        // addHomeTab opens a fresh tab, so the screen is not left without one.
        if (currentAlbum == null || TabRegistry.tabCount() <= 1) {
            switcherContainer.removeView(album.getAlbumView());
            TabRegistry.removeTab(album);
            addHomeTab();
        } else {
            int index;
            // Closing a background tab only removes its thumbnail and its registry entry; the
            // current tab stays on screen.
            if (album != currentAlbum) {
                switcherContainer.removeView(album.getAlbumView());
                TabRegistry.removeTab(album);
            } else {
                switcherContainer.removeView(album.getAlbumView());
                // For the current tab, the index is read before removal and clamped to the new
                // last index, so the tab that slides into its place is shown. With tabs 0 to 2 and
                // tab 2 current, removal leaves 2 tabs, index 2 becomes 1, and tab 1 is shown.
                index = TabRegistry.indexOfTab(album);
                TabRegistry.removeTab(album);
                if (index >= TabRegistry.tabCount()) {
                    index = TabRegistry.tabCount() - 1;
                }
                // addAlbum runs with no animation and no cover update; it swaps mainContent and
                // updates the toolbar.
                addAlbum(TabRegistry.tabs.get(index), false, false, false);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void updateProgress(int progress) {
        ObjectAnimator animation;
        // A rise animates from the current value to progress; a drop restarts from 0. Example: 30
        // to 70 animates 30 to 70, while 70 to 20 animates 0 to 20. An equal value starts no
        // animation.
        if (progress > progressBar.getProgress()) {
            animation = ObjectAnimator.ofInt(progressBar, "progress", progress);

            animation.setDuration(animDuration);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        } else if (progress < progressBar.getProgress()) {
            animation = ObjectAnimator.ofInt(progressBar, "progress", 0, progress);

            animation.setDuration(animDuration);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }

        // Each progress change also refreshes the bookmark icon, and that runs one bookmarks query
        // per call.
        updateBookmarkIcon();
        // Below 100, the refresh button shows the cancel drawable and the bar is visible. At 100
        // or more, the refresh drawable comes back and the bar is hidden.
        if (progress < 100) {
            refreshButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cancle));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.refresh));
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the system picker built by FileChooserParams with request code 258. The chosen files
     * come back through the last branch of onActivityResult.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileParams) {
        // Below API 21 it returns at once without storing the callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        filePathCallback = uploadFile;
        try {
            Intent intent = fileParams.createIntent();
            startActivityForResult(intent, 258);
        } catch (Exception e) {
            // The page's upload is answered with no files, so it can ask again.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            ToastHelper.showToast(this, R.string.toast_open_file_manager_failed);
        }
    }

    @Override
    public void openNewWindow(WebView view, Message message) {
    }

    /**
     * Makes album the current tab by replacing the old tab's view in mainContent. The swap happens
     * at once, or at the start of a fade-out on the old view when animation is true and an old tab
     * exists. A null album, or one that is already current, changes nothing.
     */
    @Override
    public void addAlbum(final TabContent album, boolean animation, final boolean savingState, boolean updateCover) {
        if (album == null) {
            return;
        }

        if (album != currentAlbum) {
            if (currentAlbum != null && animation) {
                currentAlbum.resume();
                final View oldView = (View) currentAlbum;
                final View newView = (View) album;

                Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.album_fade_out);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation anim) {
                        // mainContent is swapped when the fade-out starts rather than when it
                        // ends; the end and repeat callbacks do nothing.
                        mainContent.removeAllViews();
                        mainContent.addView(newView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {

                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {

                    }
                });
                oldView.startAnimation(fadeOut);
            } else {
                if (currentAlbum != null) {
                    currentAlbum.resume();
                }

                mainContent.removeAllViews();
                mainContent.addView((View) album);
            }

            // currentAlbum changes before pause, the scroll and updateToolbar, so each of them
            // acts on the new tab.
            currentAlbum = album;
            currentAlbum.pause();
            // Scrolls the switcher to the new thumbnail's left position inside the container,
            // which puts that thumbnail at the left edge.
            switcherScroller.smoothScrollTo(currentAlbum.getAlbumView().getLeft(), 0);
            updateToolbar();
            // When updateCover is true, the cover is recaptured after animDuration. The Runnable
            // reads currentAlbum when it runs, so if another tab was switched in meanwhile, that
            // tab is the one captured.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (updateCover) {
                        currentAlbum.setAlbumCover(AppUtils.captureView((View) currentAlbum, albumWidth, albumHeight, false, Bitmap.Config.RGB_565));

                    }
                }
            }, animDuration);
        }

    }

    /**
     * Shows a title or URL in the omnibox as spanned text built from AppUtils.escapeHtml output,
     * or clears the omnibox for null. It then removes focus from the omnibox.
     */
    @Override
    public void showTitle(String title) {
        if (title != null) {
            omniboxInput.setText(Html.fromHtml(AppUtils.escapeHtml(title)), TextView.BufferType.SPANNABLE);
        } else {
            omniboxInput.setText(null);
        }
        omniboxInput.clearFocus();
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit in the window attributes and keeps every other
     * flag. OR adds the bit, and AND with its complement removes it.
     */
    public final void setFullscreen(boolean enabled) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
            // On leaving full screen, system UI visibility is reset on the custom view if one is
            // shown, and on mainContent otherwise.
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                mainContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        window.setAttributes(winParams);
    }

    /**
     * requestedOrientation is ignored here; the two-argument form always requests landscape.
     */
    @Override
    public boolean showCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        return showCustomView(view, callback);
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean showCustomView(View view, CustomViewCallback callback) {
        // A null view is refused without touching the callback.
        if (view == null) {
            return false;
        }

        // if a view already exists then immediately terminate the new one
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return false;
        }

        customView = view;
        // The orientation is saved before anything changes, so hideCustomView can put it back.
        savedOrientation = getRequestedOrientation();
        customViewContainer = new FullscreenContainer(this);
        // The view fills a new FullscreenContainer, which is added to the window's decor view so
        // it covers the whole window. The current tab's view is then hidden underneath.
        customViewContainer.addView(customView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout) getWindow().getDecorView()).addView(customViewContainer,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        customView.setKeepScreenOn(true);
        ((View) currentAlbum).setVisibility(View.GONE);
        setFullscreen(true);

        // Completion and error listeners are attached only when the custom view is a FrameLayout
        // whose focused child is a VideoView. Completion then closes the custom view.
        if (view instanceof FrameLayout) {
            if (((FrameLayout) view).getFocusedChild() instanceof VideoView) {
                videoView = (VideoView) ((FrameLayout) view).getFocusedChild();
                videoView.setOnErrorListener(new VideoListener());
                videoView.setOnCompletionListener(new VideoListener());
            }
        }

        // The callback is stored last. hideCustomView acts only when both customView and this
        // callback are set.
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return true;
    }

    /**
     * Writes the whole tabs field as JSON under the key loadTabs reads. apply writes to disk
     * asynchronously, but a loadTabs call right after already sees the new value in the in-memory
     * preferences.
     */
    public void saveTabs(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("tabUrlModelList", (new Gson()).toJson(tabs));
        editor.apply();
    }

    /**
     * Serves as both completion and error listener for the VideoView found in showCustomView;
     * hideCustomView detaches both.
     */
    public class VideoListener implements MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Hide the fullscreen container
            hideCustomView();
        }

        /**
         * Returning false reports the error as not handled by this listener.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }

    /**
     * Switches the current web view between its mobile and desktop forms and reloads it. Enabling
     * replaces each "Mobile" in the user agent with DESKTOP_USERAGENT_MASK and each "Android" with
     * DESKTOP_USERAGENT_MASK2; disabling replaces the masks back. Wide viewport, overview mode and
     * zoom follow the same flag.
     */
    public void setDesktopMode(boolean enabled) {
        String MOBILE_USERAGENT_MASK = "Mobile";
        String DESKTOP_USERAGENT_MASK = "eliboM";
        String ANDROID_USERAGENT_MASK = "Android";
        String DESKTOP_USERAGENT_MASK2 = "diordnA";
        // The cast throws when the current tab is not a web view, and the desktop button catches
        // that.
        WebSettings settings = ((BrowserWebView) currentAlbum).getSettings();
        String ua = settings.getUserAgentString();
        if (enabled){
            ua = ua.replace(MOBILE_USERAGENT_MASK,DESKTOP_USERAGENT_MASK);
            ua = ua.replace(ANDROID_USERAGENT_MASK,DESKTOP_USERAGENT_MASK2);
        } else{
            ua = ua.replace(DESKTOP_USERAGENT_MASK,MOBILE_USERAGENT_MASK);
            ua = ua.replace(DESKTOP_USERAGENT_MASK2,ANDROID_USERAGENT_MASK);
        }
        settings.setUserAgentString(ua);
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
        settings.setSupportZoom(enabled);
        settings.setBuiltInZoomControls(enabled);
        ((BrowserWebView) currentAlbum).reload();


    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean hideCustomView() {
        // if there is no custom view, that means we have nothing
        // to destroy
        if (customView == null || customViewCallback == null || currentAlbum == null) {
            return false;
        }

        // Teardown undoes showCustomView: the container leaves the decor view, the tab becomes
        // visible again, and full screen is cleared before the fields are reset.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        if (decorView != null) {
            decorView.removeView(customViewContainer);
        }
        customView.setKeepScreenOn(false);
        ((View) currentAlbum).setVisibility(View.VISIBLE);
        setFullscreen(false);

        customViewContainer = null;
        // customView is set to null before the callback runs, so a nested hideCustomView call made
        // from it returns false at the first check.
        customView = null;
        // The page is told that its full-screen view is gone, so it leaves its full-screen state.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;

        // The video listeners are detached so the VideoView no longer calls back into this
        // activity once the view is gone.
        if (videoView != null) {
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }

        // The orientation saved in showCustomView is restored last.
        setRequestedOrientation(savedOrientation);
        return true;

    }

    /**
     * Clears the view's focus and asks the input method manager to hide the keyboard for the
     * view's window. onConfigurationChanged uses it for the omnibox.
     */
    @SuppressLint("WrongConstant")
    public void hideSoftInput(View v) {
        v.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Request code 288 comes from the bookmark screen and 289 from the history screen, and each
     * returns a URL extra that is opened in the current tab. Every other code is treated as a file
     * chooser result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 288) {
            // A cancelled pick, or no data, leaves the current tab unchanged.
            if (resultCode == RESULT_OK && intent != null) {
                String url = intent.getStringExtra("url_from_bookmark");
                openUrlInTab(url);
            }
        } else if (requestCode == 289) {
            if (resultCode == RESULT_OK && intent != null) {
                String url = intent.getStringExtra("url_from_history");
                openUrlInTab(url);
            }
        } else {
            // Every other request code lands here, including 258 from openFileChooser. The result
            // parsed by FileChooserParams is handed to the stored callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return;
            // For Android >= 5.0

            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        }
    }

    /**
     * Only replaces the activity's intent, so later getIntent calls see the new one. url_to_search
     * is read only in onCreate, so a new intent does not open a tab here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Shows a centred dialog with five text size choices; each choice applies to the current web
     * view and closes the dialog.
     */
    public void showFontSizeDialog() {
        final String fontSizes[] = {"SMALLEST", "SMALLER", "NORMAL", "LARGER", "LARGEST"};
        final Dialog dialog = new Dialog(APINSO_SearchActivity.this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.apinso_dialog_font_size);
        LinearLayout mainLayout = dialog.findViewById(R.id.layout);
        // The dialog body is sized as a share of the screen, width * 568 / 1080 and height * 701 /
        // 1920 with integer division. That gives 568 by 701 on a 1080 by 1920 screen and 378 by
        // 467 on a 720 by 1280 screen.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels) * 568 / 1080, (getResources().getDisplayMetrics().heightPixels) * 701 / 1920);
        layoutParams.gravity = Gravity.CENTER;
        mainLayout.setLayoutParams(layoutParams);

        TextView f1 = dialog.findViewById(R.id.f_size_1);
        TextView f2 = dialog.findViewById(R.id.f_size_2);
        TextView f3 = dialog.findViewById(R.id.f_size_3);
        TextView f4 = dialog.findViewById(R.id.f_size_4);
        TextView f5 = dialog.findViewById(R.id.f_size_5);

        ImageView div1 = dialog.findViewById(R.id.div1);
        ImageView div2 = dialog.findViewById(R.id.div2);
        ImageView div3 = dialog.findViewById(R.id.div3);
        ImageView div4 = dialog.findViewById(R.id.div4);

        // The four dividers between the five choices all get the same 497 by 3 size.
        AppUtils.setViewSize(div1, 497, 3, true);
        AppUtils.setViewSize(div2, 497, 3, true);
        AppUtils.setViewSize(div3, 497, 3, true);
        AppUtils.setViewSize(div4, 497, 3, true);

        // Each size button stores its name from fontSizes in the "Path" preferences and sets
        // APINSO_MainActivity.fontSizeIndex to the same index, 0 to 4. If the current tab is not a
        // web view the cast throws, nothing is stored, and the dialog still closes.
        f1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BrowserWebView webView = (BrowserWebView) currentAlbum;
                    SharedPreferences preferences = getSharedPreferences("Path", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("fontsize", fontSizes[0]);
                    // commit stores the name synchronously. setTextSize then changes only the
                    // current web view, so other open tabs keep their size.
                    editor.commit();
                    webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                    APINSO_MainActivity.fontSizeIndex = 0;
                } catch (Exception ignored) {

                }
                dialog.dismiss();
            }
        });
        f2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BrowserWebView webView = (BrowserWebView) currentAlbum;
                    SharedPreferences preferences = getSharedPreferences("Path", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("fontsize", fontSizes[1]);
                    editor.commit();

                    webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    APINSO_MainActivity.fontSizeIndex = 1;
                } catch (Exception ignored) {

                }
                dialog.dismiss();
            }
        });
        f3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BrowserWebView webView = (BrowserWebView) currentAlbum;
                    SharedPreferences preferences = getSharedPreferences("Path", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("fontsize", fontSizes[2]);
                    editor.commit();
                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    APINSO_MainActivity.fontSizeIndex = 2;
                } catch (Exception ignored) {

                }
                dialog.dismiss();
            }
        });
        f4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BrowserWebView webView = (BrowserWebView) currentAlbum;
                    SharedPreferences preferences = getSharedPreferences("Path", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("fontsize", fontSizes[3]);
                    editor.commit();
                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    APINSO_MainActivity.fontSizeIndex = 3;
                } catch (Exception ignored) {

                }
                dialog.dismiss();
            }
        });
        f5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BrowserWebView webView = (BrowserWebView) currentAlbum;
                    SharedPreferences preferences = getSharedPreferences("Path", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("fontsize", fontSizes[4]);
                    editor.commit();
                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                    APINSO_MainActivity.fontSizeIndex = 4;
                } catch (Exception ignored) {

                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Wires the find bar and bottom menu controls, sets each toggle icon from its stored state,
     * and restores the saved tabs partway through. Each menu item action hides bottomMenu first if
     * it is showing, except the more button, which toggles it.
     */
    public void setupListeners() {
        findInPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // The find button toggles between the search box and the find bar. Opening the
                // find bar focuses its input and asks for the keyboard.
                if (searchBox.getVisibility() == View.VISIBLE) {
                    searchBox.setVisibility(View.GONE);
                    findBar.setVisibility(View.VISIBLE);
                    findInPageInput.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) APINSO_SearchActivity.this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                } else {
                    searchBox.setVisibility(View.VISIBLE);
                    findBar.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(APINSO_SearchActivity.this);
                }
            }
        });
        closeFindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                searchBox.setVisibility(View.VISIBLE);
                findBar.setVisibility(View.GONE);
                AppUtils.hideKeyboard(APINSO_SearchActivity.this);

                // Closing the find bar also clears highlighted matches when the tab is a web view.
                if (currentAlbum instanceof BrowserWebView) {
                    ((BrowserWebView) currentAlbum).clearMatches();
                }

            }
        });
        findInPageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = String.valueOf(s);
                // Each non-empty change searches the whole page again for the full text. Clearing
                // the field starts no search, so earlier matches stay until the bar is closed.
                if (!query.equals("")) {
                    if (currentAlbum != null && currentAlbum instanceof BrowserWebView) {
                        ((BrowserWebView) currentAlbum).findAll(query);
                        updateToolbar();
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The full-screen icon follows the same static flag that onCreate applied to the window.
        if (!APINSO_MainActivity.isFullScreen)
            fullscreenButton.setImageResource(R.drawable.full_screen_unpress);
        else
            fullscreenButton.setImageResource(R.drawable.full_screen_press);
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // Each toggle sets one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN and clears
                // the other, so the window never keeps both. The static flag is flipped as well,
                // and onCreate reads it on the next creation.
                if (!APINSO_MainActivity.isFullScreen) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    fullscreenButton.setImageResource(R.drawable.full_screen_press);
                    APINSO_MainActivity.isFullScreen = true;
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullscreenButton.setImageResource(R.drawable.full_screen_unpress);
                    APINSO_MainActivity.isFullScreen = false;
                }

            }
        });

        if (prefs.getBoolean("isAdsBlock", false))
            adBlockIcon.setImageResource(R.drawable.ad_blocker_press);
        else
            adBlockIcon.setImageResource(R.drawable.ad_blocker_unpress);
        adBlockButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // The flag lives in the "PREF" file and is written with commit, so it is stored
                // before refreshTabSettings runs.
                if (prefs.getBoolean("isAdsBlock", false)) {
                    prefs.edit().putBoolean("isAdsBlock", false).commit();
                    Toast.makeText(APINSO_SearchActivity.this, "Ad block disabled", Toast.LENGTH_SHORT).show();
                    adBlockIcon.setImageResource(R.drawable.ad_blocker_unpress);
                } else {
                    prefs.edit().putBoolean("isAdsBlock", true).commit();
                    Toast.makeText(APINSO_SearchActivity.this, "Ad block enabled", Toast.LENGTH_SHORT).show();
                    adBlockIcon.setImageResource(R.drawable.ad_blocker_press);
                }
                refreshTabSettings();

            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // The download and settings screens are started plainly, and no result comes back
                // from them.
                startActivity(new Intent(APINSO_SearchActivity.this, APINSO_DownloadActivity.class));
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                startActivity(new Intent(APINSO_SearchActivity.this, APINSO_SettingAppActivity.class));
            }
        });
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                Intent intent = new Intent(APINSO_SearchActivity.this, APINSO_BookmarkActivity.class);
                // The bookmark and history screens start for a result with codes 288 and 289,
                // which onActivityResult turns into openUrlInTab calls.
                startActivityForResult(intent, 288);
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                Intent intent = new Intent(APINSO_SearchActivity.this, APINSO_HistoryActivity.class);
                startActivityForResult(intent, 289);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // A web view steps back one page; with no history left, onBackPressed runs. A home
                // layout tab makes the cast throw, and that is ignored.
                try {
                    BrowserWebView webView = (BrowserWebView) currentAlbum;
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        onBackPressed();
                    }
                } catch (Exception ignored) {

                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // Forward does nothing when there is no forward history or when the tab is a home
                // layout.
                try {
                    BrowserWebView webView = (BrowserWebView) currentAlbum;
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                } catch (Exception ignored) {

                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                } else {
                    bottomMenu.setVisibility(View.VISIBLE);
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // Home calls goBackAll, which walks the web view back through its history.
                goBackAll();
            }
        });

        addTabButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // A new tab is added for the fixed start URL used by addHomeTab.
                addHomeTab();
            }
        });
        // restoreTabs runs here during onCreate. It needs mainContent, switcherContainer and
        // tabCountText, which onCreate has already found by this point.
        restoreTabs();

        tabCountButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // The tab count button shows or hides the thumbnail switcher.
                if (switcherScroller.getVisibility() == View.VISIBLE) {
                    switcherScroller.setVisibility(View.GONE);
                } else {
                    switcherScroller.setVisibility(View.VISIBLE);
                }
            }
        });


        incognitoButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // Incognito only flips the static APINSO_MainActivity.isIncognito flag and its
                // icon here; onResume redraws the icon from the same flag.
                if (APINSO_MainActivity.isIncognito) {
                    APINSO_MainActivity.isIncognito = false;
                    incognitoIcon.setImageResource(R.drawable.incognito_unpress);
                    Toast.makeText(APINSO_SearchActivity.this, "Incognito mode off", Toast.LENGTH_SHORT).show();

                } else {
                    APINSO_MainActivity.isIncognito = true;
                    incognitoIcon.setImageResource(R.drawable.incognito_press);
                    Toast.makeText(APINSO_SearchActivity.this, "Incognito mode on", Toast.LENGTH_SHORT).show();

                }

            }
        });

        noImageButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity.
                finishAffinity();
            }
        });

        // desktopMode 0 draws the unpressed icon, and any other value draws the pressed one.
        if (APINSO_MainActivity.desktopMode == 0)
            desktopIcon.setImageResource(R.drawable.desktop_view_unpress);
        else
            desktopIcon.setImageResource(R.drawable.desktop_view_press);
        desktopButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                // setDesktopMode runs first, so if the current tab is not a web view the cast
                // throws and the icon and desktopMode stay unchanged. desktopMode 0 means mobile
                // and 1 means desktop.
                try {
                    if (APINSO_MainActivity.desktopMode == 0) {
                        setDesktopMode(true);
                        desktopIcon.setImageResource(R.drawable.desktop_view_press);
                        APINSO_MainActivity.desktopMode = 1;
                    } else {
                        setDesktopMode(false);
                        desktopIcon.setImageResource(R.drawable.desktop_view_unpress);
                        APINSO_MainActivity.desktopMode = 0;
                    }
                } catch (Exception ignored) {

                }

            }
        });

        fontSizeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                showFontSizeDialog();
            }
        });


        // Night mode shows or hides readModeLayout and sets its icon from the static
        // nightModeEnabled flag, both at setup and on each tap.
        if (APINSO_MainActivity.nightModeEnabled) {
            readModeLayout.setVisibility(View.VISIBLE);
            nightIcon.setImageResource(R.drawable.night_mode_press);
        } else {
            readModeLayout.setVisibility(View.GONE);
            nightIcon.setImageResource(R.drawable.night_mode_unpress);
        }
        nightButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
                if (APINSO_MainActivity.nightModeEnabled) {
                    APINSO_MainActivity.nightModeEnabled = false;
                    readModeLayout.setVisibility(View.GONE);
                    nightIcon.setImageResource(R.drawable.night_mode_unpress);
                } else {
                    APINSO_MainActivity.nightModeEnabled = true;
                    readModeLayout.setVisibility(View.VISIBLE);
                    nightIcon.setImageResource(R.drawable.night_mode_press);
                }


            }
        });

    }

    /**
     * Goes back one step in the current web view and calls itself again while canGoBack is true;
     * once it is false, it falls to onBackPressed. A home layout tab or a null currentAlbum throws
     * on the first cast or call, which ends it silently.
     */
    public void goBackAll() {
        try {
            BrowserWebView webView = (BrowserWebView) currentAlbum;
            if (webView.canGoBack()) {
                webView.goBack();
                goBackAll();
            } else {
                onBackPressed();
            }
        } catch (Exception ignored) {

        }
    }

    public boolean hasLoadedPage() {
        boolean loadedPage = false;
        if (currentAlbum != null && currentAlbum instanceof BrowserWebView) {
            BrowserWebView webView = (BrowserWebView) currentAlbum;
            String title = webView.getTitle();
            String url = webView.getUrl();
            if (title != null && !title.isEmpty() && url != null && !url.isEmpty()) {
                if (!url.startsWith("about:")
                        && !url.startsWith("mailto:")
                        && !url.startsWith("intent://")) {
                    loadedPage = true;
                }
            }
        }
        return loadedPage;
    }

    /**
     * Brings the progress bar, bookmark icon and omnibox in line with currentAlbum. A home layout
     * shows full progress and an empty omnibox. A web view shows its own progress and its URL, or
     * its original URL when getUrl is null. Other tab types are left untouched.
     */
    public void updateToolbar() {
        if (currentAlbum == null) {
            return;
        }
        if (currentAlbum instanceof NinjaRelativeLayout) {
            updateProgress(100);
            updateBookmarkIcon();
            showTitle(null);
            return;
        }

        if (!(currentAlbum instanceof BrowserWebView)) {
            return;
        }

        BrowserWebView webView = (BrowserWebView) currentAlbum;
        updateProgress(webView.getProgress());
        updateBookmarkIcon();
        if (webView.getUrl() != null || webView.getOriginalUrl() != null) {
            showTitle(webView.getUrl() != null ? webView.getUrl() : webView.getOriginalUrl());
        } else {
            showTitle(null);
        }
    }

}
