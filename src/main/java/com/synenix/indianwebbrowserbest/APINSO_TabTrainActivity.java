/*
 * Shows five Indian railway sites in swipeable tabs, each as a NewsFragment that gets its starting
 * address through the "web_url" argument. It reuses the tech news tab layout. onCreate connects
 * the adapter, the ViewPager and the TabLayout, then spaces out the generated tab views. Back
 * first returns to the leftmost tab, and onResume sets the overlay's visibility from
 * APINSO_MainActivity's static night mode flag.
 */
package com.synenix.indianwebbrowserbest;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.browser.NewsFragment;

import com.google.android.material.tabs.TabLayout;

public class APINSO_TabTrainActivity extends AppCompatActivity {
    public ViewPager pager;
    public RelativeLayout readModeLayout;

    public class TrainPagerAdapter extends FragmentPagerAdapter {
        public TrainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This count bounds both switch statements below, so position 4 is the only one that
            // reaches the default branches.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // Titles and addresses are matched by position only. Example: position 1,
                    // "Check Status", opens the live train status page, and position 0 opens the
                    // PNR status page.
                    return "PNR Status";
                case 1:
                    return "Check Status";
                case 2:
                    return "RailYatri";
                case 3:
                    return "Erail";
                default:
                    return "IRCTC";
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Called once per position, when no fragment is cached yet. The URL then stays in the
            // fragment's arguments, so a recreated fragment opens the same page.
            Bundle args;
            NewsFragment newsFragment;
            switch (position) {
                case 0:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://erail.in/pnr-status");
                    newsFragment.setArguments(args);
                    return newsFragment;
                case 1:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://www.railyatri.in/live-train-status");
                    newsFragment.setArguments(args);
                    return newsFragment;
                case 2:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://www.railyatri.in/");
                    newsFragment.setArguments(args);
                    return newsFragment;
                case 3:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://erail.in/");
                    newsFragment.setArguments(args);
                    return newsFragment;
                default:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://www.irctc.co.in/nget/train-search");
                    newsFragment.setArguments(args);
                    return newsFragment;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apinso_activity_tab_news);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        this.pager = findViewById(R.id.pager);
        this.readModeLayout = findViewById(R.id.r_readMode);
        // The value 0 means GRAVITY_FILL and MODE_SCROLLABLE, so five tabs that don't fit on
        // screen can be scrolled.
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(0);
        this.pager.setAdapter(new TrainPagerAdapter(getSupportFragmentManager()));
        // This must come after setAdapter, because the tabs and their titles are built from the
        // adapter.
        tabLayout.setupWithViewPager(this.pager);
        // A limit of 6 covers all 5 pages, so each page is created up front and kept alive while
        // the user switches between tabs.
        this.pager.setOffscreenPageLimit(6);
        // Indent the first tab and space out the following ones
        ViewGroup viewgroup = (ViewGroup) tabLayout.getChildAt(0);
        // The TabLayout's first child is the strip that holds the tab views. The first tab is
        // indented 370 pixels, and each tab gets a 200 pixel gap on its right. requestLayout
        // applies each change.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab_margin = viewgroup.getChildAt(i);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tab_margin.getLayoutParams();
            if (i == 0) {
                mlp.setMargins(370, 0, 200, 0);
            } else {
                mlp.setMargins(0, 0, 200, 0);
            }
            tab_margin.requestLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: on "Erail" (position 3), Back jumps to "PNR Status", and the next Back leaves
        // the activity.
        if (this.pager.getCurrentItem() != 0) {
            this.pager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // Show the overlay only while the mode is switched on
        if (APINSO_MainActivity.nightModeEnabled) {
            // The flag is read on each resume so a change made elsewhere takes effect on return.
            this.readModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.readModeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }
}
