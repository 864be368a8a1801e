/*
 * Hosts four web pages as swipeable tabs; MusicPagerAdapter gives each a NewsFragment with its
 * address in the "web_url" argument, plus a tab title. onCreate wires the adapter into the
 * ViewPager and the TabLayout to the ViewPager, in that order, then spaces the tabs. onResume
 * mirrors APINSO_MainActivity's static night mode flag onto an overlay, and back jumps to the
 * first tab before leaving.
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

public class APINSO_TabMusicActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and used by onBackPressed.
     */
    public ViewPager viewPager;
    public RelativeLayout readModeLayout;


    @Override
    public void onBackPressed() {
        // From page 2, say, one press returns to page 0, and a second press there is handled by
        // the superclass.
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

        // Built with the support FragmentManager, which holds the page fragments; the adapter
        // reuses any it finds for a position instead of calling getItem again.
        APINSO_TabMusicActivity.MusicPagerAdapter adapter = new APINSO_TabMusicActivity.MusicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        tabLayout.setupWithViewPager(viewPager);

        // There are four pages, so all are created when the screen opens and the limit of six
        // never causes one to be dropped.
        viewPager.setOffscreenPageLimit(6);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            if (i == 0) {
                // Pixel margins: 370 before the first tab and 200 after every tab, so four tabs
                // take 370 + 4 × 200 = 1170 pixels of margin.
                p.setMargins(370, 0, 200, 0);
            } else {
                p.setMargins(0, 0, 200, 0);
            }
            tab.requestLayout();
        }

    }


    @Override
    public void onResume() {
        // The overlay is visible only while the static flag is true; otherwise it is GONE, so it
        // takes no space in the layout.
        if (APINSO_MainActivity.nightModeEnabled) {
            readModeLayout.setVisibility(View.VISIBLE);
        } else {
            readModeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    public class MusicPagerAdapter extends FragmentPagerAdapter {

        public MusicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            // Positions 0 to 3; position 3 has no case of its own and is served by the default
            // branches.
            return 4;
        }

        // tab title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Hungama";

                case 1:
                    return "Gaana";
                case 2:
                    return "Radio";


                default:
                    return "RadioBox";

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
                    bundle.putString("web_url", "https://www.hungama.com/");
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://gaana.com/");
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://onlineradios.in/");
                    fragment.setArguments(bundle);
                    break;

                default:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    // Reached for position 3 and any position outside 0 to 2.
                    bundle.putString("web_url", "https://onlineradiobox.com/in/");
                    fragment.setArguments(bundle);
            }

            return fragment;
        }
    }


}
