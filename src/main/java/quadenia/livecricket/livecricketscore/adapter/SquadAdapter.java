/*
 * Shows a squad as cards, each with a round face image, the name and the playing style of one
 * SquadPlayer; tapping a card opens the player detail screen. onBindViewHolder loads the image
 * with Glide from a path built from the player's image value, and passes the player's id and name
 * on as extras.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.model.SquadPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SquadAdapter extends RecyclerView.Adapter<SquadAdapter.SquadViewHolder> {
    /**
     * Host used for Glide loads and to start the detail activity.
     */
    Activity activity;
    String imageUrl;
    /**
     * Backing list kept by reference; its size is the row count.
     */
    List<SquadPlayer> players;

    class SquadViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        CircleImageView profileImage;
        TextView nameText;
        TextView styleText;

        SquadViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.cv_one);
            this.profileImage = (CircleImageView) itemView.findViewById(R.id.profile_image);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_pl_name);
            this.styleText = (TextView) itemView.findViewById(R.id.tv_style);
        }
    }

    public SquadAdapter(List<SquadPlayer> players, Activity activity) {
        this.players = players;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.players.size();
    }

    @Override
    public void onBindViewHolder(SquadViewHolder holder, int position) {
        // Captured by the click listener, so a tap opens the player this row was bound to.
        final SquadPlayer currentData = this.players.get(position);
        // Appends image to the fixed image path. The field is overwritten on every bind and is
        // only used immediately.
        this.imageUrl = "https://i.cricketcb.com/stats/img/faceImages/" + currentData.image;
        Glide.with(this.activity).load(this.imageUrl).into(holder.profileImage);
        holder.nameText.setText(currentData.fName);
        holder.styleText.setText(currentData.style);
        // The whole card is clickable, not just the name.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SquadAdapter.this.activity, PlayerDetailActivity.class);
                i.putExtra("player_id", currentData.id);
                i.putExtra("player_name", currentData.fName);
                SquadAdapter.this.activity.startActivity(i);
            }
        });
    }

    @Override
    public SquadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squads1, parent, false));
    }
}
