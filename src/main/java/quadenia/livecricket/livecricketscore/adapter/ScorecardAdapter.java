/*
 * Binds one expandable card per Innings in a RecyclerView. The header holds the name, a "runs /
 * wickets (overs)" total, the run rate and the extras. The body holds three nested lists for
 * batsmen, bowlers and fall of wickets, each with a child adapter created on every bind. Test
 * matches, detected through the static FullScorecardActivity.matchType, get innings labels. The
 * last innings starts expanded, and tapping the arrow or the score header toggles the body.
 * Next-batsman ids are turned into names by scanning the static SnackbarHelper.playerList JSON
 * array.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.model.Innings;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScorecardAdapter extends RecyclerView.Adapter<ScorecardAdapter.ScorecardViewHolder> {
    List<Innings> items;
    SnackbarHelper playerStore=new SnackbarHelper();
    Activity activity;

    public ScorecardAdapter(List<Innings> items, Activity activity) {
        this.items = items;
        this.activity= activity;
    }

    @Override
    public int getItemCount() {
        // items must be non-null; an empty list shows no cards.
        return items.size();
    }

    @Override
    public ScorecardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ScorecardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scorecard, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScorecardViewHolder holder, int position) {
        String run="";
        Innings i = items.get(position);

        // A new child adapter gets the full innings list and the activity, then setItems supplies
        // this innings' batsmen before notifyDataSetChanged redraws. The bowler and
        // fall-of-wickets lists follow the same pattern.
        PlayerDataAdapter batt = new PlayerDataAdapter(this.items,activity);
        holder.batsmenList.setAdapter(batt);
        batt.setItems(i.getBatsmen());
        batt.notifyDataSetChanged();
        PlayerStatsAdapter3 bowl=new PlayerStatsAdapter3(this.items,activity);
        holder.bowlersList.setAdapter(bowl);
        bowl.setItems(i.getBowlers());
        bowl.notifyDataSetChanged();
        // A null fall-of-wickets list hides the whole section; any non-null list, even an empty
        // one, shows it.
        if(i.getFallOfWickets()!=null){
            holder.fowLayout.setVisibility(View.VISIBLE);
            FowAdapter fow=new FowAdapter(this.items,activity);
            holder.fowList.setAdapter(fow);
            fow.setItems(i.getFallOfWickets());
            fow.notifyDataSetChanged();
        }else {
            holder.fowLayout.setVisibility(View.GONE);
        }
        // For example, runs "150", wickets "4" and overs "25" give "150 / 4 (25)", which is shown
        // in both the total and the board views.
        run = String.format("%s / %s (%s)",i.runs,i.wickets,i.overs);
        holder.matchName.setText(i.name);
        holder.total.setText(run);
        holder.board.setText(run);
        // Only Test matches get a label: positions 0 and 1 read 1st innings, 2 and 3 read 2nd, and
        // 4 and 5 read 3rd. The label is not set here for later positions, other match types or a
        // null matchType.
        if (FullScorecardActivity.matchType!=null){
            if((FullScorecardActivity.matchType.equalsIgnoreCase("TEST")&&position==0)|| (FullScorecardActivity.matchType.equalsIgnoreCase("TEST")&&position==1)){
                holder.inningsLabel.setText(" 1st Inn ");
            }else if((FullScorecardActivity.matchType.equalsIgnoreCase("TEST")&&position==2)|| (FullScorecardActivity.matchType.equalsIgnoreCase("TEST")&&position==3)){
                holder.inningsLabel.setText(" 2nd Inn ");
            }else if((FullScorecardActivity.matchType.equalsIgnoreCase("TEST")&&position==4)|| (FullScorecardActivity.matchType.equalsIgnoreCase("TEST")&&position==5)){
                holder.inningsLabel.setText(" 3rd Inn ");
            }
        }

        // When the last innings is bound with its body hidden, it is expanded using the same arrow
        // and background as the toggle's expand branch.
        if(position==items.size()-1) {
            if (holder.matchDataLayout.getVisibility() == View.GONE) {
                holder.matchDataLayout.setVisibility(View.VISIBLE);
                holder.arrow.setBackgroundResource(R.drawable.ic_up);
                holder.scoreLayout.setBackgroundResource(R.color.click2);
            }
        }

        // Expanded state lives only in the body's visibility. GONE becomes VISIBLE with the up
        // arrow and the click2 background, and VISIBLE returns to GONE with the down arrow and
        // click1. INVISIBLE matches neither branch and is left unchanged.
        holder.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.matchDataLayout.getVisibility() == View.GONE){
                    holder.matchDataLayout.setVisibility(View.VISIBLE);
                    holder.arrow.setBackgroundResource(R.drawable.ic_up);
                    holder.scoreLayout.setBackgroundResource(R.color.click2);
                }
                else if (holder.matchDataLayout.getVisibility() == View.VISIBLE){
                    holder.matchDataLayout.setVisibility(View.GONE);
                    holder.arrow.setBackgroundResource(R.drawable.ic_down);
                    holder.scoreLayout.setBackgroundResource(R.color.click1);
                }
            }
        });
        // Repeats the arrow's toggle, so a tap anywhere on the score header also expands or
        // collapses the body.
        holder.scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.matchDataLayout.getVisibility() == View.GONE){
                    holder.matchDataLayout.setVisibility(View.VISIBLE);
                    holder.arrow.setBackgroundResource(R.drawable.ic_up);
                    holder.scoreLayout.setBackgroundResource(R.color.click2);
                }
                else if (holder.matchDataLayout.getVisibility() == View.VISIBLE){
                    holder.matchDataLayout.setVisibility(View.GONE);
                    holder.arrow.setBackgroundResource(R.drawable.ic_down);
                    holder.scoreLayout.setBackgroundResource(R.color.click1);
                }
            }
        });
        holder.extras.setText("Total:"+i.totalExtras+" B:"+i.byes+" LB:"+i.legByes+" WD:"+i.wides+" NB:"+i.noBalls);
        // Current run rate is runs divided by overs, e.g. 150 / 25 = 6.00. Non-numeric text throws
        // NumberFormatException. Overs are overs.balls: 18.2 is 110 balls. Zero overs gives 0.00.
        float overs = Float.parseFloat(i.overs);
        // For example, runs "120" at overs "18.2" give 18 × 6 + round(0.2 × 10) = 110 balls, and
        // 120 × 6 / 110 ≈ 6.55.
        double run_rate = overs == 0 ? 0 : Float.parseFloat(i.runs) * 6 / ((int) overs * 6 + Math.round(overs % 1 * 10));
        holder.runRate.setText(String.format("CRR : %.2f", run_rate));
        // nextPlayerIds is a comma-separated id string such as "12,7"; null hides both the
        // next-batsmen header and its value.
        String name = i.nextPlayerIds;
        if (name!=null) {

            String[] temp = name.split(",");

            StringBuffer sb = new StringBuffer();

            // Resolve the comma-separated player ids to player names
            for (int j = 0; j < temp.length; j++) {
                // For each id the whole playerList is scanned, and every entry whose "id" equals
                // it appends its "f_name". An id with no match adds nothing, and a duplicated
                // entry adds the name twice. A null playerList still shows the section, with empty
                // text.
                JSONArray json = SnackbarHelper.playerList;
                if (json!=null)
                    for (int k=0 ; k<json.length(); k++) {
                        try {
                            JSONObject obj = json.getJSONObject(k);
                            String playerId = obj.getString("id");
                            if (playerId.equals(temp[j])) {
                                sb.append(obj.getString("f_name"));
                                // A separator follows a name only when its id is not the last one,
                                // so "12,7" gives "A , B".
                                if (j < temp.length-1)
                                    sb.append(" , ");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            }

            holder.nextHeader.setVisibility(View.VISIBLE);
            holder.nextUser.setVisibility(View.VISIBLE);
            holder.nextUser.setText(sb);
        } else {
            holder.nextHeader.setVisibility(View.GONE);
            holder.nextUser.setVisibility(View.GONE);
        }
    }

    /**
     * The holder is an inner, non-static class, so it can use the adapter's activity as the
     * context for the three nested layout managers.
     */
    class ScorecardViewHolder extends RecyclerView.ViewHolder {

        TextView matchName, runRate, total, inningsLabel;
        TextView extras;
        TextView nextUser;
        TextView board, arrow, nextHeader;
        RecyclerView batsmenList, bowlersList, fowList;
        LinearLayout matchDataLayout, fowLayout;
        RelativeLayout scoreLayout;
        ScorecardViewHolder(View itemView) {
            super(itemView);
            new ArrayList<>();

            matchName = (TextView) itemView.findViewById(R.id.tv_score_matchName);
            total = (TextView) itemView.findViewById(R.id.tv_score_total);
            extras = (TextView) itemView.findViewById(R.id.tv_score_extras);
            board = (TextView) itemView.findViewById(R.id.tv_score_board);
            runRate = (TextView) itemView.findViewById(R.id.tv_score_point);
            nextHeader = (TextView) itemView.findViewById(R.id.tv_next_header);
            nextUser = (TextView) itemView.findViewById(R.id.tv_score_nextUser);
            arrow=(TextView)itemView.findViewById(R.id.txt_arrow);
            inningsLabel=(TextView)itemView.findViewById(R.id.txt_inn);
            matchDataLayout=(LinearLayout)itemView.findViewById(R.id.linear_mtch_data);
            scoreLayout=(RelativeLayout)itemView.findViewById(R.id.relay_score);
            fowLayout=(LinearLayout)itemView.findViewById(R.id.ll_fow);
            batsmenList=(RecyclerView) itemView.findViewById(R.id.rv_batsman);
            // Each nested list gets a vertical LinearLayoutManager and has nested scrolling turned
            // off, so drags go to the enclosing scrolling parent instead of being consumed by the
            // inner list.
            batsmenList.setHasFixedSize(true);
            batsmenList.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL, false));
            batsmenList.setNestedScrollingEnabled(false);
            bowlersList=(RecyclerView)itemView.findViewById(R.id.rv_bowler);
            bowlersList.setHasFixedSize(true);
            bowlersList.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL, false));
            bowlersList.setNestedScrollingEnabled(false);
            fowList=(RecyclerView)itemView.findViewById(R.id.rv_fow);
            fowList.setHasFixedSize(true);
            fowList.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL, false));
            fowList.setNestedScrollingEnabled(false);
        }

    }
}
