/*
 * Shows a T20 player stats table whose header labels and rows come from static fields of
 * StatusDetailActivity. onCreateView only inflates the layout. onViewCreated then binds six header
 * TextViews and attaches a T20StatsAdapter over StatusDetailActivity.t20Players. Nothing is
 * fetched here, so those static fields must be filled before the view is created.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.StatusDetailActivity;
import quadenia.livecricket.livecricketscore.adapter.T20StatsAdapter;

public class T20StatsFragment extends Fragment
{
    RecyclerView recyclerView;
    TextView nameView,matchesView,inningsView,runsView,avgView,srView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_stats_t20,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView=view.findViewById(R.id.tv_name);
        matchesView=view.findViewById(R.id.tv_M);
        inningsView=view.findViewById(R.id.tv_I);
        runsView=view.findViewById(R.id.tv_R);
        avgView=view.findViewById(R.id.tv_Avg);
        srView=view.findViewById(R.id.tv_SR);
        // Labels are applied only when the header array has exactly six entries, in the order
        // name, matches, innings, runs, average and strike rate. Any other length leaves the
        // layout's own texts.
        if(StatusDetailActivity.header.length==6){
            nameView.setText(StatusDetailActivity.header[0]);
            matchesView.setText(StatusDetailActivity.header[1]);
            inningsView.setText(StatusDetailActivity.header[2]);
            runsView.setText(StatusDetailActivity.header[3]);
            avgView.setText(StatusDetailActivity.header[4]);
            srView.setText(StatusDetailActivity.header[5]);
        }
        recyclerView=view.findViewById(R.id.recy_t20);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        // The adapter gets the static t20Players list as it is when the view is created. Nothing
        // in this fragment rebinds it later.
        recyclerView.setAdapter(new T20StatsAdapter(getActivity(),StatusDetailActivity.t20Players));
    }
}
