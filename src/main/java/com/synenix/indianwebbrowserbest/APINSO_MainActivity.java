/*
 * Serves as a browser home screen. It holds a search box, fixed-URL shortcut tiles and category
 * tiles that open other screens, a bottom menu of toggles and launchers, a saved tab list, and a
 * news pager whose pages come from the selected language's categories. Incognito, fullscreen and
 * night mode live in static flags; the click handlers flip them and onResume redraws the icons
 * from them. The tab list is stored as JSON in default SharedPreferences and is reloaded from
 * there on create, before each add and on every resume. onResume compares languageIndex with the
 * stored selection and rebuilds the news tabs through setupLanguageTabs when it has changed.
 */
package com.synenix.indianwebbrowserbest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import common.util.AppUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import app.browser.CountryCode;
import app.browser.OpenSearchClickListener;
import app.browser.RemoveHistoryClickListener;
import app.browser.SuggestionAdapter;
import ui.ToastHelper;
import app.news.NewsListFragment;
import app.news.adapter.NewsPagerAdapter;
import content.model.LanguageInfo;
import content.model.NewsResponse;
import network.NetworkUtils;

import com.google.android.material.tabs.TabLayout;
import com.synenix.indianwebbrowserbest.NewsData.APINSO_ChooseLanguage;
import com.synenix.indianwebbrowserbest.NewsData.APINSO_SettingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Most views and much of the state are public fields. Handlers and onResume read them by field
 * rather than through locals, so a field that is replaced, as tabList is, is seen by all of them.
 */
public class APINSO_MainActivity extends AppCompatActivity {

    /**
     * Static, so the value outlives one activity instance. The incognito handler flips it and
     * onResume draws the matching icon from it; nothing here writes it to preferences.
     */
    public static boolean isIncognito;
    /**
     * Read in onCreate before setContentView to apply FLAG_FULLSCREEN, flipped by the fullscreen
     * handler, and used by onResume to choose the icon.
     */
    public static boolean isFullScreen;
    public static int desktopMode;
    public static int fontSizeIndex = 2;
    /**
     * When true, readModeLayout is shown. The night mode handler flips it, and onResume restores
     * the layout and icon from it after any return to this screen.
     */
    public static boolean nightModeEnabled;
    public ImageView linkedinShortcut;
    public ImageView facebookShortcut;
    public ImageView twitterShortcut2;
    public ImageView instagramShortcut;
    public ImageView pinterestShortcut;
    public ImageView tumblrShortcut;
    public ImageView newsTab;
    public ImageView socialTab;
    public ImageView trainsTab;
    public ImageView techNewsTab;
    public ImageView weatherTab;
    public ImageView musicTab;
    public ImageView cabsTab;
    public ImageView jobsTab;
    public ImageView nearbyTab;
    /**
     * Created once in onCreate and kept across tabList reloads; it reads tabList through the outer
     * field, so only notifyDataSetChanged is needed after a reload.
     */
    public TabAdapter tabAdapter;
    /**
     * Set from AppUtils.isLanguageSelected. If it is false, setupLanguageTabs opens the language
     * chooser instead of building tabs.
     */
    public boolean languageReady = false;
    /**
     * Read from the launching intent. When true, onCreate resets the "is_news_updated" preference
     * to false once and then clears this field.
     */
    public boolean fromSplash = false;
    /**
     * Set to true by onResume when the language has changed, passed to every NewsListFragment
     * built in setupLanguageTabs, and reset to false after the build.
     */
    public boolean refreshNews = false;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Null until setupLanguageTabs first gets past its language checks. onResume uses it to find
     * the "_tab" files to delete when the language changes.
     */
    public List<String> newsCategories;
    public NewsPagerAdapter pagerAdapter;
    /**
     * The same list object is handed to NewsPagerAdapter. setupLanguageTabs clears and refills it
     * in place rather than replacing it, so the adapter keeps seeing current pages.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no language is applied yet. onCreate loads the stored index, and onResume sets it
     * back to -1 when it is offline so the next resume sees a change again.
     */
    public int languageIndex = -1;
    public AutoCompleteTextView searchInput;
    public ImageView searchButton;
    public ImageView incognitoImage;
    public ImageView fullScreenImage;
    public ImageView nightModeImage;
    public ImageView backButton;
    public ImageView moreControlsButton;
    public ImageView homeButton;
    public RelativeLayout searchCard;
    public ImageView addTabButton;
    public ImageView googleShortcut;
    public LinearLayout bottomMenu;
    public ImageView amazonShortcut;
    public LinearLayout nightModeLayout;
    public ImageView yahooShortcut;
    public RelativeLayout totalTabsButton;
    public ImageView bingShortcut;
    public RelativeLayout readModeLayout;
    public ImageView flipkartShortcut;
    public ImageView bookmarkButton;
    public ImageView twitterShortcut;
    public ImageView historyButton;
    public ImageView downloadButton;
    public ImageView settingsButton;
    public ImageView exitButton;
    public LinearLayout fullScreenLayout;
    public LinearLayout incognitoLayout;
    public TextView tabCountText;
    public TextView changeLanguageText;
    public RecyclerView tabRecyclerView;
    public LinearLayout tabsLayout;
    /**
     * Shared with NewsPagerAdapter like fragments, and kept the same length and order, one title
     * for each page.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Replaced wholesale by loadTabs in onCreate, in the add-tab handler and in onResume. Each
     * entry's code field holds the tab's URL string.
     */
    public ArrayList<CountryCode> tabList = new ArrayList<>();

    /**
     * Renders tabList by reading the outer field on every call, not a copy. It extends the raw
     * RecyclerView.Adapter, so onBindViewHolder must cast to TabViewHolder.
     */
    public class TabAdapter extends RecyclerView.Adapter {
        public final APINSO_MainActivity mainActivity = APINSO_MainActivity.this;

        /**
         * Holds one tab row: the URL text, its remove icon and the outer layout that gets sized on
         * creation.
         */
        public class TabViewHolder extends RecyclerView.ViewHolder {
            public TextView urlText;
            public ImageView removeButton;
            public LinearLayout itemLayout;

            public TabViewHolder(View view) {
                super(view);
                this.urlText = view.findViewById(R.id.txt_tab_url);
                this.removeButton = view.findViewById(R.id.img_tab_remove);
                this.itemLayout = view.findViewById(R.id.layout);
                // The row layout is sized through AppUtils.setViewSize, which relies on the screen
                // size stored in onCreate before any inflation.
                AppUtils.setViewSize(this.itemLayout, 1021, 169, true);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the current tabList field, so after the field is replaced the count follows
            // once the adapter is notified.
            return APINSO_MainActivity.this.tabList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TabViewHolder tabViewHolder = (TabViewHolder) viewHolder;
            // Shows the stored URL string; the add-tab handler puts a URL into code, so each row
            // displays the page address.
            tabViewHolder.urlText.setText(APINSO_MainActivity.this.tabList.get(position).code);
            // The listeners receive this adapter and the position from bind time. Both handlers
            // are replaced on every bind, so a recycled row never keeps an earlier position.
            tabViewHolder.removeButton.setOnClickListener(new RemoveHistoryClickListener(this, position));
            tabViewHolder.itemView.setOnClickListener(new OpenSearchClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the parent so layout params resolve, but with attachToRoot false,
            // because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(APINSO_MainActivity.this).inflate(R.layout.apinso_item_tab_main, viewGroup, false);
            return new TabViewHolder(view);
        }
    }

    /**
     * Back first closes the open tab list, then the bottom menu. Only when both are hidden does it
     * leave the app.
     */
    @Override
    public void onBackPressed() {
        LinearLayout linearLayout;
        if (this.tabsLayout.getVisibility() == View.VISIBLE) {
            linearLayout = this.tabsLayout;
        } else if (this.bottomMenu.getVisibility() == View.VISIBLE) {
            linearLayout = this.bottomMenu;
        } else {
            // ExitHelper.exit runs first, then finishAffinity finishes this activity and the ones
            // below it in the task that share its affinity.
            ExitHelper.exit();
            finishAffinity();
            return;
        }
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The superclass call must come first; everything below depends on the activity being
        // initialised by it.
        super.onCreate(bundle);
        // The screen stays on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen size is stored in AppUtils before any layout is inflated, so it is available
        // to the later setViewSize calls.
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
        // FLAG_FULLSCREEN is applied before setContentView, so the first layout pass already uses
        // the fullscreen window.
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // All findViewById calls below rely on this layout being set here; before this call they
        // would find nothing.
        setContentView(R.layout.apinso_activity_main);
        this.searchCard = findViewById(R.id.card_search_main);
        this.googleShortcut = findViewById(R.id.l_short_google);
        this.amazonShortcut = findViewById(R.id.l_short_amazone);
        this.yahooShortcut = findViewById(R.id.l_short_yahoo);
        this.bingShortcut = findViewById(R.id.l_short_bing);
        this.flipkartShortcut = findViewById(R.id.l_short_flipkart);
        this.twitterShortcut = findViewById(R.id.l_short_twitter);
        this.linkedinShortcut = findViewById(R.id.l_short_linkedin);
        this.facebookShortcut = findViewById(R.id.l_short_facebook);
        this.twitterShortcut2 = findViewById(R.id.l_short_twitter2);
        this.instagramShortcut = findViewById(R.id.l_short_insta);
        this.pinterestShortcut = findViewById(R.id.l_short_pinterest);
        this.tumblrShortcut = findViewById(R.id.l_short_tumblr);
        this.newsTab = findViewById(R.id.txt_tab_news);
        this.socialTab = findViewById(R.id.txt_tab_social);
        this.trainsTab = findViewById(R.id.txt_tab_Trains);
        this.techNewsTab = findViewById(R.id.txt_tab_techNews);
        this.weatherTab = findViewById(R.id.txt_tab_weather);
        this.musicTab = findViewById(R.id.txt_tab_music);
        this.cabsTab = findViewById(R.id.txt_tab_cabs);
        this.jobsTab = findViewById(R.id.txt_tab_jobs);
        this.nearbyTab = findViewById(R.id.txt_tab_nearby);
        this.incognitoImage = findViewById(R.id.imgincogito);
        this.searchInput = findViewById(R.id.input_main);
        this.bottomMenu = findViewById(R.id.llbottom1);
        this.fullScreenImage = findViewById(R.id.img_fullscreen);
        this.nightModeImage = findViewById(R.id.img_darkmode);
        // The suggestion listener only fills the box and moves the cursor to the end; it does not
        // start a search, which is left to item clicks or the editor action.
        this.searchInput.setAdapter(new SuggestionAdapter(this, new SuggestionAdapter.SuggestionSelectListener() {
            @Override
            public void onSuggestionSelected(String suggestion) {
                APINSO_MainActivity.this.searchInput.setText(suggestion);
                // Puts the cursor after the last character; for the suggestion "news" the
                // selection index is 4.
                APINSO_MainActivity.this.searchInput.setSelection(suggestion.length());
            }
        }));
        this.searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the text from the clicked row's android.R.id.text1 view instead of asking
                // the adapter, so it assumes each suggestion row holds a TextView with that id.
                String suggestion = ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
                // The box is cleared before the search screen starts, so coming back shows an
                // empty input.
                APINSO_MainActivity.this.searchInput.setText("");
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", suggestion);
                APINSO_MainActivity.this.startActivity(intent);
                // Focus is cleared and the keyboard hidden after startActivity has been called.
                hideSoftInput(searchInput);
            }
        });
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any editor action reaches this method, whatever its actionId. The text is
                // trimmed first, so an input of "  abc " is sent as "abc".
                String query = APINSO_MainActivity.this.searchInput.getText().toString().trim();
                // Input that is only spaces trims to an empty string, so a toast is shown and
                // nothing is launched.
                if (query.isEmpty()) {
                    ToastHelper.showToast(APINSO_MainActivity.this, R.string.toast_input_empty);
                    return true;
                }
                APINSO_MainActivity.this.searchInput.setText("");
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", query);
                APINSO_MainActivity.this.startActivity(intent);
                hideSoftInput(searchInput);
                // Returning true consumes the handled action, so the default editor action does
                // not run it again.
                return true;
            }
        });
        this.searchButton = findViewById(R.id.img_search);
        // Unlike the editor action, empty text is not rejected here; the trimmed input, even when
        // empty, is sent as "url_to_search".
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", APINSO_MainActivity.this.searchInput.getText().toString().trim());
                APINSO_MainActivity.this.startActivity(intent);
                // Here the box is cleared after startActivity, the reverse of the editor action's
                // order; in both cases the extra already holds the text.
                APINSO_MainActivity.this.searchInput.setText("");
                hideSoftInput(searchInput);
            }
        });
        this.backButton = findViewById(R.id.imgBackward);
        this.moreControlsButton = findViewById(R.id.imgMoreControls);
        this.homeButton = findViewById(R.id.imgHome);
        this.totalTabsButton = findViewById(R.id.imgTotalTabs);
        this.readModeLayout = findViewById(R.id.r_readMode);
        this.addTabButton = findViewById(R.id.imgAddTab);
        this.fullScreenLayout = findViewById(R.id.l_fullscreen);
        this.tabCountText = findViewById(R.id.txtTabCount);
        this.changeLanguageText = findViewById(R.id.txt_change_lang);
        this.bookmarkButton = findViewById(R.id.l_bookmark);
        this.historyButton = findViewById(R.id.l_history);
        this.incognitoLayout = findViewById(R.id.l_incognito);
        this.downloadButton = findViewById(R.id.l_download);
        this.settingsButton = findViewById(R.id.l_settings);
        this.exitButton = findViewById(R.id.controlNoimage);
        this.nightModeLayout = findViewById(R.id.l_nightmode);
        // Each bottom menu action first hides the menu if it is open, so the menu never stays
        // visible over what follows.
        this.nightModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                // Two-state toggle: when on, it switches off, hides the read mode overlay and
                // returns early; otherwise it switches on and shows the overlay.
                if (APINSO_MainActivity.nightModeEnabled) {
                    APINSO_MainActivity.nightModeEnabled = false;
                    APINSO_MainActivity.this.nightModeImage.setImageResource(R.drawable.night_mode_unpress);
                    APINSO_MainActivity.this.readModeLayout.setVisibility(View.GONE);
                    return;
                }
                APINSO_MainActivity.nightModeEnabled = true;
                APINSO_MainActivity.this.nightModeImage.setImageResource(R.drawable.night_mode_press);
                APINSO_MainActivity.this.readModeLayout.setVisibility(View.VISIBLE);
            }
        });
        this.changeLanguageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the settings screen from the news package; onResume later notices whether
                // the language index changed there.
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_SettingActivity.class));
            }
        });
        this.tabsLayout = findViewById(R.id.l_main_tabs);
        this.tabRecyclerView = findViewById(R.id.rv_tab);
        // setStackFromEnd(true) fills the list from the bottom, so with few tabs the rows sit at
        // the bottom and the last tab is next to the controls.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(true);
        this.tabRecyclerView.setLayoutManager(linearLayoutManager);
        this.tabAdapter = new TabAdapter();
        // Runs after the adapter is created but before it is attached, so the first layout already
        // counts the saved tabs.
        this.tabList = loadTabs(getApplicationContext());
        // The badge shows the number of saved tabs, for example "3" when three entries are stored.
        this.tabCountText.setText(String.valueOf(this.tabList.size()));
        this.tabRecyclerView.setAdapter(this.tabAdapter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares onBackPressed's order of closing: first the tab list, then the bottom
                // menu, and only then leaving the app.
                APINSO_MainActivity.this.onBackPressed();
            }
        });
        this.fullScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                // Toggles on the static flag, not on the window's current flags, so the flag and
                // the window must stay in step; onCreate also sets FLAG_FULLSCREEN from this flag.
                if (!APINSO_MainActivity.isFullScreen) {
                    // Each branch sets one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN and
                    // clears the other, so the two flags are never both set.
                    APINSO_MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    APINSO_MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    // The icon is changed together with the flag so that the drawable always
                    // matches isFullScreen; onResume applies the same mapping.
                    APINSO_MainActivity.this.fullScreenImage.setImageResource(R.drawable.full_screen_press);
                    APINSO_MainActivity.isFullScreen = true;
                    return;
                }
                APINSO_MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                APINSO_MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                APINSO_MainActivity.this.fullScreenImage.setImageResource(R.drawable.full_screen_unpress);
                APINSO_MainActivity.isFullScreen = false;
            }
        });
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                // The menu is hidden before finishing. This path calls finishAffinity without
                // ExitHelper.exit, unlike onBackPressed.
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                APINSO_MainActivity.this.finishAffinity();
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                // Opens the download screen with no extras.
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_DownloadActivity.class));
            }
        });
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                // Opens APINSO_SettingAppActivity, a different screen from the
                // APINSO_SettingActivity started by the language text.
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_SettingAppActivity.class));
            }
        });
        this.incognitoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                // Flips the static flag, swaps the icon and shows a short toast naming the new
                // state; the first branch returns early so only one state is applied.
                if (APINSO_MainActivity.isIncognito) {
                    APINSO_MainActivity.isIncognito = false;
                    APINSO_MainActivity.this.incognitoImage.setImageResource(R.drawable.incognito_unpress);
                    Toast.makeText(APINSO_MainActivity.this, "Incognito mode off", Toast.LENGTH_SHORT).show();
                    return;
                }
                APINSO_MainActivity.isIncognito = true;
                APINSO_MainActivity.this.incognitoImage.setImageResource(R.drawable.incognito_press);
                Toast.makeText(APINSO_MainActivity.this, "Incognito mode on", Toast.LENGTH_SHORT).show();
            }
        });
        this.bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_BookmarkActivity.class);
                // The "fromMain" extra marks the bookmark screen as opened from this home screen.
                intent.putExtra("fromMain", true);
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_HistoryActivity.class);
                // The same "fromMain" extra is passed to history as to bookmarks.
                intent.putExtra("fromMain", true);
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.moreControlsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                // Toggles the bottom menu, and the tab list is always hidden afterwards so both
                // panels are never open at once from this button.
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                } else {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.VISIBLE);
                }
                APINSO_MainActivity.this.tabsLayout.setVisibility(View.GONE);
            }
        });
        this.addTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                // Reloads from preferences before adding, so the new tab is appended to the stored
                // list rather than to an in-memory copy that may be stale.
                tabList = loadTabs(getApplicationContext());
                // index equals the list size, so the new tab is always appended. With 3 saved tabs
                // it goes to position 3, and with none it goes to 0.
                int index = 0;
                if (!(APINSO_MainActivity.this.tabList == null || APINSO_MainActivity.this.tabList.isEmpty())) {
                    index = APINSO_MainActivity.this.tabList.size();
                }
                // Each new tab starts with a fixed home URL stored in code, the field the row text
                // displays.
                CountryCode countryCode = new CountryCode();
                countryCode.code = "https://www.google.com";
                APINSO_MainActivity.this.tabList.add(index, countryCode);
                // saveTabs serialises this.tabList, so it must run after the add for the new tab
                // to be kept.
                saveTabs(getApplicationContext());
                // Scrolls to the new last index; with 4 tabs after the add this is position 3.
                APINSO_MainActivity.this.tabRecyclerView.scrollToPosition(APINSO_MainActivity.this.tabList.size() - 1);
                APINSO_MainActivity.this.tabCountText.setText(String.valueOf(APINSO_MainActivity.this.tabList.size()));
                // Notify the adapter's observers that the tab list changed
                APINSO_MainActivity.this.tabAdapter.notifyDataSetChanged();
            }
        });
        // Hides the bottom menu, then toggles the tab list between VISIBLE and GONE.
        this.totalTabsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (APINSO_MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                }
                if (APINSO_MainActivity.this.tabsLayout.getVisibility() == View.VISIBLE) {
                    APINSO_MainActivity.this.tabsLayout.setVisibility(View.GONE);
                } else {
                    APINSO_MainActivity.this.tabsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        this.newsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tile is disabled on tap so a double tap cannot start the activity twice.
                // onResume enables it again when this screen is shown.
                APINSO_MainActivity.this.newsTab.setEnabled(false);
                // Opens the news tile's screen; every tile below follows the same
                // disable-then-start pattern.
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabNewsActivity.class));
            }
        });
        this.socialTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.socialTab.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabSocialActivity.class));
            }
        });
        this.trainsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.trainsTab.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabTrainActivity.class));
            }
        });
        this.techNewsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.techNewsTab.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabTechNewsActivity.class));
            }
        });
        this.weatherTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.weatherTab.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabWeatherActivity.class));
            }
        });
        this.musicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.musicTab.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabMusicActivity.class));
            }
        });
        this.cabsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.cabsTab.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabCabActivity.class));
            }
        });
        this.jobsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.jobsTab.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabJobsActivity.class));
            }
        });
        this.nearbyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.nearbyTab.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_TabArroundMeActivity.class));
            }
        });
        this.searchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search card starts the search screen with no "url_to_search" extra, unlike
                // the shortcuts.
                APINSO_MainActivity.this.searchCard.setEnabled(false);
                startActivity(new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class));
            }
        });
        this.googleShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each shortcut disables itself, then passes one fixed URL. Several of the URLs
                // end in a query parameter with no value after it.
                APINSO_MainActivity.this.googleShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.google.com");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.amazonShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.amazonShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.amazon.in/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.yahooShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.yahooShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://in.search.yahoo.com/search?p=");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.bingShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.bingShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.bing.com/search?q=");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.flipkartShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.flipkartShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.flipkart.com/");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.twitterShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.twitterShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://twitter.com/?lang=en");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.linkedinShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.linkedinShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.linkedin.com/");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.facebookShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.facebookShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.facebook.com");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.twitterShortcut2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.twitterShortcut2.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://twitter.com/?lang=en");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.instagramShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.instagramShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.instagram.com");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.pinterestShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.pinterestShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.pinterest.com/");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        this.tumblrShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APINSO_MainActivity.this.tumblrShortcut.setEnabled(false);
                Intent intent = new Intent(APINSO_MainActivity.this, APINSO_SearchActivity.class);
                intent.putExtra("url_to_search", "https://www.tumblr.com/");
                APINSO_MainActivity.this.startActivity(intent);
            }
        });
        // Loads the stored language index and the selected flag before setupLanguageTabs is
        // called, since that method decides from both whether to build tabs or open the chooser.
        this.languageIndex = AppUtils.getSelectedLanguageIndex(getApplicationContext());
        this.languageReady = AppUtils.isLanguageSelected(getApplicationContext());
        // getBooleanExtra is only consulted when extras exist; otherwise fromSplash keeps its
        // false default.
        if (getIntent().getExtras() != null) {
            this.fromSplash = getIntent().getBooleanExtra("fromSplash", false);
        }
        if (this.fromSplash) {
            // Written as false before setupLanguageTabs runs, which writes true after a full
            // build; when the build is skipped the flag stays false.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putBoolean("is_news_updated", false);
            editor.apply();
            this.fromSplash = false;
        }
        this.tabLayout = findViewById(R.id.activity_main_tablayout);
        this.viewPager = findViewById(R.id.activity_main_view_pager);
        // The adapter receives the same fragments and tabTitles lists that setupLanguageTabs fills
        // later, so pages appear after notifyDataSetChanged without a new adapter.
        this.pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), this.fragments, this.tabTitles);
        this.viewPager.setAdapter(this.pagerAdapter);
        // setupWithViewPager links tabs and pages; the extra page listener and tab listener below
        // also keep the selection in step in both directions.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index, which relies on tabs and
                // pages being added in the same order.
                APINSO_MainActivity.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // setupLanguageTabs either builds the news tabs or opens the language chooser. Its checked
        // exceptions are only printed, so onCreate goes on either way.
        try {
            setupLanguageTabs();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Parse the bundled language list
        ArrayList<LanguageInfo> languages = new ArrayList<>();
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream stream = getApplicationContext().getAssets().open("languages_list.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // With namespace processing off, getName returns tag names exactly as written, so the
            // plain string comparisons below match.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
            // A null encoding lets the parser detect the encoding from the document.
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            LanguageInfo languageInfo = null;
            // Walks events until END_DOCUMENT; the START_DOCUMENT event is skipped by the check
            // below.
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType != XmlPullParser.START_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        // A "language" start tag begins a new entry. Child tags are applied only
                        // after one has been started, so stray "name" tags before it are ignored.
                        if (name.equals("language")) {
                            languageInfo = new LanguageInfo();
                            parser.getAttributeValue(null, "id");
                        } else if (languageInfo != null) {
                            if (name.equals("name")) {
                                // nextText reads the element text and leaves the parser on the
                                // matching end tag, so the loop's next() moves past it.
                                languageInfo.name = parser.nextText();
                            } else if (name.equals("translate")) {
                                languageInfo.translate = parser.nextText();
                            } else if (name.equals("asset_url")) {
                                languageInfo.assetUrl = parser.nextText();
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("language") && languageInfo != null) {
                        // An entry is added when its "language" end tag is met, compared here
                        // without case; the start tag check above is case-sensitive.
                        languages.add(languageInfo);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a toast is shown when offline; setup above has already run either way.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                // Home closes both panels and shows the first news page, whatever panel was open.
                APINSO_MainActivity.this.bottomMenu.setVisibility(View.GONE);
                APINSO_MainActivity.this.tabsLayout.setVisibility(View.GONE);
                APINSO_MainActivity.this.viewPager.setCurrentItem(0);
            }
        });
        // Sizes go through AppUtils.setViewSize after every view has been found. The category
        // tiles share one size, as do the shortcuts, the menu items and the bottom bar icons.
        AppUtils.setViewSize(this.newsTab, 243, 79, true);
        AppUtils.setViewSize(this.cabsTab, 243, 79, true);
        AppUtils.setViewSize(this.jobsTab, 243, 79, true);
        AppUtils.setViewSize(this.musicTab, 243, 79, true);
        AppUtils.setViewSize(this.nearbyTab, 243, 79, true);
        AppUtils.setViewSize(this.socialTab, 243, 79, true);
        AppUtils.setViewSize(this.techNewsTab, 243, 79, true);
        AppUtils.setViewSize(this.trainsTab, 243, 79, true);
        AppUtils.setViewSize(this.weatherTab, 243, 79, true);
        AppUtils.setViewSize(this.googleShortcut, 133, 143, true);
        AppUtils.setViewSize(this.yahooShortcut, 133, 143, true);
        AppUtils.setViewSize(this.amazonShortcut, 133, 143, true);
        AppUtils.setViewSize(this.bingShortcut, 133, 143, true);
        AppUtils.setViewSize(this.facebookShortcut, 133, 143, true);
        AppUtils.setViewSize(this.flipkartShortcut, 133, 143, true);
        AppUtils.setViewSize(this.instagramShortcut, 133, 143, true);
        AppUtils.setViewSize(this.linkedinShortcut, 133, 143, true);
        AppUtils.setViewSize(this.pinterestShortcut, 133, 143, true);
        AppUtils.setViewSize(this.tumblrShortcut, 133, 143, true);
        AppUtils.setViewSize(this.twitterShortcut2, 133, 143, true);
        AppUtils.setViewSize(this.twitterShortcut, 133, 143, true);
        AppUtils.setViewSize(this.searchCard, 1007, 142, true);
        AppUtils.setViewSize(this.bottomMenu, 1080, 497, true);
        AppUtils.setViewSize(this.bookmarkButton, 171, 144, true);
        AppUtils.setViewSize(this.historyButton, 171, 144, true);
        AppUtils.setViewSize(this.incognitoImage, 171, 144, true);
        AppUtils.setViewSize(this.downloadButton, 171, 144, true);
        AppUtils.setViewSize(this.settingsButton, 171, 144, true);
        AppUtils.setViewSize(this.fullScreenImage, 171, 144, true);
        AppUtils.setViewSize(this.nightModeImage, 171, 144, true);
        AppUtils.setViewSize(this.exitButton, 171, 144, true);
        AppUtils.setViewSize(this.backButton, 64, 61, true);
        AppUtils.setViewSize(this.moreControlsButton, 64, 61, true);
        AppUtils.setViewSize(this.homeButton, 64, 61, true);
        AppUtils.setViewSize(findViewById(R.id.added), 64, 61, true);
        AppUtils.setViewSize(this.addTabButton, 64, 61, true);
        // The views for R.id.added and R.id.bottom are looked up only for sizing; no field keeps
        // them.
        AppUtils.setViewSize(findViewById(R.id.bottom), 1080, 150, true);
    }

    @Override
    public void onResume() {
        // Every return to this screen starts with both panels closed.
        if (this.bottomMenu.getVisibility() == View.VISIBLE) {
            this.bottomMenu.setVisibility(View.GONE);
        }
        this.tabsLayout.setVisibility(View.GONE);
        // Reloads from preferences on each resume, so the count and rows match the stored JSON
        // even if it changed while another screen was shown.
        this.tabList = loadTabs(getApplicationContext());
        this.tabCountText.setText(String.valueOf(this.tabList.size()));
        this.tabAdapter.notifyDataSetChanged();
        // Refreshed here so that a language chosen in another screen lets setupLanguageTabs
        // proceed instead of reopening the chooser.
        this.languageReady = AppUtils.isLanguageSelected(getApplicationContext());
        // The shortcuts, tiles and search card disable themselves on tap; back here they work again.
        for (View view : new View[]{this.newsTab, this.socialTab, this.trainsTab, this.techNewsTab, this.weatherTab,
                this.musicTab, this.cabsTab, this.jobsTab, this.nearbyTab, this.searchCard, this.googleShortcut,
                this.amazonShortcut, this.yahooShortcut, this.bingShortcut, this.flipkartShortcut, this.twitterShortcut,
                this.linkedinShortcut, this.facebookShortcut, this.twitterShortcut2, this.instagramShortcut,
                this.pinterestShortcut, this.tumblrShortcut}) {
            // Re-enables all 22 tapped views, the nine tiles, the search card and the twelve
            // shortcuts; any of them disabled by a tap works again here.
            view.setEnabled(true);
        }
        // getSelectedLanguageIndex returns an Integer, unboxed here. Example: the field holds 0
        // and the stored index is 2, so the field becomes 2, refreshNews is set and the tabs are
        // rebuilt.
        if (this.languageIndex != AppUtils.getSelectedLanguageIndex(getApplicationContext()).intValue()) {
            this.languageIndex = AppUtils.getSelectedLanguageIndex(getApplicationContext());
            this.refreshNews = true;
            // This runs only when the language changed. newsCategories is set only after
            // setupLanguageTabs has succeeded once; until then there are no old "_tab" files to
            // remove.
            if (this.newsCategories != null) {
                for (String category : this.newsCategories) {
                    // Removes this app's private file named after each old category, such as
                    // "Sports_tab". deleteFile returns false without throwing when the file is
                    // absent.
                    deleteFile(category + "_tab");
                }
            }
            // Without a connection the tabs are not rebuilt, and languageIndex is reset so that a
            // later resume retries the rebuild.
            if (NetworkUtils.isNetworkAvailable(this)) {
                try {
                    setupLanguageTabs();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                this.languageIndex = -1;
                Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        }
        // The three icons and the overlay are redrawn from the static flags, because another
        // instance or screen may have flipped them since this view last drew.
        if (isIncognito) {
            this.incognitoImage.setImageResource(R.drawable.incognito_press);
        } else {
            this.incognitoImage.setImageResource(R.drawable.incognito_unpress);
        }
        if (!isFullScreen) {
            this.fullScreenImage.setImageResource(R.drawable.full_screen_unpress);
        } else {
            this.fullScreenImage.setImageResource(R.drawable.full_screen_press);
        }
        if (nightModeEnabled) {
            this.readModeLayout.setVisibility(View.VISIBLE);
            this.nightModeImage.setImageResource(R.drawable.night_mode_press);
        } else {
            this.readModeLayout.setVisibility(View.GONE);
            this.nightModeImage.setImageResource(R.drawable.night_mode_unpress);
        }
        // super.onResume is called last, after all views and state have been refreshed.
        super.onResume();
    }

    /**
     * Builds the news tabs for the selected language. If no language is chosen, it opens the
     * chooser instead. It clears and refills the shared fragments and tabTitles lists, then
     * notifies the pager adapter and marks news as updated.
     */
    public final void setupLanguageTabs() throws IOException, ClassNotFoundException {
        // -1 or an unselected language sends the user to the chooser and returns with the pager
        // left as it was.
        if (this.languageIndex == -1 || !this.languageReady) {
            startActivity(new Intent(this, APINSO_ChooseLanguage.class));
            return;
        }
        // languageIndex is used as a position in the list loadLanguages returns, so it must stay
        // within that list's bounds.
        NewsResponse.Country.Language language = AppUtils.loadLanguages(this).get(this.languageIndex);
        // The code is written only when none is stored yet, so a value already saved is never
        // overwritten here.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("lang_selected_code", null) == null) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("lang_selected_code", language.languageCode).apply();
        }
        // Same rule for the name. The name stored here, or one stored earlier, is what the Hindi
        // check in the loop compares against.
        if (AppUtils.getSelectedLanguageName(getApplicationContext()) == null) {
            AppUtils.setSelectedLanguageName(getApplicationContext(), language.languageName);
        }
        // Kept in the field so a later language change can delete one "_tab" file for each of
        // these categories.
        this.newsCategories = language.categories;
        // The old views and both lists are cleared before refilling, so pages and titles from the
        // previous language do not remain in the pager.
        this.viewPager.removeAllViews();
        this.fragments.clear();
        this.tabTitles.clear();
        for (String category : this.newsCategories) {
            // Some categories are not shown for Hindi
            if (AppUtils.getSelectedLanguageName(getApplicationContext()).equals("Hindi") && (category.equals("Cars") || category.equals("Top News") || category.equals("India news"))) {
                continue;
            }
            // One TabLayout tab, one fragment and one title are added together for each shown
            // category, keeping the three in the same order.
            this.tabLayout.addTab(this.tabLayout.newTab());
            // Each fragment receives the category and the current refreshNews value; after a
            // language change every new page gets true.
            this.fragments.add(NewsListFragment.newInstance(category, this.refreshNews));
            this.tabTitles.add(category);
        }
        // Notified once after both lists are complete, so the adapter sees equal counts of
        // fragments and titles.
        this.pagerAdapter.notifyDataSetChanged();
        // Reset after the build, so later builds pass false unless onResume sets it again.
        this.refreshNews = false;
        // Runs only after a full build; the early return above skips this, leaving
        // "is_news_updated" unchanged.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putBoolean("is_news_updated", true);
        editor.apply();
    }

    @SuppressLint({"WrongConstant"})
    public void hideSoftInput(View view) {
        // Focus is cleared first so the field does not keep the cursor once the keyboard is gone.
        view.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Serialises the whole current tabList with Gson under "tabUrlModelList", replacing whatever
     * was stored. apply writes in the background, while in-process reads see the new value at
     * once.
     */
    public void saveTabs(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("tabUrlModelList", new Gson().toJson(this.tabList));
        editor.apply();
    }

    /**
     * Reads the tab list stored under "tabUrlModelList" by saveTabs. The default is an empty
     * list when nothing has been saved yet.
     */
    public ArrayList<CountryCode> loadTabs(Context context) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds an ArrayList of
        // CountryCode rather than of maps. Each call returns a new list object.
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString("tabUrlModelList", "[]"), new TypeToken<ArrayList<CountryCode>>() {
        }.getType());
    }
}
