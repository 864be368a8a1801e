/*
 * Shows browsing history from the database in a full-screen list and hands the tapped entry's URL
 * onward, keeping entries in the order the database returns them. A tap either opens the search
 * screen with the URL, when started with the fromMain extra set, or returns the URL to the caller
 * as a result. Back returns a cancelled result.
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

import java.util.List;

public class APINSO_HistoryActivity extends AppCompatActivity {
    public RelativeLayout readModeLayout;
    public ListView historyList;
    public List<SavedPage> entries;
    public TextView emptyText;
    public boolean openedFromMain = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Screen size goes into shared static AppUtils fields, which the other screens here also
        // overwrite when they start.
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.apinso_activity_history);
        // The history layout reuses the bookmark screen's view ids.
        historyList = findViewById(R.id.listview_bookmark);
        emptyText = findViewById(R.id.txt_bookmark);
        readModeLayout =  findViewById(R.id.r_readMode);

        BrowserDao dao = new BrowserDao(this);

        dao.openDatabase(false);
        entries = dao.getHistory();
        // The database is closed straight after the read; the entries stay in memory for the click
        // handler.
        dao.helper.close();

        if (getIntent().getExtras() != null) {
            openedFromMain = getIntent().getBooleanExtra("fromMain", false);
        }

        EntryListAdapter entryListAdapter = new EntryListAdapter(this, R.layout.apinso_item_history, this.entries);
        historyList.setAdapter(entryListAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (APINSO_HistoryActivity.this.openedFromMain) {
                    Intent searchIntent = new Intent(APINSO_HistoryActivity.this, APINSO_SearchActivity.class);
                    // The adapter shows this same list, so the click position indexes it directly.
                    searchIntent.putExtra("url_to_search", APINSO_HistoryActivity.this.entries.get(position).url);
                    APINSO_HistoryActivity.this.startActivity(searchIntent);
                } else {
                    // The caller gets the URL under url_from_history; both branches then finish
                    // this screen.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("url_from_history", APINSO_HistoryActivity.this.entries.get(position).url);
                    APINSO_HistoryActivity.this.setResult(RESULT_OK, returnIntent);
                }
                APINSO_HistoryActivity.this.finish();
            }
        });
        // The placeholder text is visible only when the history is empty.
        this.emptyText.setVisibility((this.entries.isEmpty()) ? View.VISIBLE : View.GONE);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APINSO_HistoryActivity.this.onBackPressed();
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
        // Read on every resume so that a night-mode change made elsewhere shows when returning
        // here.
        readModeLayout.setVisibility(APINSO_MainActivity.nightModeEnabled ? View.VISIBLE : View.GONE);
        super.onResume();
    }
}
