/*
 * Fills one row with a player's bowling figures for four formats by copying each stat of a
 * BowlingInfo into a grid of 56 text views. onCreateViewHolder inflates the grid and the holder
 * looks up every view once; onBindViewHolder then writes all 56 views from the item at that
 * position. Every view is written on every bind, so no text from a recycled row survives, unlike
 * adapters that set a column only when a field is non-null. The best-bowling cells are the only
 * values built from two fields.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.model.BowlingInfo;

import java.util.List;

public class BowlingInfoAdapter extends RecyclerView.Adapter<BowlingInfoAdapter.BowlingInfoViewHolder> {

    /**
     * Held by reference; getItemCount and binding read it directly, so a null list throws
     * NullPointerException.
     */
    List<BowlingInfo> items;
    Activity activity;

    public BowlingInfoAdapter(List<BowlingInfo> bowlingInfo , Activity activity){
        this.items = bowlingInfo;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder( final BowlingInfoViewHolder viewHolder, int i) {
        // Each group of four lines below writes one stat in the order ODI, T20, Test, IPL,
        // matching the view suffixes.
        BowlingInfo bowling = items.get(i);

        // The matches views are named differently from the rest: oMatches, tMatches and iMatches
        // carry ODI, Test and IPL, while in the other groups a leading i means innings.
        viewHolder.oMatches.setText(bowling.odiMatches);
        viewHolder.t20Matches.setText(bowling.t20Matches);
        viewHolder.tMatches.setText(bowling.testMatches);
        viewHolder.iMatches.setText(bowling.iplMatches);


        viewHolder.iOdi.setText(bowling.odiBowlInnings);
        viewHolder.iT20.setText(bowling.t20BowlInnings);
        viewHolder.iTest.setText(bowling.testBowlInnings);
        viewHolder.iIpl.setText(bowling.iplBowlInnings);

        // The r views get the RunsGiven fields and the b views the BallsBowled fields; a letter is
        // paired with a stat only through these assignments, not by any rule in the names.
        viewHolder.rOdi.setText(bowling.odiRunsGiven);
        viewHolder.rT20.setText(bowling.t20RunsGiven);
        viewHolder.rTest.setText(bowling.testRunsGiven);
        viewHolder.rIpl.setText(bowling.iplRunsGiven);

        viewHolder.bOdi.setText(bowling.odiBallsBowled);
        viewHolder.bT20.setText(bowling.t20BallsBowled);
        viewHolder.bTest.setText(bowling.testBallsBowled);
        viewHolder.bIpl.setText(bowling.iplBallsBowled);

        // a is average, m maidens, w wickets, e economy and s strike rate, each copied straight
        // from its field.
        viewHolder.aOdi.setText(bowling.odiBowlAverage);
        viewHolder.aT20.setText(bowling.t20BowlAverage);
        viewHolder.aTest.setText(bowling.testBowlAverage);
        viewHolder.aIpl.setText(bowling.iplBowlAverage);

        viewHolder.mOdi.setText(bowling.odiMaidens);
        viewHolder.mT20.setText(bowling.t20Maidens);
        viewHolder.mTest.setText(bowling.testMaidens);
        viewHolder.mIpl.setText(bowling.iplMaidens);

        viewHolder.wOdi.setText(bowling.odiWicketsTaken);
        viewHolder.wT20.setText(bowling.t20WicketsTaken);
        viewHolder.wTest.setText(bowling.testWicketsTaken);
        viewHolder.wIpl.setText(bowling.iplWicketsTaken);

        viewHolder.eOdi.setText(bowling.odiEconomy);
        viewHolder.eT20.setText(bowling.t20Economy);
        viewHolder.eTest.setText(bowling.testEconomy);
        viewHolder.eIpl.setText(bowling.iplEconomy);

        viewHolder.sOdi.setText(bowling.odiBowlStrikeRate);
        viewHolder.sT20.setText(bowling.t20BowlStrikeRate);
        viewHolder.sTest.setText(bowling.testBowlStrikeRate);
        viewHolder.sIpl.setText(bowling.iplBowlStrikeRate);


        // Best-innings cells join wickets and runs with a slash, e.g. wickets 5 and runs 23 give
        // "5/23". A null wickets field sets null text, which a TextView shows as empty; when
        // wickets is set and runs is null, concatenation writes the word null, giving "5/null".
        viewHolder.biOdi.setText(bowling.odiBbiWickets == null ? null : bowling.odiBbiWickets + "/" + bowling.odiBbiRuns);
        viewHolder.biT20.setText(bowling.t20BbiWickets == null ? null : bowling.t20BbiWickets + "/" + bowling.t20BbiRuns);
        viewHolder.biTest.setText(bowling.testBbiWickets == null ? null : bowling.testBbiWickets + "/" + bowling.testBbiRuns);
        viewHolder.biIpl.setText(bowling.iplBbiWickets == null ? null : bowling.iplBbiWickets + "/" + bowling.iplBbiRuns);

        // Best-match cells follow the same wickets/runs rule using the Bbm fields.
        viewHolder.bmOdi.setText(bowling.odiBbmWickets == null ? null : bowling.odiBbmWickets + "/" + bowling.odiBbmRuns);
        viewHolder.bmT20.setText(bowling.t20BbmWickets == null ? null : bowling.t20BbmWickets + "/" + bowling.t20BbmRuns);
        viewHolder.bmTest.setText(bowling.testBbmWickets == null ? null : bowling.testBbmWickets + "/" + bowling.testBbmRuns);
        viewHolder.bmIpl.setText(bowling.iplBbmWickets == null ? null : bowling.iplBbmWickets + "/" + bowling.iplBbmRuns);

        // f takes the FourWickets fields, fv the FiveWickets fields and tn the TenWickets fields.
        viewHolder.fOdi.setText(bowling.odiFourWickets);
        viewHolder.fT20.setText(bowling.t20FourWickets);
        viewHolder.fTest.setText(bowling.testFourWickets);
        viewHolder.fIpl.setText(bowling.iplFourWickets);

        viewHolder.fvOdi.setText(bowling.odiFiveWickets);
        viewHolder.fvT20.setText(bowling.t20FiveWickets);
        viewHolder.fvTest.setText(bowling.testFiveWickets);
        viewHolder.fvIpl.setText(bowling.iplFiveWickets);

        viewHolder.tnOdi.setText(bowling.odiTenWickets);
        viewHolder.tnT20.setText(bowling.t20TenWickets);
        viewHolder.tnTest.setText(bowling.testTenWickets);
        viewHolder.tnIpl.setText(bowling.iplTenWickets);

    }

    /**
     * Inflates item_bowling_info without attaching it, since RecyclerView adds rows itself; one
     * layout serves every position.
     */
    @Override
    public BowlingInfoAdapter.BowlingInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BowlingInfoAdapter.BowlingInfoViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bowling_info,viewGroup, false)
        );
    }


    class BowlingInfoViewHolder extends RecyclerView.ViewHolder {


        /**
         * Each name is a stat prefix plus a format suffix (Odi, T20, Test or Ipl), except in the
         * matches group; 14 stats across four formats make 56 views.
         */
        TextView oMatches,t20Matches,tMatches,iMatches,iOdi,iT20,iTest,iIpl,
                rOdi,rT20,rTest,rIpl,bOdi,bT20, bTest, bIpl, wOdi, wT20, wTest, wIpl,
                aOdi, aT20, aTest, aIpl, sOdi, sT20, sTest, sIpl, mOdi, mT20, mTest, mIpl,
                fOdi, fT20, fTest, fIpl, eOdi, eT20, eTest, eIpl, biOdi, biT20, biTest, biIpl,
                bmOdi, bmT20, bmTest, bmIpl, fvOdi, fvT20, fvTest, fvIpl, tnOdi, tnT20, tnTest, tnIpl;
        BowlingInfoViewHolder(View itemView) {

            super(itemView);

            // Each id is tv_ plus the lower-cased field name, e.g. aT20 reads tv_at20; an id
            // missing from item_bowling_info makes findViewById return null, and the bind then
            // throws NullPointerException.
            oMatches = (TextView)itemView.findViewById(R.id.tv_omatches);
            t20Matches = (TextView)itemView.findViewById(R.id.tv_t20matches);
            tMatches = (TextView)itemView.findViewById(R.id.tv_tmatches);
            iMatches = (TextView)itemView.findViewById(R.id.tv_imatches);

            iOdi = (TextView)itemView.findViewById(R.id.tv_iodi);
            iT20 = (TextView)itemView.findViewById(R.id.tv_it20);
            iTest = (TextView)itemView.findViewById(R.id.tv_itest);
            iIpl = (TextView)itemView.findViewById(R.id.tv_iipl);

            rOdi = (TextView)itemView.findViewById(R.id.tv_rodi);
            rT20 = (TextView)itemView.findViewById(R.id.tv_rt20);
            rTest = (TextView)itemView.findViewById(R.id.tv_rtest);
            rIpl = (TextView)itemView.findViewById(R.id.tv_ripl);

            bOdi = (TextView)itemView.findViewById(R.id.tv_bodi);
            bT20 = (TextView)itemView.findViewById(R.id.tv_bt20);
            bTest = (TextView)itemView.findViewById(R.id.tv_btest);
            bIpl = (TextView)itemView.findViewById(R.id.tv_bipl);

            wOdi = (TextView)itemView.findViewById(R.id.tv_wodi);
            wT20 = (TextView)itemView.findViewById(R.id.tv_wt20);
            wTest = (TextView)itemView.findViewById(R.id.tv_wtest);
            wIpl = (TextView)itemView.findViewById(R.id.tv_wipl);

            aOdi = (TextView)itemView.findViewById(R.id.tv_aodi);
            aT20 = (TextView)itemView.findViewById(R.id.tv_at20);
            aTest = (TextView)itemView.findViewById(R.id.tv_atest);
            aIpl = (TextView)itemView.findViewById(R.id.tv_aipl);

            sOdi = (TextView)itemView.findViewById(R.id.tv_sodi);
            sT20 = (TextView)itemView.findViewById(R.id.tv_st20);
            sTest = (TextView)itemView.findViewById(R.id.tv_stest);
            sIpl = (TextView)itemView.findViewById(R.id.tv_sipl);

            // Maidens are looked up after strike rate here but bound before wickets; lookup order
            // does not matter, only the id each field receives.
            mOdi = (TextView)itemView.findViewById(R.id.tv_modi);
            mT20 = (TextView)itemView.findViewById(R.id.tv_mt20);
            mTest = (TextView)itemView.findViewById(R.id.tv_mtest);
            mIpl = (TextView)itemView.findViewById(R.id.tv_mipl);

            fOdi = (TextView)itemView.findViewById(R.id.tv_fodi);
            fT20 = (TextView)itemView.findViewById(R.id.tv_ft20);
            fTest = (TextView)itemView.findViewById(R.id.tv_ftest);
            fIpl = (TextView)itemView.findViewById(R.id.tv_fipl);

            eOdi = (TextView)itemView.findViewById(R.id.tv_eodi);
            eT20 = (TextView)itemView.findViewById(R.id.tv_et20);
            eTest = (TextView)itemView.findViewById(R.id.tv_etest);
            eIpl = (TextView)itemView.findViewById(R.id.tv_eipl);

            biOdi = (TextView)itemView.findViewById(R.id.tv_biodi);
            biT20 = (TextView)itemView.findViewById(R.id.tv_bit20);
            biTest = (TextView)itemView.findViewById(R.id.tv_bitest);
            biIpl = (TextView)itemView.findViewById(R.id.tv_biipl);

            bmOdi = (TextView)itemView.findViewById(R.id.tv_bmodi);
            bmT20 = (TextView)itemView.findViewById(R.id.tv_bmt20);
            bmTest = (TextView)itemView.findViewById(R.id.tv_bmtest);
            bmIpl = (TextView)itemView.findViewById(R.id.tv_bmipl);

            fvOdi = (TextView)itemView.findViewById(R.id.tv_fvodi);
            fvT20 = (TextView)itemView.findViewById(R.id.tv_fvt20);
            fvTest = (TextView)itemView.findViewById(R.id.tv_fvtest);
            fvIpl = (TextView)itemView.findViewById(R.id.tv_fvipl);

            // The TenWickets views form the last group; adding a stat needs a field, a lookup here
            // and a setText in onBindViewHolder.
            tnOdi = (TextView)itemView.findViewById(R.id.tv_tnodi);
            tnT20 = (TextView)itemView.findViewById(R.id.tv_tnt20);
            tnTest = (TextView)itemView.findViewById(R.id.tv_tntest);
            tnIpl = (TextView)itemView.findViewById(R.id.tv_tnipl);

        }
    }
}
