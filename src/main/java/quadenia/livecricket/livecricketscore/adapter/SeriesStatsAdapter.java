/*
 * Shows one header row per SeriesStat title. Tapping a header opens StatusDetailActivity with the
 * series id given to the constructor plus that row's title and url. Every row sends the same
 * seriesId, and only the title and url change from row to row.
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
import quadenia.livecricket.livecricketscore.activity.StatusDetailActivity;
import quadenia.livecricket.livecricketscore.model.SeriesStat;

import java.util.ArrayList;

public class SeriesStatsAdapter extends RecyclerView.Adapter<SeriesStatsAdapter.SeriesStatsViewHolder> {
    ArrayList<SeriesStat> items;
    FragmentActivity activity;
    /**
     * Set once in the constructor and shared by every row's click intent.
     */
    String seriesId;

    public SeriesStatsAdapter(ArrayList<SeriesStat> items, FragmentActivity activity, String id) {
        this.items = items;
        this.activity = activity;
        this.seriesId = id;
    }

    @Override
    public SeriesStatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows inflate item_state, which holds just the header text.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_state, viewGroup, false);
        return new SeriesStatsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SeriesStatsViewHolder holder, final int position) {

        holder.txtStateHeader.setText(items.get(position).getTitle());

        // The header text is the click target. At tap time it reads the item at the position
        // captured when the row was bound.
        holder.txtStateHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, StatusDetailActivity.class);
                i.putExtra("series_id", seriesId);
                i.putExtra("title", items.get(position).getTitle());
                i.putExtra("url", items.get(position).getUrl());
                activity.startActivity(i);
            }
        });
    }

    public class SeriesStatsViewHolder extends RecyclerView.ViewHolder {
        TextView txtStateHeader;

        /**
         * Only the header view is looked up, once per inflated row.
         */
        public SeriesStatsViewHolder(View itemView) {
            super(itemView);
            txtStateHeader = (TextView) itemView.findViewById(R.id.txt_state_header);
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the number of stats passed in.
        return items.size();
    }

}
