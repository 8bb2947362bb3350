/*
 * Shows team rankings as cards with a flag image, rank, team name, rating, points and a match
 * count, read from PlayerRank items. There is a single row type, so onCreateViewHolder always
 * builds a TeamRankViewHolder. onBindViewHolder fills it from the item at the same position. Rows
 * have no click handling.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.model.PlayerRank;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Team rankings, shown from PlayerRank items through the fields the parser fills.
 */
public class TeamRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Each PlayerRank here describes a team: id selects the flag image and name is shown as the
     * team name.
     */
    List<PlayerRank> items;

    class TeamRankViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView countryView;
        TextView idView;
        CircleImageView photoView;
        TextView ratingView;
        TextView matchesView;
        TextView pointsView;
        ImageView trendView;

        TeamRankViewHolder(View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.cv);
            this.idView = itemView.findViewById(R.id.tv_id);
            this.matchesView = itemView.findViewById(R.id.tv_matches);
            this.countryView = itemView.findViewById(R.id.tv_country);
            this.ratingView = itemView.findViewById(R.id.tv_rating);
            this.pointsView = itemView.findViewById(R.id.tv_points);
            this.trendView = itemView.findViewById(R.id.iv_trand);
            this.photoView = itemView.findViewById(R.id.civ_img);
        }
    }

    public TeamRankAdapter(List<PlayerRank> list, Activity activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is not overridden, so RecyclerView's default returns 0 and this branch
        // runs for every row. The cast below holds because every holder is a TeamRankViewHolder.
        if (getItemViewType(position) != 1) {
            TeamRankViewHolder teamRankViewHolder = (TeamRankViewHolder) holder;
            PlayerRank teamRank = this.items.get(position);
            // Team flag URL built from the team id; for example, id 3 ends in team_3_50.png. It
            // loads into the circular photo view.
            String photoUrl = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + teamRank.id + "_50.png";
            Glide.with(this.activity).load(photoUrl).into(teamRankViewHolder.photoView);
            teamRankViewHolder.idView.setText(teamRank.currentRank);
            // countryView shows the team name.
            teamRankViewHolder.countryView.setText(teamRank.name);
            teamRankViewHolder.ratingView.setText(teamRank.currentRating);
            teamRankViewHolder.pointsView.setText(teamRank.currentPoints);
            // For example, matches "25" shows as "matches :25".
            teamRankViewHolder.matchesView.setText("matches :" + teamRank.matches);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_team_rank for every viewType.
        return new TeamRankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_rank, parent, false));
    }
}
