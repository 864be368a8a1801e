/*
 * Shows four tech news sites in swipeable tabs. Each page is a NewsFragment that gets its site
 * address through the "web_url" argument. onCreate attaches the adapter to the ViewPager, lets
 * TabLayout build its tabs from the adapter's titles, and then sets pixel margins on those tab
 * views. Back returns to the first tab before it leaves the activity, and each resume reads a
 * static flag in APINSO_MainActivity to decide whether the overlay shows.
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

public class APINSO_TabTechNewsActivity extends AppCompatActivity {
    public ViewPager pager;
    public RelativeLayout readModeLayout;

    public class TechNewsPagerAdapter extends FragmentPagerAdapter {
        public TechNewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // getPageTitle and getItem must cover positions 0 to 3, and position 3 falls to the
            // default branch in both.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Gadgets";
                case 1:
                    return "Digit";
                case 2:
                    return "GSM Arena";
                default:
                    return "Cnet";
            }
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the position, so each page's address is stored once in the fragment's arguments.
            Bundle args;
            NewsFragment newsFragment;
            switch (position) {
                case 0:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://gadgets.ndtv.com/");
                    newsFragment.setArguments(args);
                    return newsFragment;
                case 1:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://www.digit.in/");
                    newsFragment.setArguments(args);
                    return newsFragment;
                case 2:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://www.gsmarena.com/");
                    newsFragment.setArguments(args);
                    return newsFragment;
                default:
                    args = new Bundle();
                    newsFragment = new NewsFragment();
                    args.putString("web_url", "https://www.cnet.com/");
                    newsFragment.setArguments(args);
                    return newsFragment;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apinso_activity_tab_news);
        this.readModeLayout = findViewById(R.id.r_readMode);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        this.pager = findViewById(R.id.pager);
        // The value 0 selects GRAVITY_FILL and MODE_SCROLLABLE, so the tab strip scrolls sideways
        // when the tabs are wider than the screen.
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(0);
        this.pager.setAdapter(new TechNewsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(this.pager);
        // The limit of 6 is above the 4 pages, so all pages are built at the start and none is
        // destroyed when it is swiped off screen.
        this.pager.setOffscreenPageLimit(6);
        // Indent the first tab and space out the following ones
        ViewGroup viewgroup = (ViewGroup) tabLayout.getChildAt(0);
        // This loop must run after setupWithViewPager, because that call creates the tab views.
        // Child 0 of the TabLayout is its inner strip, and the strip's children are the tabs in
        // order. Margins are raw pixels: tab 0 gets 370 on the left and 200 on the right, and each
        // later tab gets 200 on the right.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab_margin = viewgroup.getChildAt(i);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tab_margin.getLayoutParams();
            if (i == 0) {
                mlp.setMargins(370, 0, 200, 0);
            } else {
                mlp.setMargins(0, 0, 200, 0);
            }
            // New margins take effect only after a fresh layout pass, which this call requests.
            tab_margin.requestLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: on "GSM Arena" (position 2), one press shows "Gadgets", and a second press
        // closes the activity.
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
