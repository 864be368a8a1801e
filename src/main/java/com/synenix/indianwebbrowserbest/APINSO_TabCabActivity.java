/*
 * Shows two web pages as swipeable tabs, each a NewsFragment that CabPagerAdapter hands a fixed
 * address under the "web_url" argument. onCreate inflates the shared layout, attaches the adapter,
 * lets the TabLayout build one tab per page and then sets tab margins. onResume shows or hides an
 * overlay from APINSO_MainActivity.nightModeEnabled, and back first returns to the first tab.
 */
package com.synenix.indianwebbrowserbest;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.browser.NewsFragment;

import com.google.android.material.tabs.TabLayout;

public class APINSO_TabCabActivity extends AppCompatActivity {
    /**
     * Read by onBackPressed to find and change the current page; it is assigned in onCreate.
     */
    public ViewPager viewPager;
    public RelativeLayout readModeLayout;


    @Override
    public void onBackPressed() {
        // With two pages this means page 1, so back from there returns to page 0.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            // on the first tab, hand the back press on
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apinso_activity_tab_news);
        readModeLayout = findViewById(R.id.r_readMode);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        APINSO_TabCabActivity.CabPagerAdapter adapter = new APINSO_TabCabActivity.CabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        // Makes the tabs from getCount and getPageTitle, so the margin loop below must follow it
        // to find them.
        tabLayout.setupWithViewPager(viewPager);

        // Only two pages exist, so a limit of six means both are created at once and neither is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(6);

        // Runs twice here: tab 0 gets margins of 370 left and 200 right, tab 1 only 200 right, all
        // in pixels.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            if (i == 0) {
                p.setMargins(370, 0, 200, 0);
            } else {
                p.setMargins(0, 0, 200, 0);
            }
            tab.requestLayout();
        }

    }


    @Override
    public void onResume() {
        // The night mode flag is static and owned by another activity; checking it on each resume
        // keeps the overlay current after returning.
        if (APINSO_MainActivity.nightModeEnabled) {
            readModeLayout.setVisibility(View.VISIBLE);
        } else {
            readModeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    public class CabPagerAdapter extends FragmentPagerAdapter {

        public CabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            return 2;
        }

        // tab title
        @Override
        public CharSequence getPageTitle(int position) {
            // Position 1, and any other position, falls to the default title.
            switch (position) {
                case 0:
                    return "Ola";
                default:
                    return "Uber";
            }
        }

        // fragment for a page
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle;

            switch (position) {
                case 0:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.olacabs.com/");
                    fragment.setArguments(bundle);
                    break;
                default:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.uber.com/in/en/");
                    fragment.setArguments(bundle);
                    break;

            }

            return fragment;
        }
    }


}
