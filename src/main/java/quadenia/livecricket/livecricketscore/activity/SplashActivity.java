/*
 * Shows a full-screen splash, initialises the ads SDK, starts loading an interstitial and waits
 * three seconds before moving on to MainActivity. The timer's onFinish decides whether the ad is
 * shown before MainActivity opens. onCreate starts everything through startAdCountdown.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import quadenia.livecricket.livecricketscore.R;

/**
 * Splash screen shown for 3 seconds. It then shows an interstitial when isLoaded() is true, opens
 * MainActivity and finishes.
 */
public class SplashActivity extends AppCompatActivity {


    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    private CountDownTimer countDownTimer;

    private void startAdCountdown() {
        // requestWindowFeature must be called before setContentView, otherwise Android throws.
        // That is why the title removal and full-screen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Create the progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading Please Wait....");


        // The SDK is initialised with the app id before the interstitial is created and loaded.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        // prepare the Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("1EFF7F7557CC1E9A59C68EF274FBC7E5");
        interstitialAd.loadAd(adRequestBuilder.build());


        // Create the countdown timer


        countDownTimer = new CountDownTimer(3000, 100) {
            public void onTick(long millisUntilFinished) {
            }
            
            public void onFinish() {
                // The dialog stays up while the ad shows and is dismissed only after MainActivity
                // has been started.
                progressDialog.show();

                // Show the ad if it's ready
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                    // In this branch MainActivity opens only when the ad is closed, not when the
                    // timer ends.
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AdRequest.Builder reloadRequestBuilder = new AdRequest.Builder();
                            reloadRequestBuilder.addTestDevice("1EFF7F7557CC1E9A59C68EF274FBC7E5");
                            interstitialAd.loadAd(reloadRequestBuilder.build());
                            Intent intent = new Intent(getBaseContext(), MainActivity.class);
                            startActivity(intent);

                            finish();
                            progressDialog.dismiss();

                        }
                    });


                } else {

                    // Without a loaded ad, the splash moves on to MainActivity at once.
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);

                    finish();
                    progressDialog.dismiss();
                }
            }
        };
        // Start the countdown timer
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startAdCountdown();
    }

    /**
     * Leaving the splash before the three seconds pass stops the timer, so a closed splash opens
     * nothing.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

}
