/*
 * Shows cricket fixtures in three swipeable tabs whose labels and fragments depend on the "type"
 * string passed in the launching intent. onCreate sets up the status bar, banner ad and toolbar,
 * and reads the type through applyToolbarTitle. It then attaches SchedulePagerAdapter to the
 * ViewPager and links the TabLayout to it. The adapter reads the selectedType field each time it
 * builds a title or a fragment, so that field must be set before the pager is wired. A
 * connectivity listener shows a snackbar on the coordinatorLayout whenever the device goes
 * offline.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;
import quadenia.livecricket.livecricketscore.fragments.AllScheduleFragment;
import quadenia.livecricket.livecricketscore.fragments.AllScheduleFragment2;
import quadenia.livecricket.livecricketscore.fragments.ScheduleFragment;
import quadenia.livecricket.livecricketscore.fragments.ScheduleFragment2;
import quadenia.livecricket.livecricketscore.fragments.ScheduleTypeOneFragment;
import quadenia.livecricket.livecricketscore.fragments.ScheduleTypeTwoFragment;
import quadenia.livecricket.livecricketscore.fragments.ScheduleFragment3;
import quadenia.livecricket.livecricketscore.fragments.CountryScheduleFragment;
import quadenia.livecricket.livecricketscore.fragments.SeriesScheduleFragment;
import quadenia.livecricket.livecricketscore.fragments.CategoryOneScheduleFragment;
import quadenia.livecricket.livecricketscore.fragments.CategoryTwoScheduleFragment;
import quadenia.livecricket.livecricketscore.fragments.ScheduleFragment4;

public class ScheduleActivity extends AppCompatActivity  {


    TabLayout tabLayout;
    ViewPager viewPager;
    SnackbarHelper connectionHelper;
    RelativeLayout coordinatorLayout;
    Toolbar toolbar;
    /**
     * Holds the intent's "type" extra. Both the toolbar title and every branch of
     * SchedulePagerAdapter compare against it, ignoring case.
     */
    String selectedType;
    private ProgressBar adProgressBar;
    TextView adStatusText;

    /**
     * The banner is requested once here. The listener's onAdFailedToLoad(int) hides the view and onAdLoaded() shows it
     * again, so a failed load leaves no empty space.
     */
    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adView.loadAd(adRequestBuilder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Stores the "type" extra in selectedType and picks a title for the four known values,
     * ignoring case, so "t20" gives "T20 Leagues". Any other value is still stored but keeps the
     * toolbar's default title. Without the extra, selectedType stays null.
     */
    private void applyToolbarTitle() {
        if (getIntent().hasExtra("type")) {
            selectedType = getIntent().getExtras().getString("type");
            if (selectedType.equalsIgnoreCase("All")) {
                toolbar.setTitle("All Fixtures");
            } else if (selectedType.equalsIgnoreCase("International")) {
                toolbar.setTitle("International Fixtures");
            } else if (selectedType.equalsIgnoreCase("T20")) {
                toolbar.setTitle("T20 Leagues");
            } else if (selectedType.equalsIgnoreCase("Domestic")) {
                toolbar.setTitle("Domestic Fixtures");
            }
        }
    }


    /**
     * Acts only on API 21 and above; older versions keep the window the theme made. The system-bar
     * flag must be added for setStatusBarColor to take effect, and the gradient drawable replaces
     * the window background.
     */
    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_theme);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar(this);
        setContentView(R.layout.activity_schedule);


        adProgressBar = findViewById(R.id.progreesBar_ads);

        adStatusText = findViewById(R.id.text_ads_fb);

        setupBannerAd();
        // The toolbar must be found before applyToolbarTitle, which writes its title. That title
        // is set before the toolbar becomes the support action bar.
        toolbar = findViewById(R.id.toolbar);
        applyToolbarTitle();
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        connectionHelper = new SnackbarHelper();

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        tabLayout = findViewById(R.id.tabs);
        // The first colour is used for unselected tab labels and the second for the selected one.
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#6FB98F"));

        viewPager = findViewById(R.id.viewPager);

        // The adapter is an inner class, so it reads this activity's selectedType directly rather
        // than receiving it as an argument.
        SchedulePagerAdapter commPagerAdapter = new SchedulePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(commPagerAdapter);
        // The tab labels are read from the adapter's getPageTitle(position) at this point, so selectedType
        // must already be set.
        tabLayout.setupWithViewPager(viewPager);


        // Registers with the shared checker instance. Only the disconnected case does anything
        // here; reconnecting triggers no reload on this screen.
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {

                if (!isConnected) {
                    connectionHelper.showNoInternetSnackbar(coordinatorLayout);
                }

            }
        });

    }

    /**
     * Three pages. Both getPageTitle and getItem handle positions 0 to 2 only.
     */
    public class SchedulePagerAdapter extends FragmentPagerAdapter {

        SchedulePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Keep this in step with the three cases in getPageTitle and getItem; any higher position would get a
            // null fragment.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {


            // A null or empty type yields no title for any tab. For a non-empty type, "All" gets
            // "All SERIES" as the first label, and every other value, even an unknown one, gets
            // "SERIES". Labels 1 and 2 are the same in both cases.
            if (selectedType != null && !selectedType.isEmpty()) {

                if (selectedType.equalsIgnoreCase("All")) {

                    switch (position) {
                        case 0:
                            return "All SERIES";
                        case 1:
                            return "COUNTRY";
                        case 2:
                            return "MONTH";
                    }
                } else {

                    switch (position) {
                        case 0:
                            return "SERIES";
                        case 1:
                            return "COUNTRY";
                        case 2:
                            return "MONTH";
                    }
                }
            } else {
                return null;
            }

            // Reached only for a non-empty type and a position outside 0 to 2. For example, type
            // "Domestic" with position 5 falls out of the switch and lands here.
            return "COUNTRY";
        }

        @Override
        public Fragment getItem(int position) {


            // Each of the four known types maps positions 0, 1 and 2 to its own three fragments,
            // building a new instance on every call. A null, empty or unrecognised type, such as
            // "Women", matches no branch and returns null for every position. getPageTitle still
            // gives labels for an unrecognised value.
            if (selectedType != null && !selectedType.isEmpty()) {

                if (selectedType.equalsIgnoreCase("All")) {
                    switch (position) {
                        case 0:
                            //return Fragment by position
                            return new AllScheduleFragment();
                        case 1:
                            //return Fragment by position
                            return new AllScheduleFragment2();
                        case 2:
                            //return Fragment by position
                            return new ScheduleFragment();

                    }
                } else if (selectedType.equalsIgnoreCase("International")) {
                    switch (position) {
                        case 0:
                            //return Fragment by position
                            return new SeriesScheduleFragment();
                        case 1:
                            //return Fragment by position
                            return new CountryScheduleFragment();
                        case 2:
                            //return Fragment by position
                            return new ScheduleFragment4();

                    }
                } else if (selectedType.equalsIgnoreCase("T20")) {
                    switch (position) {
                        case 0:
                            //return Fragment by position
                            return new ScheduleTypeTwoFragment();
                        case 1:
                            //return Fragment by position
                            return new ScheduleFragment2();
                        case 2:
                            //return Fragment by position
                            return new CategoryTwoScheduleFragment();

                    }
                } else if (selectedType.equalsIgnoreCase("Domestic")) {
                    switch (position) {
                        case 0:
                            //return Fragment by position
                            return new ScheduleTypeOneFragment();
                        case 1:
                            //return Fragment by position
                            return new ScheduleFragment3();
                        case 2:
                            //return Fragment by position
                            return new CategoryOneScheduleFragment();

                    }
                }
            } else {
                return null;
            }


            // Reached when the type is known but the position is outside 0 to 2, or when a
            // non-empty type matches none of the four branches.
            return null;


        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow enabled in onCreate arrives as android.R.id.home and closes the screen. The
        // item is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
