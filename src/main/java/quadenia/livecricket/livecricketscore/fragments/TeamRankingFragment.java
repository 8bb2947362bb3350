/*
 * Shows team rankings for three formats, Test, ODI and T20, chosen through three text tabs.
 * onCreateView decrypts the endpoint into url with AesDecryptor, binds the views, sets
 * selectedLoad to the Test load, and wires the tabs and a connectivity listener. Each load method
 * GETs the same url and reads its own key under the response's "Team" object into the shared
 * teamRanks, then binds a new TeamRankAdapter; errors empty the list. A tab tap runs its load,
 * records it in selectedLoad and recolours the tabs.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.TeamRankAdapter;
import quadenia.livecricket.livecricketscore.model.PlayerRank;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRankingFragment extends Fragment{

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set only in onCreateView from the decrypted string. If decryption throws, the exception is
     * only printed and url keeps its earlier value, which is null on a fresh fragment.
     */
    String url;
    /**
     * Scratch row being filled. It is a new object for every array element, so rows never share an
     * instance.
     */
    PlayerRank currentTeam;
    /**
     * Shared by all three tabs and handed to every adapter. Each answer empties it before its rows
     * are added.
     */
    public ArrayList<PlayerRank> teamRanks = new ArrayList<PlayerRank>();
    /**
     * This and dataLayout are set only in onCreateView: the data container hidden and the progress
     * container shown.
     */
    LinearLayout progressLayout;
    RecyclerView recyclerView;
    LinearLayout dataLayout;
    /**
     * Null until the first response reaches onResponse, which is why every error listener checks
     * it before notifying.
     */
    TeamRankAdapter teamAdapter;
    SnackbarHelper networkHelper;
    CoordinatorLayout coordinatorLayout;
    TextView testTab,odiTab,t20Tab;

    /**
     * Only loadTestRanks shows this spinner, and only its two listeners hide it.
     */
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * The load of the tab last tapped, which onResume and a returning connection repeat. onCreateView
     * sets it to the Test load, since a new view highlights Test.
     */
    Runnable selectedLoad;

    /**
     * Every call reloads the rankings of the tab last selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectedLoad.run();

    }

    /**
     * Queues the same GET as loadTestRanks but reads the "ODI" entry. It never shows or hides the
     * spinner, so a spinner shown by a Test load is left as it is.
     */
    public void loadOdiRanks(){
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The shared list is emptied before parsing, so the rows of the previous
                        // tab are replaced, not appended to.
                        if(teamRanks.size()>0){
                            teamRanks.clear();
                        }
                        try {
                            // A body that is not a JSON object, or that has no "Team" object,
                            // throws. The exception is caught below, and the adapter is still
                            // rebound with whatever the list holds.
                            JSONObject innerLevelObjects = new JSONObject(response);
                            JSONObject jsonObject = innerLevelObjects.getJSONObject("Team");
                            // Without an "ODI" key nothing is added and the list shows empty.
                            if(jsonObject.has("ODI")){
                                JSONObject obj = jsonObject.getJSONObject("ODI");
                                // Once "ODI" exists, teamCurrentRanks and all six keys per row are
                                // required. A missing key stops the loop at that row, and the rows
                                // read before it stay.
                                JSONArray array  = obj.getJSONArray("teamCurrentRanks");
                                for(int i=0;i<array.length();i++){
                                    JSONObject object1 = array.getJSONObject(i);
                                    currentTeam = new PlayerRank();
                                    currentTeam.currentRank = object1.getString("currentRank");
                                    currentTeam.name = object1.getString("name");
                                    currentTeam.id = object1.getString("id");
                                    currentTeam.currentPoints = object1.getString("currentPoints");
                                    currentTeam.currentRating = object1.getString("currentRating");
                                    currentTeam.matches = object1.getString("matches");
                                    teamRanks.add(currentTeam);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a full parse and after a caught parse error alike. Each time
                        // it binds the shared list in a fresh adapter and layout manager.
                        teamAdapter = new TeamRankAdapter(teamRanks, getActivity());
                        recyclerView.setAdapter(teamAdapter);
                        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                        recyclerView.setLayoutManager(layoutManager);

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                // Network, server and timeout errors show the same snackbar. Any other Volley
                // error type only empties the list below.
                if (error instanceof com.android.volley.NetworkError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.ServerError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                teamRanks.clear();
                if (teamAdapter != null) teamAdapter.notifyDataSetChanged();
            }
        }), "string_req");




    }

    /**
     * Twin of loadOdiRanks that reads the "T20" entry. Like it, this method leaves the spinner
     * alone.
     */
    public void loadT20Ranks(){
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Emptied first, as in the other loads, since all three tabs share
                        // teamRanks.
                        if(teamRanks.size()>0){
                            teamRanks.clear();
                        }
                        try {
                            JSONObject innerLevelObjects = new JSONObject(response);
                            JSONObject jsonObject = innerLevelObjects.getJSONObject("Team");
                            // Without a "T20" key, nothing is added and the tab shows an empty
                            // list.
                            if(jsonObject.has("T20")){
                                JSONObject obj = jsonObject.getJSONObject("T20");
                                JSONArray array  = obj.getJSONArray("teamCurrentRanks");
                                for(int i=0;i<array.length();i++){
                                    JSONObject object1 = array.getJSONObject(i);
                                    currentTeam = new PlayerRank();
                                    currentTeam.currentRank = object1.getString("currentRank");
                                    currentTeam.name = object1.getString("name");
                                    currentTeam.id = object1.getString("id");
                                    currentTeam.currentPoints = object1.getString("currentPoints");
                                    currentTeam.currentRating = object1.getString("currentRating");
                                    currentTeam.matches = object1.getString("matches");
                                    teamRanks.add(currentTeam);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The rebind happens whether parsing finished or stopped early.
                        teamAdapter = new TeamRankAdapter(teamRanks, getActivity());
                        recyclerView.setAdapter(teamAdapter);
                        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                        recyclerView.setLayoutManager(layoutManager);

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                // As in loadOdiRanks, only these three error types raise the snackbar.
                if (error instanceof com.android.volley.NetworkError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.ServerError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                teamRanks.clear();
                if (teamAdapter != null) teamAdapter.notifyDataSetChanged();
            }
        }), "string_req");



    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout the batsman ranking screen uses; the tab and list ids below
        // must exist in it.
        View view=inflater.inflate(R.layout.fragment_bastmanrank,container,false);
        networkHelper = new SnackbarHelper();
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);

        dataLayout = (LinearLayout) view.findViewById(R.id.ll_second);
        progressLayout = (LinearLayout) view.findViewById(R.id.ll_second1);
        // The data container starts hidden and the progress container shown; nothing later in this
        // class toggles them.
        dataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        testTab = (TextView) view.findViewById(R.id.tv_test);
        odiTab = (TextView) view.findViewById(R.id.tv_odi);
        t20Tab = (TextView) view.findViewById(R.id.tv_t20);
        // Assigned before the connectivity listener is registered and before any onResume, so
        // neither ever runs a null selectedLoad.
        selectedLoad = this::loadTestRanks;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_data);
        // The list's own size does not depend on its rows, so the RecyclerView can skip a full
        // relayout when the data changes.
        recyclerView.setHasFixedSize(true);


        try {

            // The endpoint is stored as Base64 ciphertext. It is decrypted once per created view
            // with the key derived from SECRET_KEY, and any failure is printed and swallowed.
            url = AesDecryptor.decrypt("e12/alUXmThuAcZGfV26rJq7mP9WeXQc99iFdQfn4tayw3j46CM6k1qvQUBc251D0bqm2WZ52tgk\n" +
                    "aFp3ewW+amkun0gSDkzkpmDV+Kh3S6K=",AesDecryptor.SECRET_KEY);
            Log.e("LLLL", url+"");
            Log.e("url", url+"");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The callback loads the chosen tab when given true; otherwise it shows the no-connection
        // snackbar in coordinatorLayout.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    selectedLoad.run();
                } else {
                    networkHelper.showNoConnection(coordinatorLayout);
                }
            }
        });

        // Each tab handler loads its format, records that load for onResume and reconnects, and
        // paints every tab as selected through updateTabColors. It then resets the other two tabs
        // to plain colours, leaving only the tapped tab highlighted.
        testTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTestRanks();
                selectedLoad = TeamRankingFragment.this::loadTestRanks;
                updateTabColors();
                // getActivity() is dereferenced for every colour, so taps must come while the
                // fragment is attached to an activity.
                odiTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.textColor));
                odiTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.white));
                t20Tab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.textColor));
                t20Tab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.white));

            }
        });
        // Same sequence for ODI; the Test and T20 tabs are reset afterwards.
        odiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOdiRanks();
                selectedLoad = TeamRankingFragment.this::loadOdiRanks;
                updateTabColors();
                t20Tab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.textColor));
                t20Tab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.white));
                testTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.textColor));
                testTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.white));

            }
        });
        // Same sequence for T20; the ODI and Test tabs are reset afterwards.
        t20Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadT20Ranks();
                selectedLoad = TeamRankingFragment.this::loadT20Ranks;
                updateTabColors();
                odiTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.textColor));
                odiTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.white));
                testTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.textColor));
                testTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                        R.color.white));

            }
        });


        return  view;
    }



    /**
     * Paints all three tabs as selected, with white text on colorOther. The click handlers rely on
     * the order: this runs first, then they undo it for the two tabs not chosen. Called on its
     * own, it leaves every tab highlighted.
     */
    public  void updateTabColors(){
        testTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.white));
        testTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.colorOther));
        odiTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.white));
        odiTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.colorOther));
        t20Tab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.white));
        t20Tab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.colorOther));
    }


    /**
     * The Test load, and the one selectedLoad starts with. It is the only load that shows the
     * spinner, and both of its listeners hide it again.
     */
    public void loadTestRanks(){
        loadingIndicator.smoothToShow();
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Emptied first, because the ODI and T20 loads fill the same shared list.
                        if(teamRanks.size()>0){
                            teamRanks.clear();
                        }
                        try {
                            JSONObject innerLevelObjects = new JSONObject(response);
                            JSONObject jsonObject = innerLevelObjects.getJSONObject("Team");
                            // Without a "TEST" key, nothing is added and the tab shows an empty
                            // list.
                            if(jsonObject.has("TEST")){
                                JSONObject obj = jsonObject.getJSONObject("TEST");
                                JSONArray array  = obj.getJSONArray("teamCurrentRanks");
                                for(int i=0;i<array.length();i++){
                                    JSONObject object1 = array.getJSONObject(i);
                                    currentTeam = new PlayerRank();
                                    currentTeam.currentRank = object1.getString("currentRank");
                                    currentTeam.name = object1.getString("name");
                                    currentTeam.id = object1.getString("id");
                                    currentTeam.currentPoints = object1.getString("currentPoints");
                                    currentTeam.currentRating = object1.getString("currentRating");
                                    currentTeam.matches = object1.getString("matches");
                                    teamRanks.add(currentTeam);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The list is rebound before the spinner hides, so the rows are already in
                        // place when it disappears.
                        teamAdapter = new TeamRankAdapter(teamRanks, getActivity());
                        recyclerView.setAdapter(teamAdapter);
                        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                        recyclerView.setLayoutManager(layoutManager);
                        loadingIndicator.smoothToHide();

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                if (error instanceof com.android.volley.NetworkError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.ServerError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                teamRanks.clear();
                if (teamAdapter != null) teamAdapter.notifyDataSetChanged();
                // The spinner is hidden on failure too, so a failed Test load does not leave it
                // spinning.
                loadingIndicator.smoothToHide();
            }
        }), "string_req");






    }
}
