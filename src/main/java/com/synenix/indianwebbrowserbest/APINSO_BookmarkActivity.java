/*
 * Shows saved bookmarks sorted by title in a full-screen list and hands the tapped one's URL
 * onward. It reads the bookmarks once from the database in onCreate. The click listener then
 * either starts the search screen with the URL, when launched with the fromMain extra set, or
 * returns the URL to the caller as a result. Back returns a cancelled result, and each resume
 * shows or hides an overlay following the main activity's night-mode flag.
 */
package com.synenix.indianwebbrowserbest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import common.util.AppUtils;

import app.database.BrowserDao;
import app.database.SavedPage;
import app.browser.lib.list.EntryListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class APINSO_BookmarkActivity extends AppCompatActivity {
    public RelativeLayout readModeLayout;
    public List<SavedPage> bookmarks;
    public ListView bookmarkList;
    public TextView emptyText;
    public boolean openedFromMain = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title request come before setContentView, since Android rejects
        // requestWindowFeature once content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Screen size is written into shared static AppUtils fields, which the other screens here
        // also overwrite when they start.
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.apinso_activity_bookmark);

        bookmarkList = findViewById(R.id.listview_bookmark);
        emptyText = findViewById(R.id.txt_bookmark);
        readModeLayout =  findViewById(R.id.r_readMode);
        BrowserDao dao = new BrowserDao(this);

        dao.openDatabase(false);
        bookmarks = dao.getBookmarks();
        // String.compareTo orders by character code, so uppercase titles come before lowercase
        // ones, e.g. "Zoo" sorts before "apple".
        Collections.sort(bookmarks,new Comparator<SavedPage>(){
            public int compare(SavedPage first, SavedPage second) {
                return first.title.compareTo(second.title);
            }
        });
        // The helper is closed as soon as the list is loaded; the list itself stays in memory for
        // the click handler.
        dao.helper.close();

        if (getIntent().getExtras() != null) {
            openedFromMain = getIntent().getBooleanExtra("fromMain", false);
        }

        EntryListAdapter entryListAdapter = new EntryListAdapter(this, R.layout.apinso_item_history, bookmarks);
        bookmarkList.setAdapter(entryListAdapter);
        bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (APINSO_BookmarkActivity.this.openedFromMain) {
                    Intent searchIntent = new Intent(APINSO_BookmarkActivity.this, APINSO_SearchActivity.class);
                    // The adapter was built from this same sorted list, so the click position
                    // indexes it directly.
                    searchIntent.putExtra("url_to_search", APINSO_BookmarkActivity.this.bookmarks.get(position).url);
                    APINSO_BookmarkActivity.this.startActivity(searchIntent);
                } else {
                    // Without fromMain, the URL goes back to the starting activity under
                    // url_from_bookmark; both branches then finish this screen.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("url_from_bookmark", APINSO_BookmarkActivity.this.bookmarks.get(position).url);
                    APINSO_BookmarkActivity.this.setResult(RESULT_OK, returnIntent);
                }
                APINSO_BookmarkActivity.this.finish();
            }
        });
        emptyText.setVisibility((bookmarks.isEmpty()) ? View.VISIBLE : View.GONE);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APINSO_BookmarkActivity.this.onBackPressed();
            }
        });
        AppUtils.setViewSize(back, 90, 90, true);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onResume() {
        // Checked on every resume so the overlay follows a night-mode change made while this
        // screen was in the background.
        readModeLayout.setVisibility(APINSO_MainActivity.nightModeEnabled ? View.VISIBLE : View.GONE);
        super.onResume();
    }
}
