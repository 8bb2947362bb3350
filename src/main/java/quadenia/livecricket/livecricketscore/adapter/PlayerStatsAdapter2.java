/*
 * Lists career statistics for each PlayerInfo: name, matches, innings, runs, average and strike
 * rate. Tapping a name opens the player detail screen with that player's id and name. The list
 * passed in is kept by reference, so its contents at bind time decide which rows show.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.model.PlayerInfo;

import java.util.ArrayList;

public class PlayerStatsAdapter2 extends RecyclerView.Adapter<PlayerStatsAdapter2.StatsViewHolder> {

    /**
     * Rows in display order; getItemCount and every bind read this list directly.
     */
    ArrayList<PlayerInfo> players;
    /**
     * Host activity used as the Intent's Context and to start the detail screen.
     */
    FragmentActivity fragment;

    public PlayerStatsAdapter2(FragmentActivity batsmanFragment, ArrayList<PlayerInfo> filteredList) {
        this.players = filteredList;
        this.fragment = batsmanFragment;
    }

    @Override
    public int getItemCount() {
        return this.players.size();
    }

    @Override
    public void onBindViewHolder(StatsViewHolder holder, int position) {
        holder.nameText.setText(this.players.get(position).getName());
        holder.matchesText.setText(this.players.get(position).getMatches());
        holder.inningsText.setText(this.players.get(position).getInnings());
        holder.runsText.setText(this.players.get(position).getRuns());
        holder.averageText.setText(this.players.get(position).getAverage());
        holder.strikeRateText.setText(this.players.get(position).getStrikeRate());
        // The listener calls players.get(position) only when tapped, using this bind's position,
        // so it reads whatever entry sits at that index at tap time.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayerStatsAdapter2.this.fragment, PlayerDetailActivity.class);
                intent.putExtra("player_id", PlayerStatsAdapter2.this.players.get(position).getPlayerId());
                intent.putExtra("player_name", PlayerStatsAdapter2.this.players.get(position).getName());
                PlayerStatsAdapter2.this.fragment.startActivity(intent);
            }
        });
    }

    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_stats_test, since there is a single view type.
        return new StatsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stats_test, parent, false));
    }

    /**
     * Caches the six text views once per holder, so binds avoid repeated findViewById calls.
     */
    public class StatsViewHolder extends RecyclerView.ViewHolder {
        TextView averageText;
        TextView inningsText;
        TextView matchesText;
        TextView nameText;
        TextView runsText;
        TextView strikeRateText;

        public StatsViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.matchesText = (TextView) itemView.findViewById(R.id.tv_M);
            this.inningsText = (TextView) itemView.findViewById(R.id.tv_I);
            this.runsText = (TextView) itemView.findViewById(R.id.tv_R);
            this.averageText = (TextView) itemView.findViewById(R.id.tv_Avg);
            this.strikeRateText = (TextView) itemView.findViewById(R.id.tv_SR);
        }
    }
}
