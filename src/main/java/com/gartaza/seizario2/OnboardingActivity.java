/*
 * Runs a seven-step onboarding screen: a ViewPager fed by OnboardingPagerAdapter shows one
 * fragment per step, and the framework action bar carries one numbered tab per page. Swiping
 * selects the matching tab through the page listener, and tapping a tab moves the pager through
 * onTabSelected, so the two stay on the same index. Every page has a skip button that, like the
 * back key, launches ProfileActivity as the root of a fresh task. The page fragments read the
 * static appContext set in onCreate, so they depend on an activity instance having been created
 * first; the last page can also open a video.
 */
package com.gartaza.seizario2;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.firebase.ProfileActivity;


/**
 *  This is the main activity for the onboarding.
 */
public class OnboardingActivity extends FragmentActivity implements ActionBar.TabListener {

    /**
     * Written in onCreate and read by every page's skip listener to build its intent; it holds the
     * application context, so it is not tied to this activity's lifetime.
     */
    public static Context appContext;
    /**
     * Its getCount decides both how many pages exist and how many tabs onCreate adds.
     */
    public OnboardingPagerAdapter pagerAdapter;
    /**
     * Bound to the adapter in onCreate; onTabSelected moves it to the tapped tab's index.
     */
    public ViewPager viewPager;
    /**
     * Read from the FirstTime key, true when that key has never been written.
     */
    public boolean firstTime;
    /**
     * Private preferences file, also opened under the same name by OnboardingSelectEntry.
     */
    public SharedPreferences prefs;

    /**
     * When back is pressed, take user to profile activity
     */
    @Override
    public void onBackPressed() {
        // Leaving onboarding by the back key goes forward to ProfileActivity rather than to
        // whatever screen started this one.
        Intent intent = new Intent(OnboardingActivity.this, ProfileActivity.class);
        if (Build.VERSION.SDK_INT < 24) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // NEW_TASK together with CLEAR_TASK empties the target task before ProfileActivity starts,
        // so it becomes the root and back from it cannot return to onboarding; on every API level
        // both flags end up set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Ends this instance too, without calling the default back handling.
        finish();
        return;
    }

    /**
     * Creates activity with PagerAdapter
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the pager creates any page, because the pages' skip listeners read
        // it.
        appContext = getApplicationContext();
        setContentView(R.layout.onboarding_main);
        // For shared preferences file/data
        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Inits firebase analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Initialize the PagerAdapter
        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());
        // For navigation
        final ActionBar actionBar = getActionBar();
        // Home button, up arrow, icon and title are all hidden so the bar shows only the step
        // tabs.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Tab navigation mode is what makes the tabs added below visible; getActionBar must return
        // a bar here, so the activity's theme has to provide one.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        firstTime = prefs.getBoolean("FirstTime", true);
        // Fetch page viewer
        viewPager = (ViewPager) findViewById(R.id.pager);
        // bind adapter to page viewer
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab strip in step with swipes: landing on page index 3 selects tab index 3,
        // which then reaches onTabSelected with the same position.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            actionBar.setSelectedNavigationItem(position);
            }
        });
        // For each step in onboarding, insert a tab
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // One tab per page, labelled from 1, so seven pages give tabs "1" to "7"; the first
            // tab added is selected automatically, which calls onTabSelected and so needs
            // viewPager to be bound above.
            actionBar.addTab(actionBar.newTab().setText("" + (i + 1)).setTabListener(this));
        }
        return;
    }

    /**
     * Shows the (empty) options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true with no items added, so the menu shows nothing.
        return true;

    }

    /**
     * Nothing happens here.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Nothing
    }

    /**
     * Shows the page that belongs to the selected tab
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Tab positions equal page indexes because onCreate adds the tabs in page order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Nothing happens here.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Currently a no-op
    }

    /**
     * Supplies the onboarding pages to the pager
     */
    public static class OnboardingPagerAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter keeps each created page in the fragment manager and calls getItem
         * only for a page it does not hold yet.
         */
        public OnboardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns each fragment for onboarding
         */
        @Override
        public Fragment getItem(int i) {
            // Maps a page index to a fresh fragment: indexes 0 to 5 are the text steps and index 6
            // is the video step.
            switch(i) {
                case 0 : {
                    return new PageZeroFragment();
                }
                case 1 : {
                    return new PageOneFragment();
                }
                case 2 : {
                    return new PageTwoFragment();
                }
                case 3 : {
                    return new PageThreeFragment();
                }
                case 4 : {
                    return new PageFourFragment();
                }
                case 5 : {
                    return new PageFiveFragment();
                }
                case 6 : {
                    return new VideoPageFragment();
                }
                // Any index outside 0 to 6 falls back to page zero; the pager does not ask for one
                // while getCount returns 7.
                default: {
                    return new PageZeroFragment();
                }
            }
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem; onCreate also uses it to count the tabs.
            return 7;
        }
    }

    /**
     * Page Zero Fragment
     */
    public static class PageZeroFragment extends Fragment {
        /**
         * Holds the view inflated in onCreateView.
         */
        public View rootView;

        /**
         * The framework recreates fragments through a public no-argument constructor, so this must
         * stay.
         */
        public PageZeroFragment() {
        }

        /**
         * Inflates without attaching, since the pager adds the returned view to its container
         * itself.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState ) {
            // Fetch layout
            rootView = inflater.inflate( R.layout.onboarding_layout_0, container, false);
            // When skip is clicked, bring user to profile activity
            rootView.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the activity's static context, so it relies on
                    // OnboardingActivity.onCreate having run.
                    Intent intent = new Intent(OnboardingActivity.appContext, ProfileActivity.class);
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Same flags as onBackPressed: ProfileActivity becomes the root of a cleared
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Called on the fragment, so the launch goes through its host activity.
                    startActivity(intent);
                }
            });
            return rootView;
        }
    }

    /**
     * Page One Fragment
     */
    public static class PageOneFragment extends Fragment {
        public View rootView;
        /**
         * Like every page fragment here, keeps an empty public constructor for recreation by the
         * framework.
         */
        public PageOneFragment() {}

        /**
         * Layout for page one
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState ) {
            // Fetch layout
            rootView = inflater.inflate(R.layout.onboarding_layout_1, container, false);
            // When skip is clicked, take user to profile activity
            rootView.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip works exactly as on page zero.
                    Intent intent = new Intent(OnboardingActivity.appContext, ProfileActivity.class);
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            return rootView;
        }

    }

    /**
     * Page Two Fragment
     */
    public static class PageTwoFragment extends Fragment {
        public View rootView;
        public PageTwoFragment() {}

        /**
         * Layout for page two
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState ) {
            // Fetch layout
            rootView = inflater.inflate( R.layout.onboarding_layout_2, container, false);
            // Skip listener identical to page zero's, opening ProfileActivity in a cleared task.
            rootView.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnboardingActivity.appContext, ProfileActivity.class);
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            return rootView;
        }
    }

    /**
     * Page Three Fragment
     */
    public static class PageThreeFragment extends Fragment {
        public View rootView;
        public PageThreeFragment() {}

        /**
         * Layout for page three
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState ) {
            // Fetch layout
            rootView = inflater.inflate( R.layout.onboarding_layout_3, container, false);
            rootView.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same skip path as the earlier pages.
                    Intent intent = new Intent(OnboardingActivity.appContext, ProfileActivity.class);
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            // Inflate the layout for this fragment
            return rootView;
        }

    }

    /**
     * Page Four Fragment
     */
    public static class PageFourFragment extends Fragment {
        public View rootView;
        public PageFourFragment() {}

        /**
         * Layout for page four
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState ) {
            // Fetch layout
            rootView = inflater.inflate( R.layout.onboarding_layout_4, container, false);
            rootView.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip again leads to ProfileActivity with the task cleared.
                    Intent intent = new Intent(OnboardingActivity.appContext, ProfileActivity.class);
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            return rootView;
        }

    }

    /**
     * PageFifthFragment
     */
    public static class PageFiveFragment extends Fragment {
        public View rootView;
        public PageFiveFragment() {}

        /**
         * LayoutForPageFive
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState ) {
            // Fetch layout
            rootView = inflater.inflate( R.layout.onboarding_layout_5, container, false);
            rootView.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last text step keeps the same skip behaviour.
                    Intent intent = new Intent(OnboardingActivity.appContext, ProfileActivity.class);
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            return rootView;
        }

    }

    /**
     * VideoPageFragment
     */
    public static class VideoPageFragment extends Fragment {
        public View rootView;
        public VideoPageFragment() {}

        /**
         * LayoutForVideoPage
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState ) {
            // Fetch layout
            rootView = inflater.inflate( R.layout.onboarding_layout_6, container, false);

            // Both ids must exist in onboarding_layout_6, and both views are cast to Button.
            Button skipButton = (Button) rootView.findViewById(R.id.skip_button);
            Button videoButton = (Button) rootView.findViewById(R.id.video_button);
            // Skip here works as on the other pages.
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnboardingActivity.appContext, ProfileActivity.class);
                    if (Build.VERSION.SDK_INT < 24){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            // Sends an ACTION_VIEW intent with a fixed web address, letting the system pick a
            // browser or video app to show it.
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/381hImHVCUw"));
                    startActivity(intent);
                }
            });


            return rootView;
        }

    }
}
