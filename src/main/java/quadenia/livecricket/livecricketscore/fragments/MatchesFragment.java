/*
 * Fetches a JSON array of archived matches with Volley and shows the finished ones in a
 * RecyclerView. onCreateView binds the views and registers a connectivity listener. loadMatches
 * runs on every onResume and whenever that listener reports a connection. Its response listener
 * empties matches, parses each entry into a Match, and keeps only entries whose header state is
 * one of three finished values, rebinding the list after each one kept. The fields currentMatch
 * and matchState act as scratch state during that parse.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.adapter.MatchListAdapter2;
import quadenia.livecricket.livecricketscore.model.Match;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the list of archived matches.
 */
public class MatchesFragment extends Fragment{

    /**
     * Backing list of the adapter. Each successful response empties it first, so it holds only the
     * kept entries of the latest answer.
     */
    public ArrayList<Match> matches = new ArrayList<Match>();
    /**
     * Scratch Match for the entry being parsed. It is a new object on every loop pass, so no two
     * rows in matches share an instance.
     */
    Match currentMatch;
    /**
     * Holds the state of the entry being parsed, read from its "header". An entry without one has
     * an empty state and is skipped as unfinished.
     */
    String matchState;
    /**
     * Fixed endpoint that loadMatches GETs. The reply must be a JSON array of match entries.
     */
    static String url = "http://mapps.cricbuzz.com/cbzandroid/2.0/archivematches.json";

    /**
     * Non-null whenever matches is non-empty, because an entry is added to matches only together
     * with a new adapter. onResponse relies on this when it calls notifyDataSetChanged after
     * clearing.
     */
    MatchListAdapter2 matchAdapter;
    SnackbarHelper networkHandler;
    RecyclerView recyclerView;
    RelativeLayout noDataLayout;
    private RecyclerView.LayoutManager layoutManager;
    private AVLoadingIndicatorView loadingIndicator;
    CoordinatorLayout coordinatorLayout;


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume. The fragment lifecycle runs onCreateView before this, so the
        // views loadMatches uses are already bound.
        loadMatches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_allmatches,container,false);
        networkHandler = new SnackbarHelper();

        try {
            Log.e("LLLL", url+"");
            Log.e("url", url+"");
        }catch (Exception e){
            e.printStackTrace();
        }
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_nodata);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_matches);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip relayout of the whole view.
        recyclerView.setHasFixedSize(true);

        // Registered on the shared checker singleton each time a view is created. A connection
        // reloads the list; a loss shows the no-connection snackbar in coordinatorLayout.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    loadMatches();
                } else {
                    networkHandler.showNoConnection(coordinatorLayout);
                }
            }
        });


        return view;
    }

    /**
     * Shows the spinner, then queues a GET tagged "string_req" on the app-wide request queue. Both
     * the success and the error listener hide the spinner again. Needs loadingIndicator,
     * recyclerView and noDataLayout from onCreateView.
     */
    public void loadMatches(){
        loadingIndicator.smoothToShow();
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The adapter is told the list emptied at once. If the response then
                        // yields no finished entry, no new adapter is set and the old one shows an
                        // empty list.
                        if(matches.size()>0){
                            matches.clear();
                            matchAdapter.notifyDataSetChanged();
                        }
                        try {
                            // A body that is not a top-level JSON array throws JSONException. The
                            // throw is caught below, and the list stays empty.
                            JSONArray array = new JSONArray(response);
                            for(int i=0; i<array.length();i++){
                                JSONObject object = array.getJSONObject(i);
                                currentMatch = new Match();
                                // Reset per entry, so the state of the previous entry cannot carry
                                // an entry without a header through the filter.
                                matchState = "";
                                // These four keys are required. If one is missing, getString
                                // throws and the catch ends the whole loop. Entries already added
                                // stay in the list.
                                currentMatch.matchId = object.getString("matchId");
                                currentMatch.seriesId = object.getString("srsid");
                                currentMatch.seriesName = object.getString("srs");
                                currentMatch.dataPath = object.getString("datapath");
                                // With no header, the date, state, description and place fields
                                // keep their Match defaults.
                                if(object.has("header")) {
                                    JSONObject innerObj = object.getJSONObject("header");
                                    currentMatch.startTime = innerObj.getString("startdt");
                                    currentMatch.endDate = innerObj.getString("enddt");
                                    currentMatch.matchState = innerObj.getString("mchState");
                                    matchState = innerObj.getString("mchState");
                                    currentMatch.matchDesc = innerObj.getString("mchDesc");
                                    if(innerObj.has("type")) {
                                        currentMatch.type = innerObj.getString("type");
                                    }
                                    currentMatch.status = innerObj.getString("status");
                                    // venue sets ground and location first. A flat grnd key, or
                                    // the vcity and vcountry pair, then overrides them when
                                    // present. For example, vcity "Pune" and vcountry "India" give
                                    // "Pune , India".
                                    if(innerObj.has("venue")) {
                                        JSONObject venue = innerObj.getJSONObject("venue");
                                        currentMatch.ground = venue.getString("name");
                                        currentMatch.location = venue.getString("location");
                                    }
                                    if(innerObj.has("grnd")) {
                                        currentMatch.ground = innerObj.getString("grnd");
                                    }
                                    if(innerObj.has("vcity") && innerObj.has("vcountry")) {
                                        String vcity = innerObj.getString("vcity");
                                        currentMatch.location = vcity + " , " + innerObj.getString("vcountry");
                                    }
                                }



                                // Team blocks are optional. When one is present, its id, name and
                                // sName keys are required.
                                if(object.has("team1")) {
                                    JSONObject fObj = object.getJSONObject("team1");
                                    currentMatch.team1Id = fObj.getString("id");
                                    currentMatch.team1Name = fObj.getString("name");
                                    currentMatch.team1ShortName = fObj.getString("sName");
                                }

                                if(object.has("team2")) {
                                    JSONObject sObj = object.getJSONObject("team2");
                                    currentMatch.team2Id = sObj.getString("id");
                                    currentMatch.team2Name = sObj.getString("name");
                                    currentMatch.team2ShortName = sObj.getString("sName");
                                }

                                if(object.has("srs_category")){
                                    JSONArray catArray = object.getJSONArray("srs_category");
                                    // Each element overwrites the previous one, so seriesCategory
                                    // ends as the last element: [1, 3] gives 3. An empty array
                                    // leaves it unset.
                                    for(int k=0;k<catArray.length();k++){
                                        currentMatch.seriesCategory = catArray.getInt(k);
                                    }

                                }

                                // a match that is not finished is skipped: the archive lists finished matches only
                                if (!matchState.equalsIgnoreCase("mom") && !matchState.equalsIgnoreCase("complete") && !matchState.equalsIgnoreCase("Result")) {
                                    continue;
                                }
                                // Hidden as soon as one entry passes the finished-state filter.
                                noDataLayout.setVisibility(View.GONE);


                                        if (object.has("bat_team")) {
                                            JSONObject bat_teamObj = object.getJSONObject("bat_team");
                                            currentMatch.batTeamId = bat_teamObj.getString("id");
                                            // Once bat_team exists, its innings array and four
                                            // keys per innings are required. Each innings
                                            // overwrites the last, so two innings leave the fields
                                            // holding the second.
                                            JSONArray batInningsArray = bat_teamObj.getJSONArray("innings");
                                            for (int k = 0; k < batInningsArray.length(); k++) {
                                                JSONObject inningObj = batInningsArray.getJSONObject(k);
                                                currentMatch.batInningsId = inningObj.getString("id");
                                                currentMatch.batScore = inningObj.getString("score");
                                                currentMatch.batWickets = inningObj.getString("wkts");
                                                currentMatch.batOvers = inningObj.getString("overs");
                                            }
                                        }

                                        // Read the same way as bat_team: the last innings listed
                                        // supplies the bowling side's score, wickets and overs.
                                        if (object.has("bow_team")) {
                                            JSONObject bow_teamObj = object.getJSONObject("bow_team");
                                            currentMatch.bowlTeamId = bow_teamObj.getString("id");
                                            JSONArray bowInningsArr = bow_teamObj.getJSONArray("innings");
                                            for (int l = 0; l < bowInningsArr.length(); l++) {
                                                JSONObject inningsObj1 = bowInningsArr.getJSONObject(l);
                                                currentMatch.bowlInningsId = inningsObj1.getString("id");
                                                currentMatch.bowlScore = inningsObj1.getString("score");
                                                currentMatch.bowlWickets = inningsObj1.getString("wkts");
                                                currentMatch.bowlOvers = inningsObj1.getString("overs");
                                            }
                                        }


                                        // A fresh adapter and layout manager are bound after every
                                        // kept entry. With three kept entries, the list is rebound
                                        // three times, and the final binding covers all three.
                                        matches.add(currentMatch);
                                        matchAdapter = new MatchListAdapter2(matches, getActivity());
                                        recyclerView.setAdapter(matchAdapter);
                                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        recyclerView.setLayoutManager(layoutManager);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after a full parse and after a caught JSONException alike, so
                        // the spinner hides in both cases.
                        loadingIndicator.smoothToHide();



                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                // matches is cleared only on success, so after any Volley error the rows of the
                // last good response stay shown.
                loadingIndicator.smoothToHide();
            }
        }), "string_req");

    }
}
