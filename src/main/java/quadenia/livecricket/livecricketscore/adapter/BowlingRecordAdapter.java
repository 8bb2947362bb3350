/*
 * Lists bowling record categories as one-line rows and opens the full list for the row tapped.
 * Each BowlingStat supplies a header, shown as the row text, and a type. A tap starts
 * BowlingAllActivity with both values as the "type" and "header" extras.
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
import quadenia.livecricket.livecricketscore.activity.BowlingAllActivity;
import quadenia.livecricket.livecricketscore.model.BowlingStat;

import java.util.List;

public class BowlingRecordAdapter extends RecyclerView.Adapter<BowlingRecordAdapter.BowlingRecordViewHolder> {
    Activity activity;
    List<BowlingStat> items;

    class BowlingRecordViewHolder extends RecyclerView.ViewHolder {
        TextView wicketsView;

        BowlingRecordViewHolder(View itemView) {
            super(itemView);
            this.wicketsView = itemView.findViewById(R.id.tv_run);
        }
    }

    public BowlingRecordAdapter(List<BowlingStat> list, Activity activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BowlingRecordViewHolder holder, final int position) {
        // Only the header is displayed; the type is used only in the click intent.
        holder.wicketsView.setText(this.items.get(position).header);
        holder.wicketsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The listener reads items at the position captured when the row was bound. It
                // starts the activity from the adapter's Activity, not from the view's context.
                Intent intent = new Intent(BowlingRecordAdapter.this.activity, BowlingAllActivity.class);
                intent.putExtra("type", BowlingRecordAdapter.this.items.get(position).type);
                intent.putExtra("header", BowlingRecordAdapter.this.items.get(position).header);
                BowlingRecordAdapter.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public BowlingRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate item_records without attaching to the parent, because RecyclerView attaches
        // them itself; passing the parent still gives the row its layout params.
        return new BowlingRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_records, parent, false));
    }
}
