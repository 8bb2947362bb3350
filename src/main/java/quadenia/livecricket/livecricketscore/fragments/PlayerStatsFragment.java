/*
 * Shows a table of player statistics whose column headings and rows come from static fields on
 * StatusDetailActivity, with no network call. onCreateView only inflates the layout. onViewCreated
 * then binds the six heading cells and the RecyclerView. StatusDetailActivity.header and
 * odiPlayers must therefore already hold data when this fragment's view is created.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.StatusDetailActivity;
import quadenia.livecricket.livecricketscore.adapter.PlayerStatsAdapter;

public class PlayerStatsFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * The six heading cells, in the order name, matches, innings, runs, average and strike rate.
     * They match header indices 0 to 5.
     */
    TextView nameText, matchesText, inningsText, runsText,avgText, strikeRateText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameText = (TextView)view.findViewById(R.id.tv_name);
        matchesText = (TextView)view.findViewById(R.id.tv_M);
        inningsText  = (TextView)view.findViewById(R.id.tv_I);
        runsText = (TextView)view.findViewById(R.id.tv_R);
        avgText = (TextView)view.findViewById(R.id.tv_Avg);
        strikeRateText = (TextView)view.findViewById(R.id.tv_SR);

        // Headings are set only when the array has exactly six entries. A five-entry header, for
        // example, leaves all six cells with the text from the layout.
        if (StatusDetailActivity.header.length ==
                6) {
            nameText.setText(StatusDetailActivity.header[0]);
            matchesText.setText(StatusDetailActivity.header[1]);
            inningsText.setText(StatusDetailActivity.header[2]);
            runsText.setText(StatusDetailActivity.header[3]);
            avgText.setText(StatusDetailActivity.header[4]);
            strikeRateText.setText(StatusDetailActivity.header[5]);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_odi);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter reads StatusDetailActivity.odiPlayers directly and is created once for each
        // created view.
        PlayerStatsAdapter mAdapter = new PlayerStatsAdapter(getActivity(),StatusDetailActivity.odiPlayers);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view. The widgets are
        // looked up later, in onViewCreated.
        View v = inflater.inflate(R.layout.frag_stats_odi, container, false);
        return v;
    }


}
