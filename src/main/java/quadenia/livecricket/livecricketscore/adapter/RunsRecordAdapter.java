/*
 * Lists record categories from BowlingStat items as one-line rows showing each header. A tap
 * starts RunsAllActivity with that item's type and header as the "type" and "header" extras.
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
import quadenia.livecricket.livecricketscore.activity.RunsAllActivity;
import quadenia.livecricket.livecricketscore.model.BowlingStat;

import java.util.List;

public class RunsRecordAdapter extends RecyclerView.Adapter<RunsRecordAdapter.RunsRecordViewHolder> {
    Activity activity;
    List<BowlingStat> items;

    class RunsRecordViewHolder extends RecyclerView.ViewHolder {
        TextView runView;

        RunsRecordViewHolder(View itemView) {
            super(itemView);
            this.runView = itemView.findViewById(R.id.tv_run);
        }
    }

    public RunsRecordAdapter(List<BowlingStat> list, Activity activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RunsRecordViewHolder holder, final int position) {
        // Only the header is displayed; the type goes into the click intent alone.
        holder.runView.setText(this.items.get(position).header);
        holder.runView.setOnClickListener(new View.OnClickListener() {
            // The click reads items at the position captured when the row was bound, then starts
            // the activity from the adapter's Activity.
            public void onClick(View view) {
                Intent intent = new Intent(RunsRecordAdapter.this.activity, RunsAllActivity.class);
                intent.putExtra("type", RunsRecordAdapter.this.items.get(position).type);
                intent.putExtra("header", RunsRecordAdapter.this.items.get(position).header);
                RunsRecordAdapter.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public RunsRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_records, whatever the viewType.
        return new RunsRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_records, parent, false));
    }
}
