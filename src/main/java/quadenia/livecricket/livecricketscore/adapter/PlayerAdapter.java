/*
 * Shows squad players as cards with a face image, the full name and the style text. Tapping a card
 * opens PlayerDetailActivity with that player's id and name. Each bind rebuilds the image URL from
 * the player's image field and replaces the click listener with one tied to that row's player.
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

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {

    List<SquadPlayer> players;
    Activity activity;
    /**
     * Holds only the URL of the most recently bound row, because each bind overwrites it just
     * before the image load.
     */
    String imageUrl;


    public PlayerAdapter(List<SquadPlayer> models, Activity activity) {
        this.players = models;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {

        // One card per player; an empty list shows no rows.
        return players.size();
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int i) {
        final SquadPlayer player = players.get(i);

        // image is appended as is. A null value becomes the text "null" in the URL.
        imageUrl = "https://i.cricketcb.com/stats/img/faceImages/" + player.image;

        // Glide.with(activity) scopes the image request to the activity's lifecycle.
        Glide.with(activity).load(imageUrl).into(holder.profileImage);

        holder.tvPlName.setText(player.fName);

        holder.tvStyle.setText(player.style);

        // The listener captures this bind's player, so a reused card opens the player it is now
        // showing.
        holder.cvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlayerDetailActivity.class);
                i.putExtra("player_id", player.id);
                i.putExtra("player_name", player.fName);
                activity.startActivity(i);
            }
        });

    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the item_squads1 layout; viewType is not consulted.
        return new PlayerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squads1, parent, false));
    }

    class PlayerViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profileImage;
        TextView tvPlName, tvStyle;
        CardView cvOne;

        /**
         * The card view is the click target; the other three views only display data.
         */
        PlayerViewHolder(View view) {
            super(view);
            cvOne = (CardView) view.findViewById(R.id.cv_one);
            profileImage = (CircleImageView) view.findViewById(R.id.profile_image);
            tvPlName = (TextView) view.findViewById(R.id.tv_pl_name);
            tvStyle = (TextView) view.findViewById(R.id.tv_style);
        }
    }
}
