/*
 * Fetches a JSON list of cricket matches through the app's shared Volley queue. It keeps only
 * matches whose header state is preview, upcoming, delay, toss or abandon, and shows them in a
 * vertical RecyclerView. A load starts on every onResume and whenever the connectivity listener
 * registered in onCreateView reports a connection; a lost connection shows a snackbar instead.
 * onCreateView must run first, because it decrypts the request URL and binds every view that
 * loadMatches touches. Each response clears the shared list, builds Match objects field by field,
 * and toggles a no-data layout, while the back key switches the bottom navigation to home.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.adapter.MatchListAdapter2;
import quadenia.livecricket.livecricketscore.model.Match;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesFragment2 extends Fragment {

    /**
     * Public list handed to each new MatchListAdapter2; it stays the same object across loads, so
     * clearing it at the start of a response also empties the rows the current adapter shows.
     */
    public ArrayList<Match> items = new ArrayList<>();
    RecyclerView recyclerView;
    MatchListAdapter2 adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Scratch fields reused by each loop pass in onResponse: currentItem is the Match being built
     * and state holds that match's header state.
     */
    Match currentItem;
    String state;
    RelativeLayout noDataLayout;
    String url;
    private AVLoadingIndicatorView loadingIndicator;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHelper;

    @Override
    public void onResume() {
        super.onResume();
        loadMatches();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key listener only receives events while the view holds focus, so the view is made
        // focusable in touch mode and asked for focus first.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the release of the back key is handled; it selects the home item on
                // MainActivity's bottom navigation and returns true so the press is consumed,
                // while any other key returns false and gets default handling.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    MainActivity.bottomNavigation.setSelectedItemId(R.id.action_home);
                    return true;
                }
                return false;
            }
        } );
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_allmatches, container, false);
        networkHelper = new SnackbarHelper();
        try {
            // The endpoint is decrypted once per view creation; if decryption throws, the stack
            // trace is printed and url keeps its prior value, which is null on the first creation.
            url = AesDecryptor.decrypt("e12/oxSEuIqfBbYMrB42hN8CamtZ8yrVDiRSWf0X7shE7/3ZAnSTUI7O6YuPX5kJKCerj6PJIq28Ppu0i0v+Fo==",AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+url);
            Log.e("url", ""+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordinatorLayout);
        noDataLayout = (RelativeLayout)rootView.findViewById(R.id.rl_nodata);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_matches);
        recyclerView.setHasFixedSize(true);
        // A connected result can repeat the load started by onResume. Because items is cleared at the
        // start of each response, the last response to arrive replaces the list rather than adding
        // to it.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if(isConnected) {
                    loadMatches();
                } else {
                    networkHelper.showSnackbar(coordinatorLayout);
                }
            }
        });

        return rootView;
    }
    /**
     * Shows the loading indicator and queues a GET; all list and layout changes happen later in
     * the response callback.
     */
    public void loadMatches()
    {
        loadingIndicator.smoothToShow();
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing and notifying before parsing drops the previous load's rows;
                        // adapter stays null until the first kept match has been added, hence the
                        // null check.
                        if(items.size() > 0)
                            items.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray matches = jsonObject.getJSONArray("matches");
                            // A missing required key such as match_id or a header field makes
                            // getString throw JSONException, which stops parsing at that match
                            // while the matches already added stay in the list.
                            for (int i=0; i < matches.length(); i++)
                            {
                                JSONObject match = matches.getJSONObject(i);
                                currentItem = new Match();
                                // Reset for each match so a match without a header keeps an empty
                                // state and fails the filter below, instead of inheriting the
                                // previous match's state.
                                state = "";
                                currentItem.matchId = match.getString("match_id");
                                currentItem.seriesId = match.getString("series_id");
                                currentItem.seriesName = match.getString("series_name");
                                currentItem.dataPath = match.getString("data_path");
                                if (match.has("header"))
                                {
                                    JSONObject header = match.getJSONObject("header");
                                    // timeDiff takes priority when present; otherwise start_time
                                    // fills startTime.
                                    if (header.has("timeDiff"))
                                        currentItem.startTime = header.getString("timeDiff");
                                    else
                                        currentItem.startTime = header.getString("start_time");
                                    currentItem.endTime = header.getString("end_time");
                                    currentItem.state = header.getString("state");
                                    state = header.getString("state");
                                    currentItem.matchDesc = header.getString("match_desc");
                                    currentItem.type = header.getString("type");
                                    // Any status containing "Starts in" is replaced by a fixed
                                    // label; for example "Starts in 2h" becomes "Match Starts in
                                    // =>>".
                                    if (header.getString("status").contains("Starts in"))
                                        currentItem.status = "Match Starts in  =>>";
                                    else
                                        currentItem.status = header.getString("status");
                                }
                                if (match.has("venue"))
                                {
                                    JSONObject venue = match.getJSONObject("venue");
                                    currentItem.venueName = venue.getString("name");
                                    currentItem.venueLocation = venue.getString("location");
                                }
                                if (match.has("team1"))
                                {
                                    JSONObject team1 = match.getJSONObject("team1");
                                    currentItem.team1Id = team1.getString("id");
                                    currentItem.team1Name = team1.getString("name");
                                    currentItem.team1ShortName = team1.getString("s_name");
                                }
                                if (match.has("team2"))
                                {
                                    JSONObject team2 = match.getJSONObject("team2");
                                    currentItem.team2Id = team2.getString("id");
                                    currentItem.team2Name = team2.getString("name");
                                    currentItem.team2ShortName = team2.getString("s_name");
                                }
                                if (match.has("srs_category"))
                                {
                                    JSONArray srs_category = match.getJSONArray("srs_category");
                                    // Each pass overwrites seriesCategory, so only the last entry
                                    // remains; for example [3, 9] leaves 9, and an empty array
                                    // leaves the field unchanged.
                                    for (int j=0; j <srs_category.length(); j++)
                                    {
                                        currentItem.seriesCategory = srs_category.getInt(j);
                                    }
                                }
                                // only matches that have not started yet are listed
                                if(state.equalsIgnoreCase("preview") || state.equalsIgnoreCase("upcoming") || state.equalsIgnoreCase("delay") || state.equalsIgnoreCase("toss") || state.equalsIgnoreCase("abandon"))
                                {
                                    noDataLayout.setVisibility(View.GONE);
                                }
                               else
                                {
                                    // Filtered-out matches are skipped, and the no-data layout is
                                    // shown only while nothing has been kept yet. For states live
                                    // then upcoming, live with an empty list shows the layout,
                                    // then upcoming hides it and is added. An empty matches array
                                    // never changes the layout.
                                    if(items.size()==1 || items.size()>1)
                                    {
                                        noDataLayout.setVisibility(View.GONE);
                                        continue;
                                    }
                                    else
                                    {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        continue;
                                    }
                                }

                                if (match.has("bat_team"))
                                {
                                        JSONObject bat_team = match.getJSONObject("bat_team");
                                        currentItem.scoreOneTeamId = bat_team.getString("id");

                                        JSONArray innings1 = bat_team.getJSONArray("innings");
                                        // The last innings in the array sets the batting fields,
                                        // as with srs_category above; an empty innings array
                                        // leaves them unset.
                                        for (int k=0; k<innings1.length(); k++)
                                        {
                                            JSONObject innings = innings1.getJSONObject(k);
                                            currentItem.batInningsId = innings.getString("id");
                                            currentItem.scoreOneRuns = innings.getString("score");
                                            currentItem.scoreOneWickets = innings.getString("wkts");
                                            currentItem.scoreOneOvers = innings.getString("overs");
                                        }

                                }
                                if (match.has("bow_team"))
                                {
                                        JSONObject bow_team = match.getJSONObject("bow_team");
                                        currentItem.scoreTwoTeamId= bow_team.getString("id");
                                        JSONArray innings2 = bow_team.getJSONArray("innings");
                                        for (int l=0; l<innings2.length(); l++)
                                        {
                                            JSONObject innings = innings2.getJSONObject(l);
                                            currentItem.bowInningsId = innings.getString("id");
                                            currentItem.scoreTwoRuns = innings.getString("score");
                                            currentItem.scoreTwoWickets = innings.getString("wkts");
                                            currentItem.scoreTwoOvers = innings.getString("overs");
                                        }
                                }
                                // After every added match a new adapter and layout manager are
                                // set, each wrapping the same items list, with "upcoming" passed
                                // as the adapter's third argument.
                                items.add(currentItem);
                                adapter = new MatchListAdapter2(items,getActivity(),"upcoming");
                                recyclerView.setAdapter(adapter);
                                layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                recyclerView.setLayoutManager(layoutManager);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits after the catch, so the indicator hides even when parsing stops
                        // early.
                        loadingIndicator.smoothToHide();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // On a request error the list and the no-data layout stay as the last successful
                // response left them.
                loadingIndicator.smoothToHide();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest,"string_req");
    }
}
