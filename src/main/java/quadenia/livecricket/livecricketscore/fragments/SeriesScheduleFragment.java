/*
 * Shows upcoming matches from the same schedule endpoint, filtered by the series picked in a
 * spinner. onCreateView binds the views, decrypts the endpoint address into scheduleUrl, and
 * registers a connectivity listener and a spinner listener; onResume and each reconnect queue
 * loadSeries and loadMatches as two separate GET requests. loadSeries fills seriesNames for the
 * spinner, while loadMatches rebuilds the shared matches list and looks up each match's series
 * name in seriesArray. The spinner listener then compares those names with the selected name, and
 * loadMatches calls it itself once it has parsed its answer, so the display follows the current
 * selection whichever request answers first.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.MatchAdapter;
import quadenia.livecricket.livecricketscore.model.Match2;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesScheduleFragment extends Fragment {

    /**
     * Holds the unplayed, category-9 matches from the last response loadMatches parsed in full;
     * the spinner listener selects from it by series name.
     */
    public ArrayList<Match2> matches = new ArrayList<>();
    /**
     * Both loads set this from their answer, and loadMatches reads it to look up series names.
     */
    JSONArray seriesArray;

    /**
     * Series names in spinner order; the listener reads back the selected name by position.
     */
    ArrayList<String> seriesNames = new ArrayList<>();

    Spinner seriesSpinner;
    RecyclerView matchRecycler;
    SnackbarHelper noInternetSnackbar;
    CoordinatorLayout coordinatorLayout;

    private AVLoadingIndicatorView loadingIndicator;

    /**
     * Scratch holder for the match being parsed; a new Match2 is assigned on each loop pass, so
     * every object added to matches is distinct.
     */
    Match2 selectedMatch;
    String seriesName;
    String scheduleUrl;
    private RecyclerView.LayoutManager layoutManager;

    MatchAdapter matchAdapter;

    int seriesCategory;
    /**
     * Reset to 0 for each series entry and set from its second srs_category value; only entries
     * where it stays 0 are listed.
     */
    int seriesFlag;

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queues both requests again, so coming back to the fragment refreshes the
        // spinner and the list.
        loadSeries();
        loadMatches();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_allschedule, container, false);
        noInternetSnackbar = new SnackbarHelper();

        seriesSpinner = v.findViewById(R.id.spinner);
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        matchRecycler = v.findViewById(R.id.rv_matches);
        // Tells the RecyclerView that adapter changes will not alter its own size, which saves it
        // from re-measuring.
        matchRecycler.setHasFixedSize(true);
        loadingIndicator = v.findViewById(R.id.avi);


        // If decryption throws, the exception is printed and scheduleUrl keeps its previous value,
        // which is null on the first creation, and later requests use that value.
        try {
            // decrypt the schedule endpoint
            scheduleUrl = AesDecryptor.decrypt("e12/alUXmThuAcZGfV26rNbL8hnbnXyetoQKI0rVP+LUBzEWM85O+wQuZ/5mUBW4ow7R0gLL38sb\nd2BiExRV9g==\n",
                    AesDecryptor.SECRET_KEY);

            Log.e("LLLL", "" + scheduleUrl);


            Log.e("url", "" + scheduleUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // On reconnect both requests are queued again; on loss only the snackbar is shown.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    loadSeries();
                    loadMatches();
                } else {
                    noInternetSnackbar.show(coordinatorLayout);
                }
            }
        });


        seriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // While no series are listed nothing changes, so the recycler keeps its current
                // adapter, e.g. the full list set by loadMatches.
                if (seriesNames.size() > 0) {
                    String selectedSerie = seriesNames.get(i);


                    ArrayList<Match2> seriesMatches = new ArrayList<>();

                    for (int d = 0; d < matches.size(); d++) {
                        // Matching is by name and ignores case: a selected "Asia Cup" also picks
                        // up matches whose series name is "ASIA CUP", including matches from
                        // another series id with that name.
                        if (selectedSerie.equalsIgnoreCase(matches.get(d).seriesName)) {
                            if (matches.get(d).result.equals("")) {
                                // Only the values passed to this constructor are given to the
                                // copy; nextDay, tr, dom, alert, isTest, matchTypeId and the
                                // category values are not passed.
                                seriesMatches.add(new Match2(
                                        matches.get(d).matchId,
                                        matches.get(d).seriesId,
                                        matches.get(d).team1,
                                        matches.get(d).team2,
                                        matches.get(d).description,
                                        matches.get(d).startTime,
                                        matches.get(d).startDate,
                                        matches.get(d).dt,
                                        matches.get(d).ddt,
                                        matches.get(d).ddtCode,
                                        matches.get(d).dayCode,
                                        matches.get(d).venue,
                                        matches.get(d).monthYear,
                                        matches.get(d).result, matches.get(d).seriesName));
                            }
                        }

                    }

                    // A new adapter and layout manager are installed on every selection; a series
                    // with no upcoming matches gives an empty list.
                    matchAdapter = new MatchAdapter(seriesMatches, getActivity());

                    matchRecycler.setAdapter(matchAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    matchRecycler.setLayoutManager(layoutManager);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return v;
    }

    /**
     * Names are cleared when the response arrives, before its series are added. seriesArray keeps
     * the array from the last response that had one.
     */
    public void loadSeries() {
        // Queued through the shared AppController queue with the tag "string_req"; the callbacks
        // run when the response or error comes back.
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, scheduleUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Once the fragment is detached, getActivity() is null and the response is dropped
                // before seriesNames is touched, because the ArrayAdapter built below needs that
                // context.
                if (getActivity() == null) { return; }
                if (seriesNames.size() > 0) {
                    seriesNames.clear();
                }
                try {

                    JSONObject jsonObj = new JSONObject(response);

                    if (jsonObj.has("series")) {
                        seriesArray = jsonObj.getJSONArray("series");
                        // Each entry is parsed on its own, so one bad entry is skipped and the
                        // rest are still read.
                        for (int k = 0; k < seriesArray.length(); k++) {
                            try {
                                JSONObject ggg = seriesArray.getJSONObject(k);
                                seriesName = ggg.getString("name");

                                // Resetting here keeps a second category from the previous entry
                                // from hiding this one.
                                seriesFlag = 0;
                                if (ggg.has("srs_category")) {
                                    JSONArray joArray = ggg.getJSONArray("srs_category");

                                    // Example: [9] lists the series; [9,4] sets the flag to 4 and
                                    // hides it. An empty array reaches the else branch, where
                                    // getInt(0) throws and the entry is skipped by the catch
                                    // below.
                                    if (joArray.length() > 1) {
                                        seriesCategory = joArray.getInt(0);
                                        seriesFlag = joArray.getInt(1);
                                    } else {
                                        seriesCategory = joArray.getInt(0);
                                    }
                                }


                                // only series without a second category
                                if (seriesFlag == 0) {
                                    seriesNames.add(seriesName);
                                }


                                // The adapter is rebuilt and set on every loop pass over the
                                // growing seriesNames list, so the last one set holds the full
                                // list.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_spinner_item, seriesNames);

                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                seriesSpinner.setAdapter(dataAdapter);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } catch (JSONException e) {
                    // Reached when the response is not a JSON object; seriesNames stays cleared.
                    e.printStackTrace();


                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Request errors are ignored here, so the names already loaded stay.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        }), "string_req");
    }


    /**
     * Shows the loader before queuing; the response clears matches before adding its own. The
     * loader is hidden on both the response path and the error path.
     */
    public void loadMatches() {
        // The loader is shown before the request is queued, so it is visible during the whole
        // wait.
        loadingIndicator.smoothToShow();


        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, scheduleUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a response that fails to parse leaves matches empty
                // or holding only the entries added before the failure.
                if (matches.size() > 0) {
                    matches.clear();
                }
                try {

                    JSONObject jsonObj = new JSONObject(response);

                    // "matches" and "series" are both required here. Series names come from this
                    // response.
                    JSONArray quickMatchArray = jsonObj.getJSONArray("matches");
                    seriesArray = jsonObj.getJSONArray("series");


                    for (int s = 0; s < quickMatchArray.length(); s++) {

                        JSONObject quickMatch = quickMatchArray.getJSONObject(s);

                        selectedMatch = new Match2();

                        // Every key read with getString is required: one missing key aborts the
                        // whole parse, and the adapter update below is skipped.
                        selectedMatch.matchId = quickMatch.getString("matchid");
                        selectedMatch.seriesId = quickMatch.getString("seriesid");
                        selectedMatch.nextDay = quickMatch.getString("nxt_day");
                        selectedMatch.team1 = quickMatch.getString("team1");
                        selectedMatch.team2 = quickMatch.getString("team2");

                        selectedMatch.description = quickMatch.getString("desc");
                        selectedMatch.tr = quickMatch.getString("tr");
                        selectedMatch.dom = quickMatch.getString("dom");
                        selectedMatch.startTime = quickMatch.getString("strttm");

                        selectedMatch.startDate = quickMatch.getString("strtdt");
                        selectedMatch.dt = quickMatch.getString("dt");
                        selectedMatch.ddt = quickMatch.getString("ddt");
                        selectedMatch.ddtCode = quickMatch.getString("ddtcode");

                        selectedMatch.dayCode = quickMatch.getString("daycode");
                        selectedMatch.venue = quickMatch.getString("vnu");
                        selectedMatch.monthYear = quickMatch.getString("mnth_yr");
                        selectedMatch.alert = quickMatch.getString("alert");

                        selectedMatch.result = quickMatch.getString("result");
                        selectedMatch.isTest = quickMatch.getString("isTest");
                        selectedMatch.matchTypeId = quickMatch.getString("matchTypeId");

                        // for getting series name

                        for (int z = 0; z < seriesArray.length(); z++) {
                            try {
                                JSONObject sssi = seriesArray.getJSONObject(z);

                                if (sssi.getString("id").equals(quickMatch.getString("seriesid"))) {
                                    selectedMatch.seriesName = sssi.getString("name");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only matches with an empty result go on to the category check; the
                        // others are never added.
                        if (selectedMatch.result.equalsIgnoreCase("")) {

                            // for country validating
                            if (quickMatch.has("country")) {

                                JSONArray countryFlags = quickMatch.getJSONArray("country");
                                if (countryFlags.length() > 1) {
                                    int teamAFlag = countryFlags.getInt(0);
                                    int teamBFlag = countryFlags.getInt(1);
                                } else if (countryFlags.length() > 0) {
                                    int tossTeamFlag = countryFlags.getInt(0);
                                }
                            }


                            // for category validating
                            if (quickMatch.has("srs_category")) {

                                // One entry sets only category1, and category2 keeps whatever
                                // value it already holds.
                                JSONArray catFlags = quickMatch.getJSONArray("srs_category");
                                if (catFlags.length() > 1) {
                                    selectedMatch.category1 = (catFlags.getInt(0));
                                    selectedMatch.category2 = (catFlags.getInt(1));
                                } else if (catFlags.length() > 0) {
                                    selectedMatch.category1 = (catFlags.getInt(0));
                                }
                            }

                            // keep only category 9 matches without a second category
                            if (selectedMatch.category1 == 9 && selectedMatch.category2 == 0) {


                                // Example: srs_category [9] with category2 still 0 is added; [9,4]
                                // or [5] is dropped.
                                matches.add(selectedMatch);
                            }

                        }

                    }


                    // Shows the whole filtered list, then narrows it to the series currently
                    // picked in the spinner, if one is listed.
                    matchAdapter = new MatchAdapter(matches, getActivity());
                    matchRecycler.setAdapter(matchAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    matchRecycler.setLayoutManager(layoutManager);
                    // The listener is called directly with a null view, which it does not read;
                    // with no items the position is -1, and the listener's empty-list check stops
                    // it before it reads seriesNames.
                    seriesSpinner.getOnItemSelectedListener().onItemSelected(seriesSpinner, null, seriesSpinner.getSelectedItemPosition(), 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a successful parse and after a parse failure, so the loader never
                // stays up once a response has arrived.
                loadingIndicator.smoothToHide();
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // All three error branches are empty, so every failure only hides the loader and
                // leaves matches as they were.
                if (error instanceof com.android.volley.NetworkError) {

                } else if (error instanceof com.android.volley.ServerError) {

                } else if (error instanceof com.android.volley.TimeoutError) {

                }
                loadingIndicator.smoothToHide();
            }

        }), "string_req");
    }


}
