package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.model.BowlingStat;

import java.util.List;

/**
 * Shows batting records whose fields vary between records. Each column takes the first non-null of
 * several alternative fields.
 */
public class BattingRecordAdapter2 extends RecyclerView.Adapter<BattingRecordAdapter2.BattingRecordViewHolder> {

    List<BowlingStat> items;
    Activity activity;

    public BattingRecordAdapter2(List<BowlingStat> battingRecord , Activity activity){
        this.items = battingRecord;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder( final BattingRecordViewHolder viewHolder, int i) {
        final BowlingStat battingRecord = items.get(i);

        viewHolder.name.setText(battingRecord.playerName);

        // The first non-null value wins. If every alternative is null the view is left as is, so a
        // recycled holder keeps the previous row's text.
        if (battingRecord.matches != null){
            viewHolder.matches.setText(battingRecord.matches);
        }else if(battingRecord.matchesPlayed != null){
            viewHolder.matches.setText(battingRecord.matchesPlayed);
        }

        if(battingRecord.innings != null){
            viewHolder.innings.setText(battingRecord.innings);
        }else if (battingRecord.inningsPlayed != null){
            viewHolder.innings.setText(battingRecord.inningsPlayed);
        }

        // Preference order is runs, totalRuns, runsScored, then score. Reordering changes what is
        // shown when a record carries more than one.
        if(battingRecord.runs != null){
            viewHolder.runs.setText(battingRecord.runs);
        }else if(battingRecord.totalRuns != null){
            viewHolder.runs.setText(battingRecord.totalRuns);
        }else if(battingRecord.runsScored != null){
            viewHolder.runs.setText(battingRecord.runsScored);
        }else if(battingRecord.score != null){
            viewHolder.runs.setText(battingRecord.score);
        }


        if (battingRecord.average != null){
            viewHolder.average.setText(battingRecord.average);
        }else if (battingRecord.battingAverage != null){
            viewHolder.average.setText(battingRecord.battingAverage);
        }else if (battingRecord.runs != null){
            viewHolder.average.setText(battingRecord.runs);
        }

        if (battingRecord.strikeRate != null){
            viewHolder.strikeRate.setText(battingRecord.strikeRate);
        }else if (battingRecord.battingStrikeRate != null){
            viewHolder.strikeRate.setText(battingRecord.battingStrikeRate);
        }else if ( battingRecord.average != null){
            viewHolder.strikeRate.setText(battingRecord.average);
        }

        // A new listener replaces the old one on each bind. It captures the final record, so a
        // click opens the row bound last to this holder.
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity , PlayerDetailActivity.class);
                // Extras are keyed "player_id" and "player_name", and any reader must use the same
                // strings.
                intent.putExtra("player_id" , battingRecord.playerId);
                intent.putExtra("player_name" , battingRecord.playerName);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public BattingRecordAdapter2.BattingRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BattingRecordAdapter2.BattingRecordViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_battingrecord,viewGroup, false)
        );
    }


    class BattingRecordViewHolder extends RecyclerView.ViewHolder{


        TextView name, matches, innings, runs, average, strikeRate;
        BattingRecordViewHolder(View itemView) {
            super(itemView);

            name = (TextView)itemView.findViewById(R.id.tv_name);
            matches = (TextView)itemView.findViewById(R.id.tv_matches);
            innings = (TextView)itemView.findViewById(R.id.tv_inng);
            runs = (TextView)itemView.findViewById(R.id.tv_run);
            average = (TextView)itemView.findViewById(R.id.tv_avg);
            strikeRate = (TextView)itemView.findViewById(R.id.tv_sr);

        }
    }
}
