/*
 * Loads one Google unified native ad and fills an existing UnifiedNativeAdView with it.
 * loadNativeAd builds an AdLoader for the ad unit id held in string resources and attaches a
 * listener. The listener's populateAd binds headline, call to action, media, store or advertiser,
 * star rating, icon and body to child views found by id. It then sends a default AdRequest. The ad
 * view is shown and the loader image hidden only when an ad arrives; on failure both keep their
 * current visibility.
 */
package quadenia.livecricket.livecricketscore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdHelper {

    /**
     * adView must contain children with the ids primary, secondary, rating_bar, icon, media_view
     * and cta, because populateAd uses them directly; body is the only one checked for null.
     */
    public static void loadNativeAd(final Activity activity, final UnifiedNativeAdView adView,
                                    final ImageView imgLoader) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.native_ad_id));

        // OnLoadListener implementation
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                populateAd(nativeAd);
            }

            // Method to populate the native ad with assets
            private void populateAd(UnifiedNativeAd nativeAd) {
                // Initialize view variables
                TextView primaryView = adView.findViewById(R.id.primary);
                TextView secondaryView = adView.findViewById(R.id.secondary);
                TextView bodyView = adView.findViewById(R.id.body);
                RatingBar ratingBar = adView.findViewById(R.id.rating_bar);
                // The rating bar only displays the ad's rating, so touch input is turned off.
                ratingBar.setEnabled(false);
                ImageView imageView = adView.findViewById(R.id.icon);
                MediaView mediaView = adView.findViewById(R.id.media_view);
                Button cta = adView.findViewById(R.id.cta);

                // Load assets
                String store = nativeAd.getStore();
                String advertiser = nativeAd.getAdvertiser();
                String headline = nativeAd.getHeadline();
                String body = nativeAd.getBody();
                String callToAction = nativeAd.getCallToAction();
                Double starRating = nativeAd.getStarRating();
                com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

                // Assign view IDs to proper views
                adView.setCallToActionView(cta);
                adView.setHeadlineView(primaryView);
                adView.setMediaView(mediaView);
                // The secondary line is made visible here, and the rating branch below may hide it
                // again.
                secondaryView.setVisibility(View.VISIBLE);

                // Store ads show the store, others the advertiser if there is one
                if (isStoreAd(nativeAd)) {
                    adView.setStoreView(secondaryView);
                } else if (!TextUtils.isEmpty(advertiser)) {
                    adView.setAdvertiserView(secondaryView);
                    // Reusing the store variable makes the text shown below the advertiser name;
                    // for example, store "S" with advertiser "A" shows "A", while store "S" with
                    // an empty advertiser takes the store branch and shows "S".
                    store = advertiser;
                } else {
                    store = "";
                }

                primaryView.setText(headline);
                cta.setText(callToAction);

                // Set star rating or store information, whichever is included
                if (starRating != null && starRating > 0.0) {
                    secondaryView.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setMax(5);
                    ratingBar.setRating(starRating.floatValue());
                    adView.setStarRatingView(ratingBar);
                } else {
                    secondaryView.setText(store);
                    secondaryView.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.GONE);
                }

                if (icon != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(icon.getDrawable());
                } else {
                    imageView.setVisibility(View.GONE);
                }
                // When the layout has no body view, the body text is neither shown nor registered
                // with the ad view.
                if (bodyView != null) {
                    bodyView.setText(body);
                    adView.setBodyView(bodyView);
                }

                // setNativeAd is called after every asset view has been registered with adView, so
                // the ad is bound to the full set of views.
                adView.setNativeAd(nativeAd);
                adView.setVisibility(View.VISIBLE);
                // The loader image stays visible until an ad has been bound.
                imgLoader.setVisibility(View.GONE);

            }

            // True only when the store is non-empty and the advertiser is empty.
            private boolean isStoreAd(UnifiedNativeAd nativeAd) {
                String store = nativeAd.getStore();
                String advertiser = nativeAd.getAdvertiser();
                return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
            }
        });

        // Set ad listener
        AdListener adListener = new AdListener() {
            // A failure only reaches the superclass, so nothing in the UI changes.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

        };

        // Build the ad loader
        AdLoader adLoader = builder.withAdListener(adListener).withNativeAdOptions(new NativeAdOptions.Builder().
                build()).build();

        // Make the request
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
