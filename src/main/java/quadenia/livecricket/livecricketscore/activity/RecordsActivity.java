/*
 * Shows a three-tab records screen, with batting, bowling and fastest pages paged by a ViewPager
 * whose titles feed a TabLayout, plus a banner ad and a full-screen interstitial. onCreate themes
 * the window, installs the toolbar as the action bar, wires the pager adapter to the tabs and
 * starts loading both ads. The interstitial loaded there is what onBackPressed checks, so back
 * navigation either waits for that ad to be closed or leaves at once when no ad is ready.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.fragments.BowlingStatsFragment;
import quadenia.livecricket.livecricketscore.fragments.RecordsFragment;
import quadenia.livecricket.livecricketscore.fragments.RecordsFragment2;

public class RecordsActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Created and first loaded in onCreate, so onBackPressed relies on onCreate having run; after
     * each close it is loaded again for the next back press.
     */
    private InterstitialAd interstitialAd;
    private ProgressBar progressBar;
    TextView adsTextView;

    /**
     * The banner is hidden if the ad fails to load and shown again from onAdLoaded().
     */
    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adView.loadAd(adRequestBuilder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Does nothing below API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added before
     * setStatusBarColor because the status bar color only takes effect while the window draws the
     * system bar backgrounds.
     */
    public static void applyGradientTheme(Activity activity) {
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
        // The dialog goes up before the ad check, so on both branches it is on screen when the
        // isShowing() tests below run.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Advertisement....");
        progressDialog.show();

        // Only when isLoaded() is true is the ad path taken. Leaving the screen is then deferred to the
        // listener's onAdClosed() callback, and the dialog stays up until it runs.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Queues a new load so that a later back press can find isLoaded() true again.
                    interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("1EFF7F7557CC1E9A59C68EF274FBC7E5").build());
                    // The parent back handling runs only if the dialog is still up; finish() then
                    // runs either way.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        RecordsActivity.super.onBackPressed();
                    }
                    finish();
                }
            });

        } else {

            // With no ad ready, the dialog shown above is dismissed at once and back navigation
            // goes ahead without waiting.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                super.onBackPressed();

            }
            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window theming is applied before setContentView, so the gradient background is in place
        // when the layout first draws.
        applyGradientTheme(this);

        setContentView(R.layout.activity_records);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Records");

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.tabLayout = findViewById(R.id.tabs);
        this.viewPager = findViewById(R.id.viewPager);
        this.viewPager.setAdapter(new RecordsPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager creates one tab per page and labels each from getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
        progressBar = findViewById(R.id.progreesBar_ads);
        adsTextView = findViewById(R.id.text_ads_fb);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("1EFF7F7557CC1E9A59C68EF274FBC7E5").build());
        setupBannerAd();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the item is still passed on to the parent
        // handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages are built by position; positions 0, 1 and 2 map to the batting, bowling and fastest
     * fragments, in the same order as the titles.
     */
    public class RecordsPagerAdapter extends FragmentPagerAdapter {
        RecordsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "BATTING";
            }
            if (position == 1) {
                return "BOWLING";
            }
            if (position == 2) {
                return "FASTEST";
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must stay in step with the branches in getPageTitle and getItem, which return null
            // for any position from 3 upward.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new RecordsFragment();
            }
            if (position == 1) {
                return new BowlingStatsFragment();
            }
            if (position == 2) {
                return new RecordsFragment2();
            }
            return null;
        }
    }
}
