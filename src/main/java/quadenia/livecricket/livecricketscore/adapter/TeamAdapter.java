/*
 * Lists a series' teams from LiveMatch items, showing a flag, the team name and the captain.
 * Tapping a team opens TeamplayerActivity with the series id from the static
 * AllMatchesFragment2.seriesId plus the team's id and name. getItemViewType is not overridden, so
 * every position has type 0 and takes the team branch of onBindViewHolder. onCreateViewHolder
 * always builds a TeamViewHolder.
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

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.TeamplayerActivity;
import quadenia.livecricket.livecricketscore.fragments.AllMatchesFragment2;
import quadenia.livecricket.livecricketscore.model.LiveMatch;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<LiveMatch> items;
    Activity activity;


    public TeamAdapter(List<LiveMatch> models, Activity activity) {
        this.items = models;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (items.size() > 0 && items.size() > 4) {
            int adLength = items.size() / 4;
        }

        // The count is the list size; no extra positions are added.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int i) {
        int viewType = getItemViewType(i);
        // Rows of type 1, or of any type other than 0, are left unbound; with the default type 0
        // every row is bound here.
        if (viewType != 1) {
            if (viewType == 0) {
                final TeamViewHolder holder = (TeamViewHolder) viewholder;

                final LiveMatch team = items.get(i);
                // The flag URL comes from the team id with a fixed size suffix.
                String imageUrl = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + team.teamId + "_50.png";
                Glide.with(activity).load(imageUrl).into(holder.ivFlag);
                holder.tvTeamName.setText(team.teamName);
                // A captain is shown with " (C) " after the name; a null captain hides the view
                // with GONE. Visibility is set in both branches because holders are reused across
                // teams.
                if (team.captain != null) {
                    holder.tvCaptain.setVisibility(View.VISIBLE);
                    holder.tvCaptain.setText(team.captain + " (C) ");
                } else {
                    holder.tvCaptain.setVisibility(View.GONE);
                }

                holder.cvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(activity, TeamplayerActivity.class);
                        // The series id is read from the static field when the card is tapped, so
                        // the value current at that moment is sent, not the one current at bind
                        // time.
                        i.putExtra("series_id", AllMatchesFragment2.seriesId);
                        i.putExtra("team_id", team.teamId);
                        i.putExtra("team_name", team.teamName);
                        activity.startActivity(i);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates item_series_teams, whatever viewType is passed.
        View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_series_teams, viewGroup, false);
        return new TeamViewHolder(v1);
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFlag;
        TextView tvTeamName, tvCaptain;
        CardView cvOne;

        /**
         * The card is the click target; the flag, name and captain views only display data.
         */
        TeamViewHolder(View view) {
            super(view);
            ivFlag = (ImageView) view.findViewById(R.id.iv_img);
            cvOne = (CardView) view.findViewById(R.id.cv_one);
            tvTeamName = (TextView) view.findViewById(R.id.tv_team_name);
            tvCaptain = (TextView) view.findViewById(R.id.tv_captain);
        }
    }
}
