/*
 * Lists T20Player stat rows with name, matches, innings, runs, average and strike rate, each in
 * its own column view. Tapping a name opens PlayerDetailActivity with that player's id and name.
 * The adapter keeps the list passed to the constructor and reads from it on every bind and every
 * tap, so the rows follow that list.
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
import quadenia.livecricket.livecricketscore.model.T20Player;

import java.util.ArrayList;

public class T20StatsAdapter extends RecyclerView.Adapter<T20StatsAdapter.T20StatsViewHolder> {
    ArrayList<T20Player> items;
    FragmentActivity activity;

    public T20StatsAdapter(FragmentActivity activity, ArrayList<T20Player> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public T20StatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows use item_stats_t20 and share the column ids used by the ODI stats rows.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stats_t20, viewGroup, false);
        return new T20StatsViewHolder(v);

    }

    @Override
    public void onBindViewHolder(T20StatsViewHolder holder, final int position) {

        // Getter values are set directly as text, one per column.
        holder.tvName.setText(items.get(position).getName());
        holder.tvMatches.setText(items.get(position).getMatches());
        holder.tvInnings.setText(items.get(position).getInnings());
        holder.tvRuns.setText(items.get(position).getRuns());
        holder.tvAvg.setText(items.get(position).getAverage());
        holder.tvSr.setText(items.get(position).getStrikeRate());

        // Only the name cell responds to taps. The handler reads the item at the position captured
        // at bind when the tap happens, not a copy taken at bind time.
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
     * Looks up the six column views once per inflated row.
     */
    public class T20StatsViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvMatches, tvInnings, tvRuns, tvAvg, tvSr;

        public T20StatsViewHolder(View itemView) {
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
        // One row per player in the list.
        return items.size();
    }

}
