/*
 * Shows BowlingStat records as rows of a name and five stat columns, and opens
 * PlayerDetailActivity for a player when the name is tapped. Each column takes the first non-null
 * value from a fixed chain of fields, so one layout can show records whose stats sit in different
 * fields. onCreateViewHolder inflates item_battingrecord, the holder caches its six TextViews, and
 * onBindViewHolder fills them and sets the click listener.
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

public class BattingRecordAdapter extends RecyclerView.Adapter<BattingRecordAdapter.BattingRecordHolder> {
    Activity activity;
    List<BowlingStat> items;

    public BattingRecordAdapter(List<BowlingStat> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BattingRecordHolder battingRecordHolder, int i) {
        final BowlingStat battingRecord = this.items.get(i);
        battingRecordHolder.nameText.setText(battingRecord.name);
        // Each column falls back to alternative fields when the primary value is absent.
        String str = battingRecord.matches;
        // The assignment inside the condition runs only when matches is null. If every field in a
        // chain is null, setText is skipped and the recycled cell keeps the text from the row it
        // last showed.
        if (str != null || (str = battingRecord.highestScore) != null) {
            battingRecordHolder.matchesText.setText(str);
        }
        String innings = battingRecord.innings;
        if (innings != null || (innings = battingRecord.balls) != null) {
            battingRecordHolder.inningsText.setText(innings);
        }
        String runs = battingRecord.runs;
        if (runs != null || (runs = battingRecord.highScoreStrikeRate) != null) {
            battingRecordHolder.runsText.setText(runs);
        }
        String average = battingRecord.average;
        if (average != null || (average = battingRecord.highScoreFours) != null) {
            battingRecordHolder.averageText.setText(average);
        }
        // str is reused and the chain is tried in order, so the first non-null wins. Example:
        // strikeRate null, highestScore "183", hundreds "5" shows "183", and hundreds is never
        // reached.
        str = battingRecord.strikeRate;
        if (str != null || (str = battingRecord.highestScore) != null || (str = battingRecord.hundreds) != null || (str = battingRecord.fifties) != null || (str = battingRecord.sixes) != null || (str = battingRecord.fours) != null || (str = battingRecord.nineties) != null) {
            battingRecordHolder.strikeRateText.setText(str);
        }
        // A new listener replaces the old one on every bind, so the captured battingRecord always
        // belongs to the row now shown.
        battingRecordHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys "player_id" and "player_name" are the same ones
                // PlayerStatsAdapter3 sends, so the detail screen gets both values from either
                // list. The stored Activity, not the view's context, starts it.
                Intent intent = new Intent(BattingRecordAdapter.this.activity, PlayerDetailActivity.class);
                intent.putExtra("player_id", battingRecord.id);
                intent.putExtra("player_name", battingRecord.name);
                BattingRecordAdapter.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public BattingRecordHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself.
        return new BattingRecordHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_battingrecord, viewGroup, false));
    }

    class BattingRecordHolder extends RecyclerView.ViewHolder {
        TextView averageText;
        TextView inningsText;
        TextView matchesText;
        TextView nameText;
        TextView runsText;
        TextView strikeRateText;

        /**
         * Each id must exist in item_battingrecord, or the matching setText in onBindViewHolder
         * throws NullPointerException.
         */
        BattingRecordHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.matchesText = (TextView) view.findViewById(R.id.tv_matches);
            this.inningsText = (TextView) view.findViewById(R.id.tv_inng);
            this.runsText = (TextView) view.findViewById(R.id.tv_run);
            this.averageText = (TextView) view.findViewById(R.id.tv_avg);
            this.strikeRateText = (TextView) view.findViewById(R.id.tv_sr);
        }
    }
}
