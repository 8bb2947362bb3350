/*
 * Shows player rankings as cards with rank, name, country, rating, a face photo and an up or down
 * trend arrow. Tapping a card opens PlayerDetailActivity for that player. Some rows also carry a
 * native banner ad: getItemViewType marks positions 4, 8, 12 and so on, and onCreateViewHolder
 * starts an ad load into the container inside item_rank for holders of that type. Ad rows still
 * bind the ranking at their own position, so the item count equals the list size and no index
 * shifting is needed.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.model.PlayerRank;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PlayerRankAdapter extends RecyclerView.Adapter<PlayerRankAdapter.RankViewHolder> {
    /**
     * View type for rows that carry an ad, compared against in onCreateViewHolder; every other row
     * is type 0.
     */
    private int adViewType = 1;
    Activity activity;
    List<PlayerRank> items;

    public class RankViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView countryView;
        TextView idView;
        CircleImageView photoView;
        TextView ratingView;
        TextView nameView;
        ImageView trendView;

        public RankViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(R.id.cv);
            this.idView = view.findViewById(R.id.tv_id);
            this.nameView = view.findViewById(R.id.tv_name);
            this.countryView = view.findViewById(R.id.tv_country);
            this.ratingView = view.findViewById(R.id.tv_rating);
            this.trendView = view.findViewById(R.id.iv_trand);
            this.photoView = view.findViewById(R.id.civ_img);
        }
    }

    public PlayerRankAdapter(List<PlayerRank> list, Activity activity) {
        this.items = list;
        this.activity = activity;
    }

    /**
     * Creates and loads one NativeBannerAd for the given container. The container is shown only
     * once the ad loads, and errors are ignored, so a failed load leaves it as it was inflated.
     */
    private void loadNativeAd(final NativeAdLayout adContainer) {
        final NativeBannerAd bannerAd = new NativeBannerAd(this.activity, this.activity.getResources().getString(R.string.fb_native_banner_id));
        bannerAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            // The container is made visible first, then the rendered HEIGHT_100 banner view is
            // added to it.
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
                View adView = NativeBannerAdView.render(PlayerRankAdapter.this.activity, bannerAd, NativeBannerAdView.Type.HEIGHT_100);
                adContainer.addView(adView);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAd.loadAd();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Every fourth position after the first carries a native banner ad
    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives 0, position 4 gives 1 and position 6 gives 0; a list of 4 or
        // fewer items has no ad row.
        return (position <= 0 || position % 4 != 0) ? 0 : this.adViewType;
    }

    @Override
    public void onBindViewHolder(RankViewHolder rankViewHolder, int position) {
        // Every row, ad or not, binds the ranking at its own position.
        final PlayerRank playerRank = this.items.get(position);
        // The photo URL uses the player id plus ".jpg", which differs from the faceImageId form in
        // PlayerListAdapter.
        String photoUrl = "https://i.cricketcb.com/stats/img/faceImages/" + playerRank.id + ".jpg";
        Glide.with(this.activity).load(photoUrl).into(rankViewHolder.photoView);
        String trend = playerRank.trend;
        // The trend is matched by hash code and then by equals, so a different string with the
        // same hash does not match.
        int hash = trend.hashCode();
        // 2747 is the hash code of "Up", 2136258 that of "Down"
        if (hash != 2747) {
            if (hash == 2136258 && trend.equals("Down")) {
                // Only "Down" sets an image here, "Up" below. Other values leave trendView's image
                // as it already was.
                rankViewHolder.trendView.setImageResource(R.drawable.ic_arrowdown);
                rankViewHolder.idView.setText(playerRank.currentRank);
                rankViewHolder.nameView.setText(playerRank.name);
                rankViewHolder.countryView.setText(playerRank.country);
                rankViewHolder.ratingView.setText(playerRank.currentRating);
                rankViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(PlayerRankAdapter.this.activity, PlayerDetailActivity.class);
                        intent.putExtra("player_id", playerRank.id);
                        intent.putExtra("player_name", playerRank.name);
                        PlayerRankAdapter.this.activity.startActivity(intent);
                    }
                });
            }
        } else if (trend.equals("Up")) {
            rankViewHolder.trendView.setImageResource(R.drawable.ic_up);
            // The texts and click listener are set again after the if block for every trend value,
            // so both branches end with the same row content.
            rankViewHolder.idView.setText(playerRank.currentRank);
            rankViewHolder.nameView.setText(playerRank.name);
            rankViewHolder.countryView.setText(playerRank.country);
            rankViewHolder.ratingView.setText(playerRank.currentRating);
            rankViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(PlayerRankAdapter.this.activity, PlayerDetailActivity.class);
                    intent.putExtra("player_id", playerRank.id);
                    intent.putExtra("player_name", playerRank.name);
                    PlayerRankAdapter.this.activity.startActivity(intent);
                }
            });
        }
        // Runs for every row whatever the trend. Rank, name, country, rating and the click handler
        // are therefore set even when trend is neither "Up" nor "Down".
        rankViewHolder.idView.setText(playerRank.currentRank);
        rankViewHolder.nameView.setText(playerRank.name);
        rankViewHolder.countryView.setText(playerRank.country);
        rankViewHolder.ratingView.setText(playerRank.currentRating);
        // A tap passes the player's id and name as the "player_id" and "player_name" extras, the
        // same keys PlayerListAdapter uses.
        rankViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PlayerRankAdapter.this.activity, PlayerDetailActivity.class);
                intent.putExtra("player_id", playerRank.id);
                intent.putExtra("player_name", playerRank.name);
                PlayerRankAdapter.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
        // The ad load starts once per created holder, not once per bind. A reused ad-type holder
        // keeps its loaded banner for the next ad position it shows, since RecyclerView pools
        // holders by view type.
        if (viewType == this.adViewType) {
            loadNativeAd((NativeAdLayout) v.findViewById(R.id.native_banner_ad_container));
        }
        return new RankViewHolder(v);
    }
}
