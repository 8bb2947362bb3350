/*
 * Lists venues, each one a LiveMatch, with an image loaded by Glide from venueImage plus the
 * venue's name and location. Rows have no click handling and use the single layout item_venues.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.model.LiveMatch;

import java.util.List;

public class VenueAdapter extends RecyclerView.Adapter<VenueAdapter.VenueViewHolder> {
    Activity activity;
    /**
     * Backing list kept by reference; each entry becomes one row.
     */
    List<LiveMatch> venues;

    class VenueViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView locationText;
        TextView nameText;

        VenueViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.locationText = (TextView) itemView.findViewById(R.id.tv_location);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    public VenueAdapter(List<LiveMatch> venues, Activity activity) {
        this.venues = venues;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.venues.size();
    }

    @Override
    public void onBindViewHolder(VenueViewHolder holder, int position) {
        LiveMatch data = this.venues.get(position);
        // venueImage is passed to Glide as it is, without building a URL from it.
        Glide.with(this.activity).load(data.venueImage).into(holder.imageView);
        holder.nameText.setText(data.venueName);
        holder.locationText.setText(data.venueLocation);
    }

    @Override
    public VenueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VenueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_venues, parent, false));
    }
}
