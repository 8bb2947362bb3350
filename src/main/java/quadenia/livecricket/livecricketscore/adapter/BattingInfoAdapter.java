/*
 * Shows a list of SquadPlayer records as RecyclerView rows inflated from item_batting_info, with
 * each row a grid of batting statistics for four formats. onCreateViewHolder inflates a row and
 * BattingInfoHolder looks up all its TextViews once. onBindViewHolder then copies one SquadPlayer
 * field into each cell for the player at that position, with no formatting or checks. The adapter
 * reads the caller's list directly, so the list must be non-null, and changes show only after the
 * caller notifies the adapter.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.model.SquadPlayer;

import java.util.List;

public class BattingInfoAdapter extends RecyclerView.Adapter<BattingInfoAdapter.BattingInfoHolder> {
    Activity activity;
    /**
     * The caller's own list, not a copy, read on every count and bind; edits made to it outside
     * the adapter must be followed by a notify call or positions can go out of range.
     */
    List<SquadPlayer> items;

    /**
     * A null list is accepted here but makes the first getItemCount call throw
     * NullPointerException.
     */
    public BattingInfoAdapter(List<SquadPlayer> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // One row per player; an empty list gives zero rows, so onBindViewHolder is never called.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BattingInfoHolder holder, int i) {
        // RecyclerView passes a position from 0 to getItemCount() minus one, so get(i) stays in
        // range while the list and the adapter's notifications agree.
        SquadPlayer squadPlayer = (SquadPlayer) this.items.get(i);
        // Each statistic fills four cells in the order ODI, T20I, Test, IPL, and the holder
        // field's prefix names the statistic. The matches row breaks this naming: iMatchesText is
        // IPL matches, while the i prefix on the next four cells means innings.
        holder.oMatchesText.setText(squadPlayer.odiMatches);
        holder.t20MatchesText.setText(squadPlayer.t20iMatches);
        holder.tMatchesText.setText(squadPlayer.testMatches);
        holder.iMatchesText.setText(squadPlayer.iplMatches);
        holder.iOdiText.setText(squadPlayer.odiInnings);
        holder.iT20Text.setText(squadPlayer.t20iInnings);
        holder.iTestText.setText(squadPlayer.testInnings);
        holder.iIplText.setText(squadPlayer.iplInnings);
        holder.rOdiText.setText(squadPlayer.odiRuns);
        holder.rT20Text.setText(squadPlayer.t20iRuns);
        holder.rTestText.setText(squadPlayer.testRuns);
        holder.rIplText.setText(squadPlayer.iplRuns);
        // The b cells show the ...BallsTaken fields, h highest scores, a batting averages, s
        // strike rates and n not-outs; s here is strike rate, whereas sx further down is sixes.
        holder.bOdiText.setText(squadPlayer.odiBallsTaken);
        holder.bT20Text.setText(squadPlayer.t20iBallsTaken);
        holder.bTestText.setText(squadPlayer.testBallsTaken);
        holder.bIplText.setText(squadPlayer.iplBallsTaken);
        holder.hOdiText.setText(squadPlayer.odiHighestScore);
        holder.hT20Text.setText(squadPlayer.t20iHighestScore);
        holder.hTestText.setText(squadPlayer.testHighestScore);
        holder.hIplText.setText(squadPlayer.iplHighestScore);
        holder.aOdiText.setText(squadPlayer.odiBatAverage);
        holder.aT20Text.setText(squadPlayer.t20iBatAverage);
        holder.aTestText.setText(squadPlayer.testBatAverage);
        holder.aIplText.setText(squadPlayer.iplBatAverage);
        holder.sOdiText.setText(squadPlayer.odiBatStrikeRate);
        holder.sT20Text.setText(squadPlayer.t20iBatStrikeRate);
        holder.sTestText.setText(squadPlayer.testBatStrikeRate);
        holder.sIplText.setText(squadPlayer.iplBatStrikeRate);
        holder.nOdiText.setText(squadPlayer.odiNotOuts);
        holder.nT20Text.setText(squadPlayer.t20iNotOuts);
        holder.nTestText.setText(squadPlayer.testNotOuts);
        holder.nIplText.setText(squadPlayer.iplNotOuts);
        // f is fours, d ducks, ft fifties and hu hundreds; f and ft differ by one letter, so a
        // slip here swaps fours and fifties.
        holder.fOdiText.setText(squadPlayer.odiFours);
        holder.fT20Text.setText(squadPlayer.t20iFours);
        holder.fTestText.setText(squadPlayer.testFours);
        holder.fIplText.setText(squadPlayer.iplFours);
        holder.sxOdiText.setText(squadPlayer.odiSixes);
        holder.sxT20Text.setText(squadPlayer.t20iSixes);
        holder.sxTestText.setText(squadPlayer.testSixes);
        holder.sxIplText.setText(squadPlayer.iplSixes);
        holder.dOdiText.setText(squadPlayer.odiDucks);
        holder.dT20Text.setText(squadPlayer.t20iDucks);
        holder.dTestText.setText(squadPlayer.testDucks);
        holder.dIplText.setText(squadPlayer.iplDucks);
        holder.ftOdiText.setText(squadPlayer.odiFifties);
        holder.ftT20Text.setText(squadPlayer.t20iFifties);
        holder.ftTestText.setText(squadPlayer.testFifties);
        holder.ftIplText.setText(squadPlayer.iplFifties);
        holder.huOdiText.setText(squadPlayer.odiHundreds);
        holder.huT20Text.setText(squadPlayer.t20iHundreds);
        holder.huTestText.setText(squadPlayer.testHundreds);
        holder.huIplText.setText(squadPlayer.iplHundreds);
        // th, tr and fh hold double, triple and quadruple hundreds; a new format needs a cell in
        // each of these groups, a holder field and a matching id in the layout.
        holder.thOdiText.setText(squadPlayer.odiDoubleHundreds);
        holder.thT20Text.setText(squadPlayer.t20iDoubleHundreds);
        holder.thTestText.setText(squadPlayer.testDoubleHundreds);
        holder.thIplText.setText(squadPlayer.iplDoubleHundreds);
        holder.trOdiText.setText(squadPlayer.odiTripleHundreds);
        holder.trT20Text.setText(squadPlayer.t20iTripleHundreds);
        holder.trTestText.setText(squadPlayer.testTripleHundreds);
        holder.trIplText.setText(squadPlayer.iplTripleHundreds);
        holder.fhOdiText.setText(squadPlayer.odiQuadrupleHundreds);
        holder.fhT20Text.setText(squadPlayer.t20iQuadrupleHundreds);
        holder.fhTestText.setText(squadPlayer.testQuadrupleHundreds);
        holder.fhIplText.setText(squadPlayer.iplQuadrupleHundreds);
    }

    @Override
    public BattingInfoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row's layout parameters come from
        // the parent while RecyclerView itself adds the view; attaching here would give the row a
        // parent before RecyclerView adds it.
        return new BattingInfoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_batting_info, viewGroup, false));
    }

    /**
     * Caches every cell once per inflated row so that binding, which runs on each scroll, does no
     * view-tree searches.
     */
    class BattingInfoHolder extends RecyclerView.ViewHolder {
        TextView aIplText;
        TextView aOdiText;
        TextView aTestText;
        TextView aT20Text;
        TextView bIplText;
        TextView bOdiText;
        TextView bTestText;
        TextView bT20Text;
        TextView dIplText;
        TextView dOdiText;
        TextView dTestText;
        TextView dT20Text;
        TextView fIplText;
        TextView fOdiText;
        TextView fTestText;
        TextView fT20Text;
        TextView fhIplText;
        TextView fhOdiText;
        TextView fhTestText;
        TextView fhT20Text;
        TextView ftIplText;
        TextView ftOdiText;
        TextView ftTestText;
        TextView ftT20Text;
        TextView hIplText;
        TextView hOdiText;
        TextView hTestText;
        TextView hT20Text;
        TextView huIplText;
        TextView huOdiText;
        TextView huTestText;
        TextView huT20Text;
        TextView iIplText;
        TextView iMatchesText;
        TextView iOdiText;
        TextView iTestText;
        TextView iT20Text;
        TextView nIplText;
        TextView nOdiText;
        TextView nTestText;
        TextView nT20Text;
        TextView oMatchesText;
        TextView rIplText;
        TextView rOdiText;
        TextView rTestText;
        TextView rT20Text;
        TextView sIplText;
        TextView sOdiText;
        TextView sTestText;
        TextView sT20Text;
        TextView sxIplText;
        TextView sxOdiText;
        TextView sxTestText;
        TextView sxT20Text;
        TextView t20MatchesText;
        TextView thIplText;
        TextView thOdiText;
        TextView thTestText;
        TextView thT20Text;
        TextView tMatchesText;
        TextView trIplText;
        TextView trOdiText;
        TextView trTestText;
        TextView trT20Text;

        /**
         * Every id must exist in item_batting_info; a missing one leaves the field null and the
         * matching setText in onBindViewHolder throws NullPointerException.
         */
        BattingInfoHolder(View view) {
            super(view);
            this.oMatchesText = (TextView) view.findViewById(R.id.tv_omatches);
            this.t20MatchesText = (TextView) view.findViewById(R.id.tv_t20matches);
            this.tMatchesText = (TextView) view.findViewById(R.id.tv_tmatches);
            this.iMatchesText = (TextView) view.findViewById(R.id.tv_imatches);
            this.iOdiText = (TextView) view.findViewById(R.id.tv_iodi);
            this.iT20Text = (TextView) view.findViewById(R.id.tv_it20);
            this.iTestText = (TextView) view.findViewById(R.id.tv_itest);
            this.iIplText = (TextView) view.findViewById(R.id.tv_iipl);
            this.rOdiText = (TextView) view.findViewById(R.id.tv_rodi);
            this.rT20Text = (TextView) view.findViewById(R.id.tv_rt20);
            this.rTestText = (TextView) view.findViewById(R.id.tv_rtest);
            this.rIplText = (TextView) view.findViewById(R.id.tv_ripl);
            this.bOdiText = (TextView) view.findViewById(R.id.tv_bodi);
            this.bT20Text = (TextView) view.findViewById(R.id.tv_bt20);
            this.bTestText = (TextView) view.findViewById(R.id.tv_btest);
            this.bIplText = (TextView) view.findViewById(R.id.tv_bipl);
            this.hOdiText = (TextView) view.findViewById(R.id.tv_hodi);
            this.hT20Text = (TextView) view.findViewById(R.id.tv_ht20);
            this.hTestText = (TextView) view.findViewById(R.id.tv_htest);
            this.hIplText = (TextView) view.findViewById(R.id.tv_hipl);
            this.aOdiText = (TextView) view.findViewById(R.id.tv_aodi);
            this.aT20Text = (TextView) view.findViewById(R.id.tv_at20);
            this.aTestText = (TextView) view.findViewById(R.id.tv_atest);
            this.aIplText = (TextView) view.findViewById(R.id.tv_aipl);
            this.sOdiText = (TextView) view.findViewById(R.id.tv_sodi);
            this.sT20Text = (TextView) view.findViewById(R.id.tv_st20);
            this.sTestText = (TextView) view.findViewById(R.id.tv_stest);
            this.sIplText = (TextView) view.findViewById(R.id.tv_sipl);
            this.nOdiText = (TextView) view.findViewById(R.id.tv_nodi);
            this.nT20Text = (TextView) view.findViewById(R.id.tv_nt20);
            this.nTestText = (TextView) view.findViewById(R.id.tv_ntest);
            this.nIplText = (TextView) view.findViewById(R.id.tv_nipl);
            this.fOdiText = (TextView) view.findViewById(R.id.tv_fodi);
            this.fT20Text = (TextView) view.findViewById(R.id.tv_ft20);
            this.fTestText = (TextView) view.findViewById(R.id.tv_ftest);
            this.fIplText = (TextView) view.findViewById(R.id.tv_fipl);
            this.sxOdiText = (TextView) view.findViewById(R.id.tv_sxodi);
            this.sxT20Text = (TextView) view.findViewById(R.id.tv_sxt20);
            this.sxTestText = (TextView) view.findViewById(R.id.tv_sxtest);
            this.sxIplText = (TextView) view.findViewById(R.id.tv_sxipl);
            this.dOdiText = (TextView) view.findViewById(R.id.tv_dodi);
            this.dT20Text = (TextView) view.findViewById(R.id.tv_dt20);
            this.dTestText = (TextView) view.findViewById(R.id.tv_dtest);
            this.dIplText = (TextView) view.findViewById(R.id.tv_dipl);
            this.ftOdiText = (TextView) view.findViewById(R.id.tv_ftodi);
            this.ftT20Text = (TextView) view.findViewById(R.id.tv_ftt20);
            this.ftTestText = (TextView) view.findViewById(R.id.tv_fttest);
            this.ftIplText = (TextView) view.findViewById(R.id.tv_ftipl);
            this.huOdiText = (TextView) view.findViewById(R.id.tv_huodi);
            this.huT20Text = (TextView) view.findViewById(R.id.tv_hut20);
            this.huTestText = (TextView) view.findViewById(R.id.tv_hutest);
            this.huIplText = (TextView) view.findViewById(R.id.tv_huipl);
            this.thOdiText = (TextView) view.findViewById(R.id.tv_thodi);
            this.thT20Text = (TextView) view.findViewById(R.id.tv_tht20);
            this.thTestText = (TextView) view.findViewById(R.id.tv_thtest);
            this.thIplText = (TextView) view.findViewById(R.id.tv_thipl);
            this.trOdiText = (TextView) view.findViewById(R.id.tv_trodi);
            this.trT20Text = (TextView) view.findViewById(R.id.tv_trt20);
            this.trTestText = (TextView) view.findViewById(R.id.tv_trtest);
            this.trIplText = (TextView) view.findViewById(R.id.tv_tripl);
            this.fhOdiText = (TextView) view.findViewById(R.id.tv_fhodi);
            this.fhT20Text = (TextView) view.findViewById(R.id.tv_fht20);
            this.fhTestText = (TextView) view.findViewById(R.id.tv_fhtest);
            this.fhIplText = (TextView) view.findViewById(R.id.tv_fhipl);
        }
    }
}
