/*
 * Shows five local-listing web searches as swipeable tabs, each page a NewsFragment handed a fixed
 * address under the "web_url" argument. onCreate inflates the tab layout, plugs
 * ArroundMePagerAdapter into the ViewPager, lets the TabLayout build its tabs from the adapter
 * titles, and then spaces those tabs. onResume shows or hides an overlay from the static night
 * mode flag in APINSO_MainActivity. Back presses step to the first tab before leaving.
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

public class APINSO_TabArroundMeActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public RelativeLayout readModeLayout;


    /**
     * Back is a two-step exit: from tab 3 the first press jumps to tab 0, and only a press made
     * there leaves.
     */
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
        setContentView(R.layout.apinso_activity_tab_news);
        readModeLayout = findViewById(R.id.r_readMode);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // FragmentPagerAdapter first looks in the support FragmentManager for a fragment it
        // already made for a position and calls getItem only when none exists, so pages restored
        // after recreation keep their old arguments.
        APINSO_TabArroundMeActivity.ArroundMePagerAdapter adapter = new APINSO_TabArroundMeActivity.ArroundMePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        tabLayout.setupWithViewPager(viewPager);

        // With five pages, a limit of six keeps all of them alive: opening at page 0 also creates
        // pages 1 to 4, and swiping never destroys one.
        viewPager.setOffscreenPageLimit(6);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Child 0 of the TabLayout is taken as the strip holding the tab views, and its i-th
            // child as tab i; the cast assumes MarginLayoutParams.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            if (i == 0) {
                // Margins are in pixels; the first tab alone gets a 370 left margin, and every tab
                // gets a 200 right margin.
                p.setMargins(370, 0, 200, 0);
            } else {
                p.setMargins(0, 0, 200, 0);
            }
            // Editing the params in place does not re-measure the view; this applies the new
            // margins.
            tab.requestLayout();
        }

    }


    @Override
    public void onResume() {
        // The flag is read on every resume, so a change made to it while this screen was hidden
        // shows on return.
        if (APINSO_MainActivity.nightModeEnabled) {
            readModeLayout.setVisibility(View.VISIBLE);
        } else {
            readModeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    public class ArroundMePagerAdapter extends FragmentPagerAdapter {

        public ArroundMePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            // getPageTitle and getItem both send position 4 to their default branch, so raising
            // this count without new cases would repeat the last title and page.
            return 5;
        }

        // tab title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {


                case 0:
                    return "ATMs";
                case 1:
                    return "Petrol Pump";
                case 2:
                    return "Restaurants";
                case 3:
                    return "Hospitals";
                default:
                    return "Banks";
            }
        }

        // fragment for a page
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle;

            // The address travels only in the argument Bundle, which the platform keeps when it
            // recreates the fragment.
            switch (position) {

                case 0:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.bing.com/entityexplore?q=atms&filters=segment%3a%22local%22&entityListType=Local&carouselRead=True&maxTotalCount=30&ypids=YN4070x520713569%252cYN4070x837908289491940731%252cYN4070x8171572721722076377%252cYN4070x12166416694310078113%252cYN4070x9654127170942844426&eeptype=LocalListing&CommonCat=90000&RefEnabled=1");
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.bing.com/entityexplore?q=petrol%20pumps&filters=segment%3a%22local%22&entityListType=Local&carouselRead=True&maxTotalCount=30&ypids=YN4070x16227317285554406200%252cYN4070x1865392417174808696%252cYN4070x9135926113401361362%252cYN4070x4727110449050072138%252cYN4070x3665269210118823052&eeptype=LocalListing&CommonCat=90089&RefEnabled=1");
                    fragment.setArguments(bundle);
                    break;

                case 2:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.bing.com/entityexplore?q=restaurants%20and%20bars&filters=segment%3a%22local%22&entityListType=Restaurant&cacheid=744d403a-2415-4b0b-a64c-f748afecd68f&eeptype=LocalListingAjax&CommonCat=90287&RefEnabled=1");
                    fragment.setArguments(bundle);
                    break;

                case 3:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.bing.com/entityexplore?q=hospitals&filters=segment%3a%22local%22&entityListType=Local&carouselRead=True&maxTotalCount=30&ypids=YN4070x5367493042066161912%252cYN4070x2472670331723454915%252cYN4070x518726328%252cYN4070x9896399971603973167%252cYN4070x13166723851324050634&eeptype=LocalListing&CommonCat=91348&RefEnabled=1");
                    fragment.setArguments(bundle);
                    break;

                default:
                    bundle = new Bundle();
                    fragment = new NewsFragment();
                    bundle.putString("web_url", "https://www.bing.com/entityexplore?q=banks&filters=segment%3a%22local%22&entityListType=Local&carouselRead=True&maxTotalCount=30&ypids=YN4070x5340543088350657739%252cYN4070x504697543%252cYN4070x8860277206810605375%252cYN4070x4293907862299653993%252cYN4070x12226445172125956872&eeptype=LocalListing&CommonCat=90122&RefEnabled=1");
                    fragment.setArguments(bundle);
                    break;
            }
            // Never null: every branch, the default included, assigns fragment.
            return fragment;
        }
    }


}
