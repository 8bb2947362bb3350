/*
 * Binds BowlingStat records into rows with name, team, vs and ball columns, the last two each
 * falling back to a second field, and opens PlayerDetailActivity for a tapped name. RecyclerView
 * inflates rows through onCreateViewHolder, where the holder caches the four views, then fills
 * them per position in onBindViewHolder from the list given to the constructor.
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
 * Lists fastest records.
 */
public class FastestRecordAdapter extends RecyclerView.Adapter<FastestRecordAdapter.FastestRecordViewHolder> {

    /**
     * Held by reference; a null list makes getItemCount throw NullPointerException.
     */
    List<BowlingStat> items;
    Activity activity;

    public FastestRecordAdapter(List<BowlingStat> fastestRecord , Activity activity){
        this.items = fastestRecord;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder( final FastestRecordViewHolder viewHolder, int i) {
        final BowlingStat fastestRecord = items.get(i);

        // Name and team are set on every bind, so a null value clears them instead of keeping a
        // recycled row's text.
        viewHolder.name.setText(fastestRecord.name);
        viewHolder.team.setText(fastestRecord.team);

        // Takes versus, then matches. If both are null the view keeps a recycled row's text.
        if(fastestRecord.versus != null){
            viewHolder.vs.setText(fastestRecord.versus);
        }else if(fastestRecord.matches != null){
            viewHolder.vs.setText(fastestRecord.matches);
        }


        // Takes balls, then innings, with the same rule when both are null.
        if(fastestRecord.balls != null){
            viewHolder.ball.setText(fastestRecord.balls);
        }else if(fastestRecord.innings != null){
            viewHolder.ball.setText(fastestRecord.innings);
        }

        // Captures this position's record; the extras carry its id and name under the same keys
        // the other record adapters use.
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity , PlayerDetailActivity.class);
                intent.putExtra("player_id" , fastestRecord.id);
                intent.putExtra("player_name" , fastestRecord.name);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * One layout, item_fastestrecord, serves every position; attachToRoot is false because
     * RecyclerView adds the row itself.
     */
    @Override
    public FastestRecordAdapter.FastestRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FastestRecordAdapter.FastestRecordViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fastestrecord,viewGroup, false)
        );
    }


    /**
     * Caches the four column views so each bind skips findViewById.
     */
    class FastestRecordViewHolder extends RecyclerView.ViewHolder{


        TextView name, team, vs,ball;
        FastestRecordViewHolder(View itemView) {
            super(itemView);

            name = (TextView)itemView.findViewById(R.id.tv_name);
            team = (TextView)itemView.findViewById(R.id.tv_team);
            vs = (TextView)itemView.findViewById(R.id.tv_vs);
            ball = (TextView)itemView.findViewById(R.id.tv_ball);

        }
    }
}
