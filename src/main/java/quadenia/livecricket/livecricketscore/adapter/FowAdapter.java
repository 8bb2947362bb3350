/*
 * Lists fall-of-wicket entries as rows of player name, score and over, and opens
 * PlayerDetailActivity for that player when the name is tapped. The list arrives through setItems
 * after construction; RecyclerView then inflates rows in onCreateViewHolder and fills them per
 * position in onBindViewHolder.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.model.FallOfWicket;
import quadenia.livecricket.livecricketscore.model.Innings;

import java.util.ArrayList;
import java.util.List;

public class FowAdapter extends RecyclerView.Adapter<FowAdapter.FowViewHolder> {


    /**
     * Starts as an empty list, so the adapter shows no rows until setItems runs.
     */
    List<FallOfWicket> items = new ArrayList<>();
    Activity activity;



    // The passed list is not used; items are supplied through setItems.
    public FowAdapter(List<Innings> fow, Activity activity) {

        this.activity = activity;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Swaps the list reference without notifying RecyclerView, so once the adapter is attached,
     * rows update only after a notify method runs; a null list makes getItemCount throw.
     */
    public void setItems(List<FallOfWicket> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(final FowViewHolder fowViewHolder, int i) {

        final FallOfWicket fow = items.get(i);

        fowViewHolder.fowName.setText(fow.playerName);
        // Shows e.g. "120 - 4" built from score and wicket.
        fowViewHolder.fowScore.setText(fow.score + " - " + fow.wicket);
        // The bold black style is reapplied on each bind, so the score's look does not rely on the
        // layout's defaults.
        fowViewHolder.fowScore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        fowViewHolder.fowScore.setTextColor(Color.BLACK);
        fowViewHolder.fowOver.setText(fow.over);

        fowViewHolder.fowName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, PlayerDetailActivity.class);
                // Sends playerId, where the other adapters send an id field, under the same
                // player_id key.
                intent.putExtra("player_id",fow.playerId);
                intent.putExtra("player_name" , fow.playerName);
                activity.startActivity(intent);
            }
        });



    }


    @Override
    public FowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FowViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fow_data, viewGroup, false)
        );
    }

    class FowViewHolder extends RecyclerView.ViewHolder {
        TextView fowName, fowScore, fowOver;

        FowViewHolder(View itemView) {

            super(itemView);

            fowName = (TextView) itemView.findViewById(R.id.tv_fow_name);
            fowScore = (TextView) itemView.findViewById(R.id.tv_fow_score);
            fowOver = (TextView) itemView.findViewById(R.id.tv_fow_over);
        }
    }


}
