/*
 * Binds BowlingStat records into rows of six text columns and opens PlayerDetailActivity for a
 * row's player when its name is tapped. RecyclerView calls onCreateViewHolder to inflate a row and
 * cache its views in the holder, then calls onBindViewHolder for each position to fill those views
 * from the items list. The list is held by reference, so changes to it show only after the caller
 * notifies the adapter.
 */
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
 * Shows bowling records whose fields vary between records. Each column takes the first non-null of
 * several alternative fields.
 */
public class BattingRecordAdapter2 extends RecyclerView.Adapter<BattingRecordAdapter2.BattingRecordViewHolder> {

    /**
     * Read by getItemCount and by every bind, so a null list makes both throw
     * NullPointerException.
     */
    List<BowlingStat> items;
    /**
     * Serves as both the Intent context and the launcher for the detail screen.
     */
    Activity activity;

    public BattingRecordAdapter2(List<BowlingStat> bowlingRecords , Activity activity){
        this.items = bowlingRecords;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder( final BattingRecordViewHolder viewHolder, int i) {
        final BowlingStat bowlingRecord = items.get(i);

        viewHolder.name.setText(bowlingRecord.name);

        // There is no else branch, so when both matches and versus are null the view keeps
        // whatever text the recycled row last had; the same holds for every chain below.
        if (bowlingRecord.matches != null){
            viewHolder.matches.setText(bowlingRecord.matches);
        }else if(bowlingRecord.versus != null){
            viewHolder.matches.setText(bowlingRecord.versus);
        }

        // The innings column prefers overs to innings.
        if(bowlingRecord.overs != null){
            viewHolder.innings.setText(bowlingRecord.overs);
        }else if (bowlingRecord.innings != null){
            viewHolder.innings.setText(bowlingRecord.innings);
        }

        // Preference order is wickets, eco, fiveWkt, then runs. Reordering changes what is
        // shown when a record carries more than one.
        if(bowlingRecord.wickets != null){
            viewHolder.runs.setText(bowlingRecord.wickets);
        }else if(bowlingRecord.eco != null){
            viewHolder.runs.setText(bowlingRecord.eco);
        }else if(bowlingRecord.fiveWkt != null){
            viewHolder.runs.setText(bowlingRecord.fiveWkt);
        }else if(bowlingRecord.runs != null){
            viewHolder.runs.setText(bowlingRecord.runs);
        }


        // A record with econ and avg null but wickets set shows its wickets in both the runs and
        // the average columns, because the runs chain also tries wickets first.
        if (bowlingRecord.econ != null){
            viewHolder.average.setText(bowlingRecord.econ);
        }else if (bowlingRecord.avg != null){
            viewHolder.average.setText(bowlingRecord.avg);
        }else if (bowlingRecord.wickets != null){
            viewHolder.average.setText(bowlingRecord.wickets);
        }

        // In the same way, econ fills both the average and the strike-rate columns when bbw and sr
        // are null, e.g. econ "4.2" shows 4.2 in both.
        if (bowlingRecord.bbw != null){
            viewHolder.strikeRate.setText(bowlingRecord.bbw);
        }else if (bowlingRecord.sr != null){
            viewHolder.strikeRate.setText(bowlingRecord.sr);
        }else if ( bowlingRecord.econ != null){
            viewHolder.strikeRate.setText(bowlingRecord.econ);
        }

        // A new listener is set on each bind and captures this position's record, so a reused row
        // never opens the previous player; the extra keys are the same ones the other adapters
        // here use.
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity , PlayerDetailActivity.class);
                intent.putExtra("player_id" , bowlingRecord.id);
                intent.putExtra("player_name" , bowlingRecord.name);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the view type is ignored, so
     * every position uses one layout.
     */
    @Override
    public BattingRecordAdapter2.BattingRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BattingRecordAdapter2.BattingRecordViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_battingrecord,viewGroup, false)
        );
    }


    /**
     * Looks up the six columns once per inflated row, so binding does not search the view tree
     * again.
     */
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
