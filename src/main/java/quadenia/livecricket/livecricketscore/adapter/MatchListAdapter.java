/*
 * Binds LiveMatch items to item_livematch rows: both flags, team names, description, type, status
 * or start date, and each team's innings score. Tapping a row opens FullScorecardActivity with the
 * names, flag URLs and match id. Positions 4, 8, 12 and so on get view type 1, and for those
 * onCreateViewHolder starts an Audience Network native ad load into the row's native_ad_container.
 * The ad is requested once per created holder, not on each bind. A reused ad-type holder therefore
 * keeps the ad it loaded, while its match fields are bound again like any other row.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import quadenia.livecricket.livecricketscore.model.LiveMatch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchViewHolder> {

    /**
     * Kept by reference; the row count and each bound row are read from this list.
     */
    List<LiveMatch> matches;
    Activity activity;


    /**
     * View type of rows that also hold an ad; plain match rows use 0.
     */
    private int adViewType = 1;

    public MatchListAdapter(List<LiveMatch> models, Activity activity) {
        this.matches = models;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (matches.size() > 0 && matches.size() > 4) {
            int adLength = matches.size() / 4;
        }

        // Ads live inside match rows, so the count is just the list size; for example, 10 matches
        // give 10 rows, and positions 4 and 8 also carry an ad.
        return matches.size();
    }

    // Every fourth row (after the first) also carries a native ad
    @Override
    public int getItemViewType(int position) {
        // Position 0 gives 0, 4 gives 1 and 5 gives 0.
        return position > 0 && position % 4 == 0 ? adViewType : 0;
    }

    @Override
    public void onBindViewHolder(MatchViewHolder matchViewHolder, int position) {
        final LiveMatch match = matches.get(position);

        // Flag URLs are built from the team ids with a fixed size suffix; the click handler sends
        // the same URLs to the scorecard.
        String url1 = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + match.team1Id + "_50.png";
        String url2 = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + match.team2Id + "_50.png";

        Glide.with(activity).load(url1).into(matchViewHolder.ivTeam1);
        Glide.with(activity).load(url2).into(matchViewHolder.ivTeam2);

        matchViewHolder.tvName1.setText(match.team1Name);
        matchViewHolder.tvName2.setText(match.team2Name);
        matchViewHolder.tvMdesc.setText(match.matchDesc);
        matchViewHolder.tvType.setText(match.matchType);
        // A non-empty status is shown as is. An empty status shows the start date instead:
        // startTime must then parse as a long, is read as seconds and multiplied by 1000 for Date
        // (60 becomes 60000 ms), and is formatted as day, short month and year in the default
        // locale and time zone.
        if (!match.status.equals("")) {
            matchViewHolder.tvStatus.setText(match.status);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            matchViewHolder.tvStatus.setText(sdf.format(new Date(Long.parseLong(match.startTime) * 1000)));
        }

        // With no first-innings team id neither score is shown, and the view keeps its space.
        // Otherwise team 1's score comes from whichever innings id equals its team id, and a
        // matching innings with null runs hides the view with GONE. For example, runs 150, wickets
        // 3 and overs 20 print "150-3(20)".
        if (match.inn1TeamId == null) {
            matchViewHolder.tvTt1.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is reset on every bind because the holder may come from a row that hid
            // this view.
            matchViewHolder.tvTt1.setVisibility(View.VISIBLE);
            if (match.team1Id.equals(match.inn1TeamId)) {
                if (match.inn1Runs == null) {
                    matchViewHolder.tvTt1.setVisibility(View.GONE);
                } else {
                    matchViewHolder.tvTt1.setText(String.format("%s-%s(%s)", match.inn1Runs,
                            match.inn1Wickets, match.inn1Overs));
                }
            } else {
                // If team 1 matches neither innings id, it has not batted and tvTt1 is hidden.
                if (match.team1Id.equals(match.inn2TeamId)) {
                    if (match.inn2Runs == null) {
                        matchViewHolder.tvTt1.setVisibility(View.GONE);
                    } else {
                        matchViewHolder.tvTt1.setText(String.format("%s-%s(%s)", match.inn2Runs,
                                match.inn2Wickets, match.inn2Overs));
                    }
                } else {
                    matchViewHolder.tvTt1.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Team 2 follows the same rule but is checked against the second innings first. The null
        // test is still on inn1TeamId, so team 2's score is also hidden whenever no first-innings
        // id is present.
        if (match.inn1TeamId == null) {
            matchViewHolder.tvTt2.setVisibility(View.INVISIBLE);
        } else {
            matchViewHolder.tvTt2.setVisibility(View.VISIBLE);
            if (match.team2Id.equals(match.inn2TeamId)) {
                if (match.inn2Runs == null) {
                    matchViewHolder.tvTt2.setVisibility(View.GONE);
                } else {
                    matchViewHolder.tvTt2.setText(String.format("%s-%s(%s)", match.inn2Runs,
                            match.inn2Wickets, match.inn2Overs));
                }
            } else {
                // Team 2 batted in the first innings.
                if (match.team2Id.equals(match.inn1TeamId)) {
                    if (match.inn1Runs == null) {
                        matchViewHolder.tvTt2.setVisibility(View.GONE);
                    } else {
                        matchViewHolder.tvTt2.setText(String.format("%s-%s(%s)", match.inn1Runs,
                                match.inn1Wickets, match.inn1Overs));
                    }
                } else {
                    matchViewHolder.tvTt2.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The listener is replaced on each bind and captures this row's match, so a reused row
        // opens the match it now shows.
        matchViewHolder.llOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, FullScorecardActivity.class);
                intent.putExtra("t1name", match.team1Name);
                intent.putExtra("t2name", match.team2Name);
                intent.putExtra("flag1", "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + match.team1Id + "_50.png");
                intent.putExtra("flag2", "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + match.team2Id + "_50.png");
                intent.putExtra("match_id", match.matchId);
                activity.startActivity(intent);

            }
        });
        // The series row is never shown in this list.
        matchViewHolder.llSeries.setVisibility(View.INVISIBLE);

    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livematch, parent, false);
        // Both view types inflate the same layout; only ad-type holders also request an ad.
        if (viewType == adViewType) {
            NativeAdLayout nativeAdLayout = itemView.findViewById(R.id.native_ad_container);

            loadNativeAd(nativeAdLayout);
        }
        return new MatchViewHolder(itemView);
    }

    /**
     * Creates a native ad for the placement id in string resources and keeps the container GONE
     * until it loads. It then renders a HEIGHT_300 template into the container. Errors, clicks,
     * impressions and media downloads are not handled, so a failed load leaves the container
     * hidden.
     */
    private void loadNativeAd(final NativeAdLayout nativeAdLayout) {
        final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.fb_native_id));
        nativeAdLayout.setVisibility(View.GONE);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the one created in this call are ignored.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                nativeAdLayout.setVisibility(View.VISIBLE);
                View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
                // The rendered view is appended to the container's children.
                nativeAdLayout.addView(adView);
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

    /**
     * Looks up the row's views once per inflated layout, so later binds reuse them.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTeam1, ivTeam2;
        TextView tvTt1, tvTt2, tvName1, tvName2, tvMdesc, tvType, tvStatus;
        LinearLayout llOne, llSeries;

        MatchViewHolder(View view) {
            super(view);
            llOne = (LinearLayout) view.findViewById(R.id.ll_one);
            llSeries = (LinearLayout) view.findViewById(R.id.ll_series);
            ivTeam1 = (ImageView) view.findViewById(R.id.iv_t1);
            ivTeam2 = (ImageView) view.findViewById(R.id.iv_t2);
            tvName1 = (TextView) view.findViewById(R.id.tv_name1);
            tvTt1 = (TextView) view.findViewById(R.id.tv_tt1);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvMdesc = (TextView) view.findViewById(R.id.tv_mdesc);
            tvName2 = (TextView) view.findViewById(R.id.tv_name2);
            tvTt2 = (TextView) view.findViewById(R.id.tv_tt2);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);

        }
    }
}
