/*
 * Presents six web pages in scrollable tabs, each page a NewsFragment whose address
 * JobsPagerAdapter passes under the "web_url" argument. onCreate sets up the ViewPager with that
 * adapter, has the TabLayout mirror the adapter's pages and titles, then pads the tabs with fixed
 * margins. The read-mode overlay follows the static night mode flag of APINSO_MainActivity on each
 * resume. Back steps to the first tab before handing the press on.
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

public class APINSO_TabJobsActivity extends AppCompatActivity {
    /**
     * Shared between onCreate, which assigns it, and onBackPressed, which reads and moves its
     * page.
     */
    public ViewPager viewPager;
    public RelativeLayout readModeLayout;


    @Override
    public void onBackPressed() {
        // This covers any page but the first: back from page 5 lands directly on page 0, not on
        // page 4.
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
        // The same layout serves the other tab activities; it must hold r_readMode, tab_layout and
        // pager.
        setContentView(R.layout.apinso_activity_tab_news);
        readModeLayout = findViewById(R.id.r_readMode);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Scrollable mode lets the six tabs, widened by the margins set below, run past the screen
        // edge and be scrolled into view.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        APINSO_TabJobsActivity.JobsPagerAdapter adapter = new APINSO_TabJobsActivity.JobsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        tabLayout.setupWithViewPager(viewPager);

        // Six pages means at most five others around any page, within the limit of six, so all six
        // fragments stay in memory once created.
        viewPager.setOffscreenPageLimit(6);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Depends on TabLayout's internal view tree: child 0 is the tab strip and its children
            // are the tab views in order.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            if (i == 0) {
                p.setMargins(370, 0, 200, 0);
            } else {
                p.setMargins(0, 0, 200, 0);
            }
            // Needed because the margins were changed on the existing params object.
            tab.requestLayout();
        }

    }


    @Override
    public void onResume() {
        if (APINSO_MainActivity.nightModeEnabled) {
            readModeLayout.setVisibility(View.VISIBLE);
        } else {
            readModeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    public class JobsPagerAdapter extends FragmentPagerAdapter {

        public JobsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            // Six positions, 0 to 5; the switches in getPageTitle and getItem give 0 to 4 their
            // own case and leave 5 to default.
            return 6;
        }

        // tab title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Indeed";

                case 1:
                    return "TimesJob";

                case 2:
                    return "FresherWorld";

                case 3:
                    return "Government Jobs";

                case 4:
                    return "SarkariResult";

                default:
                    return "International Jobs";


            }
        }

        // fragment for a page
        @Override
        public Fragment getItem(int position) {
            // Declared without a value; the compiler accepts the return below only because every
            // branch of the switch assigns it.
            Fragment fragment;
            Bundle bundle;

            switch (position) {
                case 0:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.indeed.co.in/");
                    fragment.setArguments(bundle);
                    break;

                case 1:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.timesjobs.com/");
                    fragment.setArguments(bundle);
                    break;

                case 2:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.freshersworld.com/");
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "http://www.freejobalert.com/");
                    fragment.setArguments(bundle);
                    break;
                case 4:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.sarkariresult.com/");
                    fragment.setArguments(bundle);
                    break;
                default:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://careersinternational.com/find-a-job/");
                    fragment.setArguments(bundle);
            }

            return fragment;
        }
    }


}
