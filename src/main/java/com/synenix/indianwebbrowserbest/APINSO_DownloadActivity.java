/*
 * Lists the files in the app's download folder, newest first, in a vertical RecyclerView. onCreate
 * creates the folder if it is absent and reads and sorts its entries. It then keeps only plain
 * files, as path strings, and hands that list to the download adapter. Each resume shows or hides
 * an overlay following the main activity's night-mode flag.
 */
package com.synenix.indianwebbrowserbest;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import common.util.AppUtils;

import app.downloads.DownloadListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class APINSO_DownloadActivity extends AppCompatActivity {
    public RecyclerView recyclerView;

    public RelativeLayout readModeLayout;

    public ArrayList<String> downloadedFiles = new ArrayList<>();
    public DownloadListAdapter downloadAdapter;
    public String downloadPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.apinso_activity_download);

        readModeLayout =  findViewById(R.id.r_readMode);
        recyclerView = findViewById(R.id.recycler1);
        // A fixed size lets RecyclerView skip measuring itself again when adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        downloadPath = AppUtils.DOWNLOAD_PATH;
        File file = new File(downloadPath);
        // mkdir creates only the last folder in the path, so it returns false without creating
        // anything if a parent is missing.
        if (!file.exists()) {
            file.mkdir();
        }
        File[] files = new File(this.downloadPath).listFiles();
        // listFiles() gives null when the folder can't be read; the list then stays empty
        try {
            // Timestamps are compared directly rather than subtracted, since the difference of two
            // longs may not fit the int a comparator returns; a larger lastModified sorts first.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (NullPointerException e) {
        }
        try {
            this.downloadedFiles.clear();
            // Directories are skipped, and each file is stored as its full path string, which is
            // what the adapter receives.
            for (File child : files) {
                if (!child.isDirectory()) {
                    this.downloadedFiles.add(String.valueOf(child));
                }
            }
        } catch(NullPointerException e) {
        }
        downloadAdapter = new DownloadListAdapter(this, this.downloadedFiles);
        recyclerView.setAdapter(downloadAdapter);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen sets no result, so back uses the default behaviour.
                onBackPressed();
            }
        });
        AppUtils.setViewSize(back, 90, 90, true);
    }

    @Override
    public void onResume() {
        readModeLayout.setVisibility(APINSO_MainActivity.nightModeEnabled ? View.VISIBLE : View.GONE);
        super.onResume();
    }
}
