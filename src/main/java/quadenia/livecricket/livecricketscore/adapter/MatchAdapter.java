/*
 * Binds a list of Match2 entries to match cards in a RecyclerView. Each card shows both team
 * flags, the team names, series, venue and start time, and a tap opens the full scorecard or the
 * series screen. onCreateViewHolder inflates the same item layout for every row, and for rows that
 * getItemViewType marks as ad rows it also starts a Facebook native ad load into that layout's ad
 * container. onBindViewHolder fills the card from the Match2 at that position, and its click
 * listeners pass the match's ids and the displayed names on as Intent extras. The fields flag1Url,
 * flag2Url, team1Name and team2Name are rewritten on every bind, so the listeners read final
 * copies or the holder's views instead.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.SeriesActivity;
import quadenia.livecricket.livecricketscore.model.Match2;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {
    /**
     * Host used as the Context for Glide and the ad request, and to start the next activity.
     */
    Activity activity;
    /**
     * View type returned for ad rows; every other row gets 0.
     */
    private final int adViewType = 1;
    /**
     * Scratch values from the most recent bind, so they only ever hold the last bound row's data.
     */
    String flag1Url;
    String flag2Url;
    List<Match2> matches;
    String team1Name;
    String team2Name;

    public MatchAdapter(List<Match2> matches, Activity activity) {
        Object helper = SnackbarHelper.instance;
        this.matches = matches;
        this.activity = activity;
    }

    /**
     * Creates a native ad with the placement id from string resources and hides the container
     * until it loads. Only onAdLoaded does anything, so after an error the container stays hidden.
     * When the ad loads, the rendered HEIGHT_300 template view is added to the container and
     * shown.
     */
    private void loadNativeAd(final NativeAdLayout adContainer) {
        final NativeAd nativeAd = new NativeAd(this.activity, this.activity.getResources().getString(R.string.fb_native_id));
        // 8 is View.GONE, so an ad row takes no extra space unless an ad actually arrives.
        adContainer.setVisibility(8);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The identity check ignores callbacks for any ad object other than the one this
                // call requested; 0 below is View.VISIBLE.
                if (nativeAd != null && nativeAd == ad) {
                    adContainer.setVisibility(0);
                    adContainer.addView(NativeAdView.render(MatchAdapter.this.activity, nativeAd, NativeAdView.Type.HEIGHT_300));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public int getItemCount() {
        return this.matches.size();
    }

    // Every fourth row after the first also carries a native ad.
    @Override
    public int getItemViewType(int position) {
        // Examples: position 0 gives 0, position 4 gives 1, position 6 gives 0 and position 8
        // gives 1.
        return (position <= 0 || position % 4 != 0) ? 0 : adViewType;
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        // The blink animation is loaded and restarted on animLayout every time a row is bound.
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.blink);
        Match2 match = this.matches.get(position);
        holder.animLayout.startAnimation(animation);
        // Each flag URL is built by putting the team id into a fixed image path with a _50 size
        // suffix.
        this.flag1Url = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + match.team1Id + "_50.png";
        this.flag2Url = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + match.team2Id + "_50.png";
        // These final copies let the click listener below keep this row's URLs after a later bind
        // overwrites the fields.
        final String flag1 = this.flag1Url;
        final String flag2 = this.flag2Url;
        Glide.with(this.activity).load(this.flag1Url).into(holder.flag1View);
        Glide.with(this.activity).load(this.flag2Url).into(holder.flag2View);
        holder.venueText.setText(match.venue);
        // Joins the two parts with a comma. For example, "Mar 04" and "09:30" give "Mar 04,09:30".
        holder.dateTimeText.setText(match.startDate.concat(",".concat(match.startTime)));
        holder.nameText.setText(match.seriesName);
        // The title reads "Team1 vs Team2,description[,more description]".
        String[] parts = (match.team1 + " vs " + match.team2 + "," + match.description).split(",");
        // Example: team1 "IND", team2 "AUS" and description "1st Test" give parts ["IND vs AUS",
        // "1st Test"], team names "IND " and " AUS", and the description "1st Test". A description
        // of "3rd ODI, Day 2" gives three parts, and the description becomes "3rd ODI, Day 2".
        // Parts after the third are not shown.
        for (int i = 0; i < parts.length; i++) {
            if (parts.length <= 2) {
                String[] teams = parts[0].split("vs");
                this.team1Name = teams[0];
                this.team2Name = teams[1];
                holder.team1NameView.setText(this.team1Name);
                holder.team2NameView.setText(this.team2Name);
                holder.matchDescText.setText(parts[1]);
            } else {
                String[] teams = parts[0].split("vs");
                this.team1Name = teams[0];
                this.team2Name = teams[1];
                holder.team1NameView.setText(this.team1Name);
                holder.team2NameView.setText(this.team2Name);
                holder.matchDescText.setText(parts[1] + "," + parts[2]);
            }
        }
        // Scores are hidden on this card (8 is View.GONE).
        holder.score1Text.setVisibility(8);
        holder.score2Text.setVisibility(8);
        holder.matchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MatchAdapter.this.activity, FullScorecardActivity.class);
                // Sends the displayed team names as String extras, including any spaces left
                // by the split.
                i.putExtra("t1name", holder.team1NameView.getText().toString());
                i.putExtra("t2name", holder.team2NameView.getText().toString());
                i.putExtra("flag1", flag1);
                i.putExtra("flag2", flag2);
                // The match id and type go on to the scorecard screen with the names and flag
                // URLs.
                i.putExtra("match_id", match.matchId);
                i.putExtra("type", match.matchType);
                MatchAdapter.this.activity.startActivity(i);
            }
        });
        // Tapping the series area opens SeriesActivity with the match's series id and name.
        holder.seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MatchAdapter.this.activity, SeriesActivity.class);
                i.putExtra("series_id", match.seriesId);
                i.putExtra("series_name", match.seriesName);
                MatchAdapter.this.activity.startActivity(i);
            }
        });
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates item_livematch, and the native ad container is part of that
        // layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livematch, parent, false);
        if (viewType == adViewType) {
            // The ad is requested once per created holder, not once per bind, so a recycled
            // ad-type holder keeps the ad view it already holds.
            loadNativeAd((NativeAdLayout) view.findViewById(R.id.native_ad_container));
        }
        return new MatchViewHolder(view);
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        RelativeLayout animLayout;
        ImageView flag1View;
        ImageView flag2View;
        LinearLayout matchLayout;
        TextView matchDescText;
        TextView nameText;
        TextView score1Text;
        TextView score2Text;
        LinearLayout seriesLayout;
        TextView venueText;
        TextView team1NameView;
        TextView team2NameView;
        TextView dateTimeText;

        MatchViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(R.id.cv_two);
            this.flag1View = (ImageView) view.findViewById(R.id.iv_t1);
            this.flag2View = (ImageView) view.findViewById(R.id.iv_t2);
            this.team1NameView = (TextView) view.findViewById(R.id.tv_name1);
            this.team2NameView = (TextView) view.findViewById(R.id.tv_name2);
            this.score1Text = (TextView) view.findViewById(R.id.tv_tt1);
            this.score2Text = (TextView) view.findViewById(R.id.tv_tt2);
            this.matchDescText = (TextView) view.findViewById(R.id.tv_mdesc);
            this.dateTimeText = (TextView) view.findViewById(R.id.tv_type);
            this.venueText = (TextView) view.findViewById(R.id.tv_status);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.seriesLayout = (LinearLayout) view.findViewById(R.id.ll_series);
            this.matchLayout = (LinearLayout) view.findViewById(R.id.ll_one);
            this.animLayout = (RelativeLayout) view.findViewById(R.id.animlayout);
        }
    }
}
