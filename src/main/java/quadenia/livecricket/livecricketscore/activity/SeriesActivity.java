/*
 * Shows one cricket series in five fixed tabs. The toolbar title comes from the "series_name"
 * intent extra, and an optional "position" extra picks the starting tab. onCreate starts loading
 * an interstitial ad and a banner, then wires SeriesPagerAdapter to the ViewPager and the
 * TabLayout. Pressing back goes through onBackPressed, which shows the interstitial if it has
 * finished loading and closes the screen after it, requesting a fresh ad along the way.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.fragments.AllMatchesFragment;
import quadenia.livecricket.livecricketscore.fragments.AllMatchesFragment2;
import quadenia.livecricket.livecricketscore.fragments.PointTableFragment;
import quadenia.livecricket.livecricketscore.fragments.SeriesStatsFragment;
import quadenia.livecricket.livecricketscore.fragments.SeriesVenuesFragment;

public class SeriesActivity extends AppCompatActivity {


    TabLayout tabLayout;
    ViewPager viewPager;
    String seriesName;
    /**
     * Created and loaded in onCreate. onBackPressed calls isLoaded() on it, so it must exist
     * before back can be pressed.
     */
    private InterstitialAd interstitialAd;
    private ProgressBar adProgressBar;
    TextView adStatusText;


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

    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_theme);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * A progress dialog is shown first. When isLoaded() is true the screen closes from the listener's
     * onAdClosed(); otherwise it closes straight away.
     */
    @Override
    public void onBackPressed() {
        // Shown before the ad check so it covers the wait. Each branch dismisses it before the
        // screen closes.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Advertisement....");
        progressDialog.show();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

            // The listener is attached after show(). Its onAdClosed runs once the user dismisses
            // the ad.
            interstitialAd.setAdListener(new AdListener() {
                
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A new request is made right away because an interstitial that has been shown
                    // cannot be shown again.
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    adRequestBuilder.addTestDevice("1EFF7F7557CC1E9A59C68EF274FBC7E5");
                    interstitialAd.loadAd(adRequestBuilder.build());
                    // The default back handling runs only while the dialog is still showing;
                    // finish() is called either way.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        SeriesActivity.super.onBackPressed();
                    }
                    finish();

                }
            });

        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                SeriesActivity.super.onBackPressed();
            }
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar(this);
        setContentView(R.layout.activity_series);

        // getStringExtra returns null when the extra is absent, and that null is then passed to
        // setTitle.
        seriesName = getIntent().getStringExtra("series_name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(seriesName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);

        adProgressBar = findViewById(R.id.progreesBar_ads);

        adStatusText = findViewById(R.id.text_ads_fb);

        // prepare the Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));

        // Loading starts at creation so the ad has the whole visit to become ready before
        // onBackPressed checks it.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("1EFF7F7557CC1E9A59C68EF274FBC7E5");
        interstitialAd.loadAd(adRequestBuilder.build());

        setupBannerAd();
        
        
        
        
        viewPager = findViewById(R.id.viewPager);

        SeriesPagerAdapter seriesPagerAdapter = new SeriesPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(seriesPagerAdapter);

        // setCurrentItem runs before setupWithViewPager so the linked TabLayout starts on the same
        // tab. For example, position 3 opens "POINTS TABLE". ViewPager clamps values above 4 to
        // the last tab.
        if (getIntent().hasExtra("position")) {
            viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        }

        tabLayout.setupWithViewPager(viewPager);


    }


    /**
     * Five fixed pages; getPageTitle and getItem return null for any position outside 0 to 4.
     */
    public class SeriesPagerAdapter extends FragmentPagerAdapter {

        SeriesPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            // Keep this in step with the five branches in getPageTitle and getItem.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles and fragments share the same index order; for example, position 2 gives
            // "VENUES" and SeriesVenuesFragment.
            if (position == 0) {
                return "MATCHES";
            } else if (position == 1) {
                return "TEAMS";
            } else if (position == 2) {
                return "VENUES";
            } else if (position == 3) {
                return "POINTS TABLE";
            } else if (position == 4) {
                return "STATS";
            } else {
                return null;
            }
        }

        @Override
        public Fragment getItem(int position) {

            // Every call builds a new fragment. Index 1, titled "TEAMS", uses AllMatchesFragment2.
            if (position == 0) {
                //return Fragment by position
                return new AllMatchesFragment();
            } else if (position == 1) {
                //return Fragment by position
                return new AllMatchesFragment2();
            } else if (position == 2) {
                //return Fragment by position
                return new SeriesVenuesFragment();
            } else if (position == 3) {
                //return Fragment by position
                return new PointTableFragment();
            } else if (position == 4) {
                //return Fragment by position
                return new SeriesStatsFragment();
            } else {
                return null;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate closes the screen directly, skipping the
            // interstitial flow in onBackPressed.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
