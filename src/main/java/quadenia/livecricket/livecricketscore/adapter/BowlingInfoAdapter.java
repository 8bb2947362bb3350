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

/**
 * Binds one BowlingInfo per row into a fixed grid: four match counts, then thirteen prefixed rows
 * of four columns suffixed Odi, T20, Test and Ipl. The grid's shape comes from the layout, not
 * from the data.
 */
public class BowlingInfoAdapter extends RecyclerView.Adapter<BowlingInfoAdapter.BowlingInfoViewHolder> {

    /**
     * Held by reference, not copied. Changes to the caller's list show up only after the adapter
     * is notified, and a null list makes getItemCount throw.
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
        BowlingInfo bowling = items.get(i);

        viewHolder.oMatches.setText(bowling.oMatches);
        viewHolder.t20Matches.setText(bowling.t20Matches);
        viewHolder.tMatches.setText(bowling.tMatches);
        viewHolder.iMatches.setText(bowling.iMatches);


        // Each block below fills one prefix across the four columns. Field names match view ids,
        // e.g. rOdi is bound to tv_rodi.
        viewHolder.iOdi.setText(bowling.iOdi);
        viewHolder.iT20.setText(bowling.iT20);
        viewHolder.iTest.setText(bowling.iTest);
        viewHolder.iIpl.setText(bowling.iIpl);

        viewHolder.rOdi.setText(bowling.rOdi);
        viewHolder.rT20.setText(bowling.rT20);
        viewHolder.rTest.setText(bowling.rTest);
        viewHolder.rIpl.setText(bowling.rIpl);

        viewHolder.bOdi.setText(bowling.bOdi);
        viewHolder.bT20.setText(bowling.bT20);
        viewHolder.bTest.setText(bowling.bTest);
        viewHolder.bIpl.setText(bowling.bIpl);

        viewHolder.aOdi.setText(bowling.aOdi);
        viewHolder.aT20.setText(bowling.aT20);
        viewHolder.aTest.setText(bowling.aTest);
        viewHolder.aIpl.setText(bowling.aIpl);

        viewHolder.mOdi.setText(bowling.mOdi);
        viewHolder.mT20.setText(bowling.mT20);
        viewHolder.mTest.setText(bowling.mTest);
        viewHolder.mIpl.setText(bowling.mIpl);

        viewHolder.wOdi.setText(bowling.wOdi);
        viewHolder.wT20.setText(bowling.wT20);
        viewHolder.wTest.setText(bowling.wTest);
        viewHolder.wIpl.setText(bowling.wIpl);

        viewHolder.eOdi.setText(bowling.eOdi);
        viewHolder.eT20.setText(bowling.eT20);
        viewHolder.eTest.setText(bowling.eTest);
        viewHolder.eIpl.setText(bowling.eTest);

        viewHolder.sOdi.setText(bowling.sOdi);
        viewHolder.sT20.setText(bowling.sT20);
        viewHolder.sTest.setText(bowling.sTest);
        viewHolder.sIpl.setText(bowling.sIpl);


        viewHolder.biOdi.setText(bowling.biOdi);
        viewHolder.biT20.setText(bowling.biT20);
        viewHolder.biTest.setText(bowling.biTest);
        viewHolder.biIpl.setText(bowling.biIpl);

        viewHolder.bmOdi.setText(bowling.bmOdi);
        viewHolder.bmT20.setText(bowling.bmT20);
        viewHolder.bmTest.setText(bowling.bmTest);
        viewHolder.bmIpl.setText(bowling.bmIpl);

        viewHolder.fOdi.setText(bowling.fOdi);
        viewHolder.fT20.setText(bowling.fT20);
        viewHolder.fTest.setText(bowling.fTest);
        viewHolder.fIpl.setText(bowling.fIpl);

        viewHolder.fvOdi.setText(bowling.fvOdi);
        viewHolder.fvT20.setText(bowling.fvT20);
        viewHolder.fvTest.setText(bowling.fvTest);
        viewHolder.fvIpl.setText(bowling.fvIpl);

        viewHolder.tnOdi.setText(bowling.tnOdi);
        viewHolder.tnT20.setText(bowling.tnT20);
        viewHolder.tnTest.setText(bowling.tnTest);
        viewHolder.tnIpl.setText(bowling.tnIpl);

    }

    @Override
    public BowlingInfoAdapter.BowlingInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the layout's own width and height params apply.
        return new BowlingInfoAdapter.BowlingInfoViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bowling_info,viewGroup, false)
        );
    }


    /**
     * Looks up all 56 views once per holder (4 match counts plus 13 × 4 grid cells), so binding
     * does no view search.
     */
    class BowlingInfoViewHolder extends RecyclerView.ViewHolder {


        TextView oMatches,t20Matches,tMatches,iMatches,iOdi,iT20,iTest,iIpl,
                rOdi,rT20,rTest,rIpl,bOdi,bT20, bTest, bIpl, wOdi, wT20, wTest, wIpl,
                aOdi, aT20, aTest, aIpl, sOdi, sT20, sTest, sIpl, mOdi, mT20, mTest, mIpl,
                fOdi, fT20, fTest, fIpl, eOdi, eT20, eTest, eIpl, biOdi, biT20, biTest, biIpl,
                bmOdi, bmT20, bmTest, bmIpl, fvOdi, fvT20, fvTest, fvIpl, tnOdi, tnT20, tnTest, tnIpl;
        BowlingInfoViewHolder(View itemView) {

            super(itemView);

            // Each id must exist in item_bowling_info. A missing one leaves the field null, and
            // the first bind then throws a NullPointerException.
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

            tnOdi = (TextView)itemView.findViewById(R.id.tv_tnodi);
            tnT20 = (TextView)itemView.findViewById(R.id.tv_tnt20);
            tnTest = (TextView)itemView.findViewById(R.id.tv_tntest);
            tnIpl = (TextView)itemView.findViewById(R.id.tv_tnipl);

        }
    }
}
