/*
 * Lists OdiPlayer stat rows with name, matches, innings, runs, average and strike rate, each in
 * its own column view. Tapping a name opens PlayerDetailActivity for that player. The adapter
 * keeps the list it is given and reads items.get(position) on each bind, so the row count and
 * contents follow that list.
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
import quadenia.livecricket.livecricketscore.model.OdiPlayer;

import java.util.ArrayList;

public class PlayerStatsAdapter extends RecyclerView.Adapter<PlayerStatsAdapter.PlayerStatsViewHolder> {
    ArrayList<OdiPlayer> items;
    /**
     * Used both as the Intent context and to start the detail screen.
     */
    FragmentActivity activity;

    public PlayerStatsAdapter(FragmentActivity activity, ArrayList<OdiPlayer> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public PlayerStatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stats_odi, viewGroup, false);
        return new PlayerStatsViewHolder(v);

    }

    @Override
    public void onBindViewHolder(PlayerStatsViewHolder holder, final int position) {

        // Each getter's value goes straight to its column's setText with no formatting.
        holder.tvName.setText(items.get(position).getName());
        holder.tvMatches.setText(items.get(position).getMatches());
        holder.tvInnings.setText(items.get(position).getInnings());
        holder.tvRuns.setText(items.get(position).getRuns());
        holder.tvAvg.setText(items.get(position).getAverage());
        holder.tvSr.setText(items.get(position).getStrikeRate());

        // Only the name cell is clickable. At tap time it reads items.get with the position
        // captured at bind, so it sends the id and name of whatever item is at that index when
        // tapped.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlayerDetailActivity.class);
                i.putExtra("player_id", items.get(position).getPlayerId());
                i.putExtra("player_name", items.get(position).getName());
                activity.startActivity(i);
            }
        });

    }

    /**
     * Caches the six column views of item_stats_odi so binding does no view lookups.
     */
    public class PlayerStatsViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvMatches, tvInnings, tvRuns, tvAvg, tvSr;

        public PlayerStatsViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMatches = (TextView) itemView.findViewById(R.id.tv_M);
            tvInnings = (TextView) itemView.findViewById(R.id.tv_I);
            tvRuns = (TextView) itemView.findViewById(R.id.tv_R);
            tvAvg = (TextView) itemView.findViewById(R.id.tv_Avg);
            tvSr = (TextView) itemView.findViewById(R.id.tv_SR);
        }
    }

    @Override
    public int getItemCount() {
        // One row per item in the list.
        return items.size();
    }

}
