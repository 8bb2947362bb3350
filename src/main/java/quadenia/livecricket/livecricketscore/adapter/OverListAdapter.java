/*
 * Shows one row per over summary: the over label, runs, up to three batsmen, the bowler and a
 * strip of small coloured chips, one per ball, built in code on each bind. Positions 4, 8, 12 and
 * so on get their own view type. Holders of that type use the same row layout but start loading a
 * native banner ad into the row's ad container when they are created. RecyclerView reuses holders
 * only within a view type, so an ad-type holder is recycled only into ad positions, and each
 * created holder loads an ad once rather than on every bind.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.model.OverSummary;

import java.util.ArrayList;

public class OverListAdapter extends RecyclerView.Adapter<OverListAdapter.OverViewHolder> {
    private Activity activity;
    /**
     * View type for ad positions. Ordinary rows use 0, so this value must stay different from 0.
     */
    private int adViewType = 1;
    private ArrayList<OverSummary> overs;

    /**
     * Holds the row's over views, found once per holder. The ad container is not kept here and is
     * reached only in onCreateViewHolder.
     */
    public class OverViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ballsLayout;
        TextView bowlerText;
        TextView firstPlayerText;
        TextView oversText;
        TextView runsText;
        TextView secondPlayerText;
        TextView thirdPlayerText;

        public OverViewHolder(View view) {
            super(view);
            this.oversText = (TextView) view.findViewById(R.id.tv_overs);
            this.runsText = (TextView) view.findViewById(R.id.tv_runs);
            this.firstPlayerText = (TextView) view.findViewById(R.id.tv_first_player);
            this.secondPlayerText = (TextView) view.findViewById(R.id.tv_second_player);
            this.thirdPlayerText = (TextView) view.findViewById(R.id.tv_third_player);
            this.bowlerText = (TextView) view.findViewById(R.id.tv_bowler);
            // Container whose children are rebuilt as ball chips on every bind.
            this.ballsLayout = (LinearLayout) view.findViewById(R.id.fm_over_boll);
        }
    }

    public OverListAdapter(Activity activity, ArrayList<OverSummary> arrayList) {
        this.overs = arrayList;
        this.activity = activity;
    }

    /**
     * Creates a native banner ad with the placement id from the fb_native_banner_id string and
     * loads it asynchronously. Only a successful load changes the UI. Errors and the other
     * callbacks do nothing, so after a failed load the container keeps the visibility the layout
     * gives it.
     */
    private void loadNativeBannerAd(final NativeAdLayout nativeAdLayout) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this.activity, this.activity.getResources().getString(R.string.fb_native_banner_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is made VISIBLE (0) only here. The ad is rendered with the SDK's
                // HEIGHT_100 template and appended, once per holder, since loadAd runs once per
                // created holder.
                nativeAdLayout.setVisibility(0);
                View render = NativeBannerAdView.render(OverListAdapter.this.activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                nativeAdLayout.addView(render);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // The request starts after the listener is attached, so onAdLoaded reaches it.
        nativeBannerAd.loadAd();
    }

    @Override
    public int getItemCount() {
        return this.overs.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Position 0 is never an ad; 10 overs give ad-type rows at 4 and 8. Ad positions still
        // hold an over, because onBindViewHolder binds them like any other row.
        return i > 0 && i % 4 == 0 ? this.adViewType : 0;
    }

    @Override
    public void onBindViewHolder(OverViewHolder overViewHolder, int i) {
        OverSummary overSummary = this.overs.get(i);
        overViewHolder.oversText.setText(overSummary.oversText);
        overViewHolder.runsText.setText(overSummary.runsText);
        // batsman1 is always shown. batsman2, batsman3 and the bowler collapse as GONE (8) when
        // null and are made VISIBLE (0) again otherwise, since holders are reused.
        overViewHolder.firstPlayerText.setVisibility(0);
        overViewHolder.firstPlayerText.setText(overSummary.batsman1);
        if (overSummary.batsman2 != null) {
            overViewHolder.secondPlayerText.setVisibility(0);
            overViewHolder.secondPlayerText.setText(overSummary.batsman2);
        } else {
            overViewHolder.secondPlayerText.setVisibility(8);
        }
        if (overSummary.batsman3 != null) {
            overViewHolder.thirdPlayerText.setVisibility(0);
            overViewHolder.thirdPlayerText.setText(overSummary.batsman3);
        } else {
            overViewHolder.thirdPlayerText.setVisibility(8);
        }
        if (overSummary.bowler != null) {
            overViewHolder.bowlerText.setVisibility(0);
            overViewHolder.bowlerText.setText(overSummary.bowler);
            // A marquee scrolls only with single-line text on a selected view, hence the three
            // calls together for long bowler names.
            overViewHolder.bowlerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            overViewHolder.bowlerText.setSingleLine(true);
            overViewHolder.bowlerText.setSelected(true);
        } else {
            overViewHolder.bowlerText.setVisibility(8);
        }
        // Old ball views are cleared first on every bind; otherwise an empty list would leave the
        // holder's earlier children in place. balls must be non-null.
        overViewHolder.ballsLayout.removeAllViews();
        if (overSummary.balls.size() > 0) {
            for (int i2 = 0; i2 < overSummary.balls.size(); i2++) {
                // Lowercased first, so "W" and "WD" match the wicket and wide cases and are shown
                // in lowercase.
                String ball = overSummary.balls.get(i2).toLowerCase();
                TextView textView = new TextView(this.activity);
                // Padding and margins are raw pixel values. -2 is WRAP_CONTENT, typeface style 1
                // is bold, gravity 17 is centre, and the text size is 10 sp.
                textView.setPadding(3, 3, 3, 3);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(5, 5, 5, 5);
                textView.setLayoutParams(layoutParams);
                textView.setTypeface(textView.getTypeface(), 1);
                textView.setGravity(17);
                textView.setTextSize(10.0f);
                // Runs 0 to 6, "w" and "wd" each get their own background shape. Balls ["1", "W",
                // "4"] give the chips 1, w and 4 with the one, wicket and four shapes.
                if (ball.contentEquals("1")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_one);
                } else if (ball.contentEquals("2")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_two);
                } else if (ball.contentEquals("3")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_three);
                } else if (ball.contentEquals("4")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_four);
                } else if (ball.contentEquals("5")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_five);
                } else if (ball.contentEquals("6")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_six);
                } else if (ball.contentEquals("w")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_wicket);
                } else if (ball.contentEquals("wd")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_wide);
                } else if (ball.contentEquals("0")) {
                    textView.setText("0");
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_zero);
                } else if (!ball.contentEquals(" ")) {
                    textView.setText(ball);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.textshape_other);
                }
                overViewHolder.ballsLayout.addView(textView);
            }
        }
    }

    @Override
    public OverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_over, viewGroup, false);
        // Only ad-type holders start an ad load. Both types inflate row_over, so that layout must
        // contain native_banner_ad_container.
        if (i == this.adViewType) {
            loadNativeBannerAd((NativeAdLayout) view.findViewById(R.id.native_banner_ad_container));
        }
        return new OverViewHolder(view);
    }
}
