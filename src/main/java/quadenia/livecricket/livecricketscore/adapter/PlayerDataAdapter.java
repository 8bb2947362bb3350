/*
 * Shows one batting scorecard row per Batsman, with the name, the dismissal text, runs, balls,
 * fours, sixes and a computed strike rate; tapping the name opens that player's detail screen. The
 * constructor keeps only the Activity. The rows come from setItems, so the list stays empty and no
 * rows show until it is called.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.model.Batsman;
import quadenia.livecricket.livecricketscore.model.Innings;

import java.util.ArrayList;
import java.util.List;

public class PlayerDataAdapter extends RecyclerView.Adapter<PlayerDataAdapter.PlayerDataViewHolder> {
    Activity activity;
    List<Batsman> items = new ArrayList<>();

    class PlayerDataViewHolder extends RecyclerView.ViewHolder {
        TextView ballsText;
        TextView batsDescText;
        TextView foursText;
        TextView nameText;
        TextView runsText;
        TextView sixesText;
        TextView strikeRateText;

        PlayerDataViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.batsDescText = (TextView) itemView.findViewById(R.id.tv_bats_dec);
            this.runsText = (TextView) itemView.findViewById(R.id.tv_1);
            this.ballsText = (TextView) itemView.findViewById(R.id.tv_2);
            this.foursText = (TextView) itemView.findViewById(R.id.tv_3);
            this.sixesText = (TextView) itemView.findViewById(R.id.tv_4);
            this.strikeRateText = (TextView) itemView.findViewById(R.id.tv_5);
        }
    }

    /**
     * The innings list argument is not stored; the rows are supplied later through setItems.
     */
    public PlayerDataAdapter(List<Innings> inningsBatting, Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Replaces the list by reference and does not notify observers, so rows already on screen
     * change only when the RecyclerView is told to refresh.
     */
    public void setItems(List<Batsman> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PlayerDataViewHolder holder, int position) {
        final Batsman currentData = this.items.get(position);
        holder.nameText.setText(currentData.name);
        // The dismissal line is made visible only when a dismissal string is present.
        if (currentData.dismissal != null) {
            holder.batsDescText.setVisibility(View.VISIBLE);
            holder.batsDescText.setText(currentData.dismissal);
        }
        holder.runsText.setText(currentData.runs);
        // Style 1 is Typeface.BOLD and -16777216 is opaque black (0xFF000000), so the runs stand
        // out.
        holder.runsText.setTypeface(Typeface.defaultFromStyle(1));
        holder.runsText.setTextColor(-16777216);
        holder.ballsText.setText(currentData.balls);
        holder.foursText.setText(currentData.fours);
        holder.sixesText.setText(currentData.sixes);
        // Strike rate: runs per 100 balls.
        float balls = Float.parseFloat(currentData.balls);
        holder.strikeRateText.setText(String.format("%.1f", (double) (balls == 0 ? 0 : Float.parseFloat(currentData.runs) / balls * 100.0f)));
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the player id and name are passed to the detail screen.
                Intent i = new Intent(PlayerDataAdapter.this.activity, PlayerDetailActivity.class);
                i.putExtra("player_id", currentData.playerId);
                i.putExtra("player_name", currentData.name);
                PlayerDataAdapter.this.activity.startActivity(i);
            }
        });
    }

    @Override
    public PlayerDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player_data, parent, false));
    }
}
