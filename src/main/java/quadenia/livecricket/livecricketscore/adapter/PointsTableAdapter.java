/*
 * Fills a points table with one row per LiveMatch, using the item_pointtable layout. Each bind
 * copies the team name and the played, won, lost, no-result, points and net run rate fields
 * straight into their TextViews, with no formatting or computation. Rows have no click handling.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.model.LiveMatch;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import java.util.List;

public class PointsTableAdapter extends RecyclerView.Adapter<PointsTableAdapter.PointsViewHolder> {
    Activity activity;
    List<LiveMatch> items;

    public PointsTableAdapter(List<LiveMatch> list, Activity activity) {
        Object unused = SnackbarHelper.instance;
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(PointsViewHolder pointsViewHolder, int position) {
        // The adapter does not sort; rows appear in the order of the list it was given.
        LiveMatch liveMatch = this.items.get(position);
        pointsViewHolder.teamNameView.setText(liveMatch.teamName);
        pointsViewHolder.playedView.setText(liveMatch.played);
        pointsViewHolder.winsView.setText(liveMatch.won);
        pointsViewHolder.lostView.setText(liveMatch.lost);
        pointsViewHolder.noResultView.setText(liveMatch.noResult);
        pointsViewHolder.pointsView.setText(liveMatch.points);
        pointsViewHolder.netRunRateView.setText(liveMatch.netRunRate);
    }

    @Override
    public PointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new PointsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pointtable, parent, false));
    }

    /**
     * Looks up each column's view once per holder, so binds do not repeat findViewById calls.
     */
    class PointsViewHolder extends RecyclerView.ViewHolder {
        TextView rankView;
        TextView teamNameView;
        TextView playedView;
        TextView winsView;
        TextView lostView;
        TextView noResultView;
        TextView pointsView;
        TextView netRunRateView;
        LinearLayout headerView;

        PointsViewHolder(View view) {
            super(view);
            this.rankView = view.findViewById(R.id.tv_name);
            this.teamNameView = view.findViewById(R.id.tv_point_team_name);
            this.playedView = view.findViewById(R.id.tv_point_p);
            this.winsView = view.findViewById(R.id.tv_point_w);
            this.lostView = view.findViewById(R.id.tv_point_l);
            this.noResultView = view.findViewById(R.id.tv_point_nr);
            this.pointsView = view.findViewById(R.id.tv_point_ptr);
            this.netRunRateView = view.findViewById(R.id.tv_point_nrr);
            this.headerView = view.findViewById(R.id.header);
        }
    }
}
