/*
 * Lists record categories from BowlingStat items as one-line rows, each showing its header.
 * Tapping a row starts FastestAllActivity with that item's type and header as the "type" and
 * "header" extras.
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
import quadenia.livecricket.livecricketscore.activity.FastestAllActivity;
import quadenia.livecricket.livecricketscore.model.BowlingStat;

import java.util.List;

public class FastestRecordAdapter2 extends RecyclerView.Adapter<FastestRecordAdapter2.FastestRecordViewHolder> {
    Activity activity;
    List<BowlingStat> items;

    class FastestRecordViewHolder extends RecyclerView.ViewHolder {
        TextView fastestView;

        FastestRecordViewHolder(View itemView) {
            super(itemView);
            this.fastestView = itemView.findViewById(R.id.tv_run);
        }
    }

    public FastestRecordAdapter2(List<BowlingStat> list, Activity activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(FastestRecordViewHolder holder, final int position) {
        // The header is the only text shown; the type is carried only in the click intent.
        holder.fastestView.setText(this.items.get(position).header);
        holder.fastestView.setOnClickListener(new View.OnClickListener() {
            // The click uses the position captured at bind time to read both extras from items,
            // then starts the activity from the adapter's Activity.
            public void onClick(View view) {
                Intent intent = new Intent(FastestRecordAdapter2.this.activity, FastestAllActivity.class);
                intent.putExtra("type", FastestRecordAdapter2.this.items.get(position).type);
                intent.putExtra("header", FastestRecordAdapter2.this.items.get(position).header);
                FastestRecordAdapter2.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public FastestRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share the item_records layout, whatever the viewType.
        return new FastestRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_records, parent, false));
    }
}
