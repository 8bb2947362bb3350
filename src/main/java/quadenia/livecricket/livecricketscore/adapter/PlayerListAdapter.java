/*
 * Shows a searchable player list with a native banner ad row before every group of up to three
 * players. getItemViewType marks positions 0, 4, 8 and so on as ads (type 1), and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder either starts an ad load or
 * maps the position back to a player index. Player rows load flag and face images with Glide and
 * open PlayerDetailActivity on tap. getFilter's Filter replaces the players list with a
 * name-filtered subset of allPlayers and refreshes the whole list.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.model.Player;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Holds the flag URL built by the latest player bind; each bind overwrites it before use.
     */
    String flagUrl;
    List<Player> players;
    /**
     * The full list that the filter searches; players is the list currently shown.
     */
    List<Player> allPlayers;

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.adContainer = itemView.findViewById(R.id.linerBannerAds);
        }
    }

    class PlayerViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        CircleImageView photoView;
        TextView nameView;
        TextView countryView;
        ImageView flagView;

        PlayerViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(R.id.cv_player);
            this.photoView = view.findViewById(R.id.iv_img);
            this.nameView = view.findViewById(R.id.tv_pname);
            this.countryView = view.findViewById(R.id.tv_cname);
            this.flagView = view.findViewById(R.id.iv_flag);
        }
    }


    /**
     * Both fields start as the same list object. Filtering later reassigns only players, so
     * allPlayers keeps the complete set.
     */
    public PlayerListAdapter(List<Player> players, Activity activity) {
        this.players = players;
        this.allPlayers = players;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Ad rows add to the count: positions 0, 4, 8 and so on are ads, one before every three
        // players.
        int adRows = (this.players.size() + 2) / 3;
        // Example: 5 players give (5 + 2) / 3 = 2 ad rows and 7 items, with ads at positions 0 and
        // 4. With no players the count is 0, so no ad row appears.
        return this.players.size() + adRows;
    }

    // Every fourth position (starting at 0) shows a native banner ad
    @Override
    public int getItemViewType(int position) {
        return position % 4 == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Marks the holder as not reusable, so a banner added to an ad container by an earlier
        // load is not shown at another position.
        holder.setIsRecyclable(false);
        int viewType = getItemViewType(position);
        // Each bind of an ad position creates and loads a new NativeBannerAd; nothing is kept
        // between binds.
        if (viewType != 0 && viewType == 1) {
            final NativeBannerAd bannerAd = new NativeBannerAd(this.activity, this.activity.getResources().getString(R.string.fb_native_banner_id));
            bannerAd.setAdListener(new NativeAdListener() {
                public void onMediaDownloaded(Ad ad) {
                }

                // Failed loads are ignored, leaving the container as it was inflated.
                public void onError(Ad ad, AdError adError) {
                }

                // Runs when the load finishes, after the bind has returned. The cast holds because
                // type 1 positions always receive an AdViewHolder from onCreateViewHolder.
                public void onAdLoaded(Ad ad) {
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    View adView = NativeBannerAdView.render(PlayerListAdapter.this.activity, bannerAd, NativeBannerAdView.Type.HEIGHT_100);
                    adViewHolder.adContainer.addView(adView);
                    adViewHolder.adContainer.setVisibility(View.VISIBLE);
                }

                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }
            });
            bannerAd.loadAd();
        } else if (getItemViewType(position) != 1 && getItemViewType(position) == 0) {
            // Position p maps to player p - p/4 - 1. For example, position 5 gives 5 - 1 - 1 = 3,
            // the fourth player, after the ads at 0 and 4.
            PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
            // Indexes into the filtered list, not allPlayers, past the ad rows before position.
            final Player player = this.players.get(position - position / 4 - 1);

            // The flag URL is built from the team id; for example, team id 2 gives a path ending
            // in team_2_50.png.
            flagUrl = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + player.teamId + "_50.png";
            Glide.with(activity).load(flagUrl).into(playerViewHolder.flagView);
            playerViewHolder.nameView.setText(player.name);
            playerViewHolder.countryView.setText(player.teamName);

            // The face image URL appends faceImageId as it stands, with no extension added.
            String photoUrl = "https://i.cricketcb.com/stats/img/faceImages/" + player.faceImageId;
            Glide.with(activity).load(photoUrl).into(playerViewHolder.photoView);
            // The lambda captures this bind's player, so a tap opens the detail screen with that
            // player's id and name as extras.
            playerViewHolder.cardView.setOnClickListener(view -> {
                Intent intent = new Intent(PlayerListAdapter.this.activity, PlayerDetailActivity.class);
                intent.putExtra("player_id", player.playerId);
                intent.putExtra("player_name", player.name);
                PlayerListAdapter.this.activity.startActivity(intent);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a player card and type 1 an ad row. getItemViewType returns only these
        // two values, so the null branch is not reached.
        if (viewType == 0) {
            LayoutInflater.from(parent.getContext());
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player, parent, false);
            return new PlayerViewHolder(inflate);
        } else if (viewType != 1) {
            return null;
        } else {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nativead, parent, false);
            return new AdViewHolder(adView);
        }
    }

    public Filter getFilter() {
        return new Filter() {
            // Matching is a case-insensitive substring test on the player name; for example, "mit"
            // matches "Smith".
            public FilterResults performFiltering(CharSequence charSequence) {
                List filteredList = new ArrayList();
                String charString = charSequence.toString();
                if (charString.length() == 0 || charString.isEmpty()) {
                    // An empty query returns allPlayers itself, not a copy.
                    filteredList = PlayerListAdapter.this.allPlayers;
                } else {
                    for (Player player : PlayerListAdapter.this.allPlayers) {
                        if (player.name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(player);
                        }
                    }
                }
                // performFiltering runs on a background thread, so players is assigned only in
                // publishResults, on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            // An empty query assigns allPlayers directly rather than reading filterResults.values.
            // Any other query makes the list built in performFiltering the new players list.
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (charSequence.length() == 0 || charSequence.toString().isEmpty()) {
                    PlayerListAdapter.this.players = PlayerListAdapter.this.allPlayers;
                } else {
                    PlayerListAdapter.this.players = (ArrayList) filterResults.values;
                }
                // Rebuilds every row, so the ad rows are recomputed from the new player count.
                PlayerListAdapter.this.notifyDataSetChanged();
            }
        };
    }
}
