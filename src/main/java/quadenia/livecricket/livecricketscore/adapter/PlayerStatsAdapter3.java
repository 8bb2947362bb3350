/*
 * Shows bowlers' figures in rows inflated from row_player_data: name, overs, maidens, runs,
 * wickets in bold black, and an economy rate worked out from runs and overs. Rows come only from
 * setItems, because the constructor keeps just the Activity. Until setItems is called the list is
 * empty and no rows appear. Tapping a name opens PlayerDetailActivity with the bowler's id and
 * name.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.model.Bowler;
import quadenia.livecricket.livecricketscore.model.Innings;

import java.util.ArrayList;
import java.util.List;

public class PlayerStatsAdapter3 extends RecyclerView.Adapter<PlayerStatsAdapter3.PlayerStatsHolder> {
    Activity activity;
    /**
     * Starts as an empty list, so getItemCount is 0 and nothing binds before setItems.
     */
    List<Bowler> items = new ArrayList<>();

    /**
     * Only the activity is stored; rows must be supplied through setItems.
     */
    public PlayerStatsAdapter3(List<Innings> list, Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Swaps the list reference without notifying, so the caller must call a notify method
     * afterwards for a shown list to refresh; a null list makes getItemCount throw.
     */
    public void setItems(List<Bowler> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(PlayerStatsHolder playerStatsHolder, int i) {
        // i is always below items.size() as long as the list is not replaced or edited without a
        // notify call.
        final Bowler bowler = (Bowler) this.items.get(i);
        playerStatsHolder.nameText.setText(bowler.playerName);
        playerStatsHolder.column1Text.setText(bowler.overs);
        playerStatsHolder.column2Text.setText(bowler.maidens);
        playerStatsHolder.column3Text.setText(bowler.runs);
        playerStatsHolder.column4Text.setText(bowler.wickets);
        // Style 1 is Typeface.BOLD. Style and colour are set on every bind, so recycled rows
        // always show wickets the same way.
        playerStatsHolder.column4Text.setTypeface(Typeface.defaultFromStyle(1));
        // For the economy set next, runs and overs must parse as numbers. Otherwise parseFloat
        // throws NumberFormatException, or NullPointerException for null. Example: overs "4.3" and
        // runs "27" give 4 + 3/6 = 4.5 overs and show 6.00. The float error in 4.3 vanishes in the
        // rounding. Overs "0" shows 0.00. The format uses the
        // default locale, so the separator may be a comma.
        playerStatsHolder.column4Text.setTextColor(-16777216);
        // Economy: overs are stored as "overs.balls", so the decimal part is converted from sixths.
        playerStatsHolder.column5Text.setText(String.format("%.2f", Float.parseFloat(bowler.overs) == 0 ? 0 : Float.parseFloat(bowler.runs) / (Math.floor(Float.parseFloat(bowler.overs)) + ((Float.parseFloat(bowler.overs) - Math.floor(Float.parseFloat(bowler.overs))) * 10.0d) / 6.0d)));
        // A new listener replaces the old one on each bind, so the captured bowler matches the row
        // now shown.
        playerStatsHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayerStatsAdapter3.this.activity, PlayerDetailActivity.class);
                intent.putExtra("player_id", bowler.playerId);
                intent.putExtra("player_name", bowler.playerName);
                PlayerStatsAdapter3.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public PlayerStatsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself.
        return new PlayerStatsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_player_data, viewGroup, false));
    }

    class PlayerStatsHolder extends RecyclerView.ViewHolder {
        TextView battingStyleText;
        TextView column1Text;
        TextView column2Text;
        TextView column3Text;
        TextView column4Text;
        TextView column5Text;
        TextView nameText;

        /**
         * Each id must exist in row_player_data; a missing one leaves its field null and the
         * matching setText in onBindViewHolder throws NullPointerException.
         */
        PlayerStatsHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.battingStyleText = (TextView) view.findViewById(R.id.tv_bats_dec);
            this.column1Text = (TextView) view.findViewById(R.id.tv_1);
            this.column2Text = (TextView) view.findViewById(R.id.tv_2);
            this.column3Text = (TextView) view.findViewById(R.id.tv_3);
            this.column4Text = (TextView) view.findViewById(R.id.tv_4);
            this.column5Text = (TextView) view.findViewById(R.id.tv_5);
        }
    }
}
