/*
 * Lists six web pages as swipeable tabs, each a NewsFragment that NewsPagerAdapter gives an
 * address through the "web_url" argument. onCreate connects the layout, adapter, ViewPager and
 * TabLayout, then adjusts the generated tab views. onResume sets the overlay from the static night
 * mode flag in APINSO_MainActivity. onBackPressed sends the user to the first tab before passing
 * the press on.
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

public class APINSO_TabNewsActivity extends AppCompatActivity {
    /**
     * Kept as a field so that onBackPressed can read and change the page shown.
     */
    public ViewPager viewPager;
    public RelativeLayout readModeLayout;


    @Override
    public void onBackPressed() {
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
        // Every lookup below depends on this layout defining the ids r_readMode, tab_layout and
        // pager.
        setContentView(R.layout.apinso_activity_tab_news);
        readModeLayout = findViewById(R.id.r_readMode);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // One adapter is built per onCreate; fragments restored by the support FragmentManager
        // after recreation are reused by it rather than rebuilt.
        APINSO_TabNewsActivity.NewsPagerAdapter adapter = new APINSO_TabNewsActivity.NewsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        // Builds six tabs titled by getPageTitle and links tab taps and swipes to the pager's
        // current item.
        tabLayout.setupWithViewPager(viewPager);

        // With six pages, any page is at most five away from the current one, inside the limit of
        // six, so none is unloaded.
        viewPager.setOffscreenPageLimit(6);

        // getTabCount is six here because setupWithViewPager has already run.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            if (i == 0) {
                // Margins in pixels: the leading 370 indents the first tab, and the 200 on the
                // right spaces each tab from the next.
                p.setMargins(370, 0, 200, 0);
            } else {
                p.setMargins(0, 0, 200, 0);
            }
            tab.requestLayout();
        }

    }

    @Override
    public void onResume() {
        // Re-read on each resume because the flag is a static field that another activity can
        // change meanwhile.
        if (APINSO_MainActivity.nightModeEnabled) {
            readModeLayout.setVisibility(View.VISIBLE);
        } else {
            readModeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }


    public class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            // Positions 0 to 5, with 5 reaching the default branch in both switches below.
            return 6;
        }

        // tab title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "OneIndia";

                case 1:
                    return "Bhaskar";

                case 2:
                    return "Live";

                case 3:
                    return "Rediff";

                case 4:
                    return "NDTV";

                default:
                    return "Yahoo";


            }
        }

        // fragment for a page
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle;
            // Each branch makes its own Bundle and fragment, so no two pages share arguments.
            switch (position) {
                case 0:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.oneindia.com/");
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.bhaskar.com/");
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.google.com/search?q=live+news&oq=live+news&aqs=chrome..69i57j0l4j69i60j69i61j69i60.2191j1j9&sourceid=chrome&ie=UTF-8");
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.rediff.com/news");
                    fragment.setArguments(bundle);
                    break;
                case 4:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.ndtv.com/");
                    fragment.setArguments(bundle);
                    break;
                default:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://in.news.yahoo.com/");
                    fragment.setArguments(bundle);


            }

            // Non-null on every path, since the default branch covers 5 and any other value.
            return fragment;
        }
    }


}
