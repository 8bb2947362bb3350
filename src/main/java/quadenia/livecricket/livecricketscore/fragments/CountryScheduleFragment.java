/*
 * Shows upcoming matches from one schedule endpoint, filtered by the country picked in a spinner.
 * onCreateView binds the views, decrypts the endpoint address into scheduleUrl, and registers a
 * connectivity listener and a spinner listener. onResume and each reconnect queue two separate GET
 * requests to that same address: loadCountries fills the parallel countryNames and countryIds
 * lists behind the spinner, and loadMatches rebuilds the shared matches list. After loadMatches
 * has parsed its answer it calls the spinner listener itself, so the displayed list is narrowed to
 * the selected country whichever request answers first.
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

public class CountryScheduleFragment extends Fragment {

    /**
     * countryNames and countryIds are parallel lists: loadCountries adds to both under the same
     * condition, so spinner position i names the country whose id sits at index i.
     */
    ArrayList<String> countryNames = new ArrayList<>();
    ArrayList<String> countryIds = new ArrayList<>();
    /**
     * Holds the unplayed, category-9 matches from the last response loadMatches parsed in full;
     * the spinner listener copies a per-country subset out of it for display.
     */
    public ArrayList<Match2> matches = new ArrayList<>();

    Spinner countrySpinner;

    RecyclerView matchRecycler;

    SnackbarHelper noInternetSnackbar;

    CoordinatorLayout coordinatorLayout;


    private AVLoadingIndicatorView loadingIndicator;


    /**
     * Scratch holder for the match being parsed; a new Match2 is assigned on each loop pass, so
     * every object added to matches is distinct.
     */
    Match2 selectedMatch;
    /**
     * Per-entry scratch values, overwritten for each country entry that loadCountries parses.
     */
    String countryName,countryId;
    String scheduleUrl;
    JSONArray countryArray;
    /**
     * Parsed from the string in the entry's "count" field: "3" gives 3 and the country is listed,
     * "0" gives 0 and it is skipped.
     */
    int countCount;

    private RecyclerView.LayoutManager layoutManager;

    MatchAdapter matchAdapter;
    /**
     * Kept in a field so onDestroyView can unregister the same instance that onCreateView
     * registered.
     */
    com.treebo.internetavailabilitychecker.InternetConnectivityListener connectivityListener;
    @Override
    public void onResume() {
        // Each resume queues both requests again, so coming back to the fragment refreshes the
        // spinner and the match list.
        super.onResume();
        loadCountries();
        loadMatches();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_allschedule, container, false);

        noInternetSnackbar = new SnackbarHelper();

        countrySpinner = v.findViewById(R.id.spinner);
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


        // The listener is stored while it is registered, for removal in onDestroyView; on
        // reconnect it reloads both lists, and on loss it only shows the snackbar.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(connectivityListener = new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected){
                    loadCountries();
                    loadMatches();
                }else {
                    noInternetSnackbar.show(coordinatorLayout);
                }
            }
        });



        // i is the spinner position; it indexes countryIds, which stays aligned with the names
        // shown.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // While no countries are listed nothing changes, so the recycler keeps its current
                // adapter, e.g. the full list set by loadMatches.
                if (countryNames.size() > 0){
                    ArrayList<Match2> matches2 = new ArrayList<>();

                    for (int m = 0; m < matches.size(); m++) {

                        // The id string is parsed and compared with both team slots. Example:
                        // countryIds ["2","6"] and i = 1 give 6, so a match with countryId1 3 and
                        // countryId2 6 is kept.
                        if (matches.get(m).countryId1 == (Integer.parseInt(countryIds.get(i))) || matches.get(m).countryId2 == (Integer.parseInt(countryIds.get(i)))) {

                            if (matches.get(m).result.equals("")){
                                // Only the values passed to this constructor are given to the
                                // copy; nextDay, tr, dom, alert, isTest, matchTypeId and the
                                // country and category values are not passed.
                                matches2.add(new Match2(
                                        matches.get(m).matchId,
                                        matches.get(m).seriesId,
                                        matches.get(m).team1,
                                        matches.get(m).team2,
                                        matches.get(m).description,
                                        matches.get(m).startTime,
                                        matches.get(m).startDate,
                                        matches.get(m).dt,
                                        matches.get(m).ddt,
                                        matches.get(m).ddtCode,
                                        matches.get(m).dayCode,
                                        matches.get(m).venue,
                                        matches.get(m).monthYear,
                                        matches.get(m).result,matches.get(m).seriesName));
                            }

                        }
                    }

                    // A new adapter and layout manager are installed on every selection; a country
                    // with no upcoming matches gives an empty list.
                    matchAdapter = new MatchAdapter(matches2, getActivity());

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops reconnect events from starting loads after the views they update are
        // gone.
        InternetAvailabilityChecker.getInstance().removeInternetConnectivityChangeListener(connectivityListener);
    }

    /**
     * Both lists are cleared when the response arrives, before its countries are added. A
     * response without a "country" key leaves them empty; a failed request leaves them as they
     * were.
     */
    public void loadCountries(){
        // Queued through the shared AppController queue with the tag "string_req"; the callbacks
        // run when the response or error comes back.
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, scheduleUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Once the fragment is detached, getActivity() is null and the response is dropped
                // before any list is touched, because the ArrayAdapter built below needs that
                // context.
                if (getActivity() == null) { return; }
                if (countryNames.size() > 0){
                    countryNames.clear();
                }
                countryIds.clear();
                try {

                    JSONObject jsonObj = new JSONObject(response);

                    if (jsonObj.has("country")){
                        countryArray = jsonObj.getJSONArray("country");
                        // Each entry is parsed on its own, so one bad entry is skipped and the
                        // rest are still read.
                        for (int k=0; k<countryArray.length(); k++) {
                            try {
                                JSONObject ggg = countryArray.getJSONObject(k);
                                countryName = ggg.getString("name");
                                countryId = ggg.getString("id");
                                countCount = Integer.parseInt(ggg.getString("count"));

                                // only countries that have matches
                                if (countCount>0){
                                    countryNames.add(countryName);
                                    countryIds.add(countryId);
                                }

                                // The adapter is rebuilt and set on every loop pass over the
                                // growing countryNames list, so for 3 entries the spinner gets 3
                                // adapters and the last one holds the full list.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_spinner_item, countryNames);

                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                countrySpinner.setAdapter(dataAdapter);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Reached when the response is not a JSON object; both lists stay cleared.
                    e.printStackTrace();


                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Request errors are ignored here, so the lists already loaded stay.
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

                    // getJSONArray throws when either key is missing; control jumps to the catch
                    // below, the recycler is left as it was, and the loader is still hidden.
                    JSONArray quickMatchArray = jsonObj.getJSONArray("matches");
                    JSONArray srs = jsonObj.getJSONArray("series");



                    for (int s = 0; s < quickMatchArray.length(); s++) {

                        JSONObject quickMatch = quickMatchArray.getJSONObject(s);

                        selectedMatch = new Match2();

                        // Every key read with getString is required: one missing key aborts the
                        // whole parse, not just this match, and the adapter update below is
                        // skipped.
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

                        for (int z = 0; z < srs.length(); z++) {
                            try {
                                JSONObject sssi = srs.getJSONObject(z);

                                if (sssi.getString("id").equals(quickMatch.getString("seriesid"))) {
                                    selectedMatch.seriesName = sssi.getString("name");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only matches with an empty result go on to the country and category
                        // checks; the others are never added.
                        if(selectedMatch.result.equalsIgnoreCase("")) {

                            // for country validating
                            if (quickMatch.has("country")) {

                                JSONArray countryFlags = quickMatch.getJSONArray("country");
                                // Two or more entries fill both slots, and one entry sets
                                // countryId2 to 0. An empty array sets neither.
                                if (countryFlags.length() > 1) {
                                    selectedMatch.countryId1 = (countryFlags.getInt(0));
                                    selectedMatch.countryId2 = (countryFlags.getInt(1));
                                } else if (countryFlags.length() > 0) {
                                    selectedMatch.countryId1 = (countryFlags.getInt(0));
                                    selectedMatch.countryId2 = (0);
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
                            if (selectedMatch.category1 ==9 && selectedMatch.category2 == 0 ){


                                // Example: srs_category [9] with category2 still 0 is added; [9,4]
                                // sets category2 to 4 and is dropped; [5] is dropped.
                                matches.add(selectedMatch);
                            }

                        }

                    }


                    // Shows the whole filtered list, then narrows it to the country currently
                    // picked in the spinner, if one is listed.
                    matchAdapter = new MatchAdapter(matches, getActivity());
                    matchRecycler.setAdapter(matchAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    matchRecycler.setLayoutManager(layoutManager);
                    // The listener is called directly with a null view, which it does not read.
                    // With no items the spinner position is -1, and the listener's empty-list
                    // check stops it before it reads countryIds.
                    countrySpinner.getOnItemSelectedListener().onItemSelected(countrySpinner, null, countrySpinner.getSelectedItemPosition(), 0);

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
