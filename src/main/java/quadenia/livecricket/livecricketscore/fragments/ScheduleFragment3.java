/*
 * Lists upcoming matches and narrows them by a country picked in a spinner. loadCountries and
 * loadMatches both fetch the same decrypted matchesUrl. The first turns the country array into
 * parallel name and id lists that back the spinner. The second keeps matches with an empty result
 * and series category 9 with sub-category 1, and shows them. The spinner listener filters that
 * list by either team's country id, and loadMatches calls it once parsing ends. Both loads run
 * from onResume and again whenever the connection returns.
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
import quadenia.livecricket.livecricketscore.adapter.MatchAdapter;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.model.Match2;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * matches holds the unfiltered list from the last loadMatches response and is read both by its
 * adapter and by the spinner filter.
 */
public class ScheduleFragment3 extends Fragment {
    private RecyclerView.LayoutManager layoutManager;
    CoordinatorLayout coordinatorLayout;
    /**
     * countryName, selectedCountryId and countryMatchCount are overwritten for each country in the
     * loop, so after a load they hold the last country read, not the spinner's choice.
     */
    String countryName,selectedCountryId;
    Spinner countrySpinner;
    /**
     * countryNames and countryIds are always added to and cleared together, so spinner position i
     * maps to countryIds.get(i).
     */
    ArrayList<String> countryNames = new ArrayList<>();
    ArrayList<String> countryIds = new ArrayList<>();
    int countryMatchCount;
    JSONArray countries;
    /**
     * currentMatch is reassigned to a new Match2 for each array entry; only entries that pass the
     * filters are added to matches.
     */
    Match2 currentMatch;
    public ArrayList<Match2> matches = new ArrayList<>();
    RecyclerView matchList;
    MatchAdapter matchAdapter;
    private AVLoadingIndicatorView loadingIndicator;
    SnackbarHelper snackbarHelper;

    /**
     * Set once in onCreateView and used as the address for both requests.
     */
    String matchesUrl;
    /**
     * Each resume sends two requests to the same address, one for countries and one for matches;
     * Volley completes them independently, in no fixed order.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCountries();
        loadMatches();
    }
    /**
     * Fetches the document and rebuilds the spinner's country lists from its country array,
     * listing only countries whose count parses to more than zero. For example, entries with
     * counts 3, 0 and 5 give a two-item spinner holding the first and third entries' names and
     * ids.
     */
    public void loadCountries(){
        com.android.volley.toolbox.StringRequest countryListRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                matchesUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the fragment is detached; getActivity() is
                        // then null, and the ArrayAdapter below needs it as its context, so the
                        // response is dropped.
                        if (getActivity() == null) return;
                        // Clearing here, as each response arrives, keeps repeated loads, from
                        // onResume and from the connection callback, from appending duplicates.
                        if (countryNames.size() > 0){
                            countryNames.clear();
                            countryIds.clear();
                        }
                        try {
                            JSONObject simulatorObj = new JSONObject(response);
                            // Without a country key the lists stay empty and no new adapter is
                            // set.
                            if (simulatorObj.has("country")){
                                countries = simulatorObj.getJSONArray("country");
                                for (int i=0; i < countries.length(); i++){
                                    try{
                                        JSONObject c = countries.getJSONObject(i);
                                        countryName = c.getString("name");
                                        selectedCountryId = c.getString("id");
                                       // count is a string parsed as an integer. Only positive
                                       // counts are added, and they are added to both lists at
                                       // once, so the lists keep the same length and order.
                                       countryMatchCount = Integer.parseInt(c.getString("count"));
                                       if (countryMatchCount > 0){
                                           countryNames.add(countryName);
                                           countryIds.add(selectedCountryId);

                                       }
                                        // A new adapter over countryNames is set after every
                                        // country, so the spinner shows the full list once the
                                        // loop finishes. An exception inside the inner try skips
                                        // only that one country.
                                        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(),
                                                android.R.layout.simple_spinner_item,countryNames);
                                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        countrySpinner.setAdapter(countryAdapter);

                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(countryListRequest, "string_req");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allschedule,container,false);
        snackbarHelper = new SnackbarHelper();
        countrySpinner = (Spinner) view.findViewById(R.id.spinner);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        // init matchList
        matchList = (RecyclerView) view.findViewById(R.id.rv_matches);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring itself when items change.
        matchList.setHasFixedSize(true);
        // loading indicator
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        //init url
        try {
            // If decryption throws, the exception is only printed and matchesUrl keeps its
            // previous value, null on first creation.
            matchesUrl = AesDecryptor.decrypt("e12/alUXmThuAcZGfV26rNbL8hnbnXyetoQKI0rVP+LUBzEWM85O+wQuZ/5mUBW4ow7R0gLL38sb\nd2BiExRV9g==\n",
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+matchesUrl);
            Log.e("url",""+ matchesUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // connection checker
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                // The checker is a shared instance. Regaining the connection reruns both loads;
                // losing it shows the snackbar on coordinatorLayout.
                if (isConnected){
                    // load data
                    loadCountries();
                    loadMatches();
                }else {
                    // show snackbar
                    snackbarHelper.show(coordinatorLayout);
                }
            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no countries loaded there is no id to compare against, so the list and its
                // adapter are left as they are.
                if (countryNames.size() > 0){
                    // Filtering builds a fresh list, so matches itself stays complete and later
                    // selections can filter it again.
                    ArrayList<Match2> countryMatches = new ArrayList<>();
                    for (int i=0; i < matches.size(); i++){
                        // The selected id is a string parsed on each comparison. For a selected id
                        // of 5, a match with team1CountryId 2 and team2CountryId 5 is kept, while
                        // one with 2 and 0 is not.
                        if (matches.get(i).team1CountryId == Integer.parseInt(countryIds.get(position)) ||
                                matches.get(i).team2CountryId == Integer.parseInt(countryIds.get(position))){

                            if (matches.get(i).result.equals("")){
                                String matchId = matches.get(i).matchId;
                                String seriesId = matches.get(i).seriesId;
                                String team1 = matches.get(i).team1;
                                String team2 = matches.get(i).team2;
                                String matchDesc = matches.get(i).description;
                                String time = matches.get(i).startTime;
                                String date = matches.get(i).startDate;
                                String dt = matches.get(i).dt;
                                String ddt = matches.get(i).ddt;
                                String ddtcode = matches.get(i).ddtCode;
                                String daycode = matches.get(i).dayCode;
                                String venue = matches.get(i).venue;
                                String monthYear = matches.get(i).monthYear;
                                String result = matches.get(i).result;
                                String seriesName = matches.get(i).seriesName;
                                // A new Match2 is built from fifteen fields instead of reusing the
                                // object, so the filtered list holds separate objects built from
                                // those values.
                                countryMatches.add(new Match2(matchId,seriesId,team1,team2,matchDesc,time,date,dt,ddt,ddtcode,daycode,venue,monthYear,result,seriesName));
                            }
                        }
                    }
                    // The adapter and layout manager are replaced on every selection rather than
                    // updated in place.
                    matchAdapter = new MatchAdapter(countryMatches, getActivity());
                    matchList.setAdapter(matchAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

                    matchList.setLayoutManager(layoutManager);


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }
    /**
     * Shows the loading indicator, requests the document and rebuilds matches from its matches
     * array, resolving each series name from the series array. The indicator is hidden on both the
     * success and the error path, so each call pairs one show with one hide.
     */
    public void loadMatches(){
        loadingIndicator.smoothToShow();


        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                matchesUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing when the response arrives, not when the request is sent, keeps
                        // the old list on screen until new data replaces it and stops repeated
                        // loads from duplicating entries.
                        if (matches.size() > 0){
                            matches.clear();
                        }
                        try {

                            JSONObject simulatorObj = new JSONObject(response);
                            // Both matches and series are required; if either is missing the catch
                            // is reached before the loop, matches stays empty and the previous
                            // adapter remains.
                            JSONArray matchArray = simulatorObj.getJSONArray("matches");
                            JSONArray seriesArray = simulatorObj.getJSONArray("series");
                            for (int i = 0; i < matchArray.length(); i++) {
                                // extract object with index
                                JSONObject m = matchArray.getJSONObject(i);
                                currentMatch = new Match2();
                                // Every key read with getString here is required. A missing one
                                // throws out of the loop, keeping only the matches added before it
                                // and skipping the adapter update below.
                                currentMatch.matchId = m.getString("matchid");
                                currentMatch.seriesId = m.getString("seriesid");
                                currentMatch.nextDay = m.getString("nxt_day");
                                currentMatch.team1 = m.getString("team1");
                                currentMatch.team2 = m.getString("team2");
                                currentMatch.description = m.getString("desc");
                                currentMatch.tr = m.getString("tr");
                                currentMatch.dom = m.getString("dom");
                                currentMatch.startTime = m.getString("strttm");
                                currentMatch.startDate = m.getString("strtdt");
                                currentMatch.dt = m.getString("dt");
                                currentMatch.ddt = m.getString("ddt");
                                currentMatch.ddtCode = m.getString("ddtcode");
                                currentMatch.dayCode = m.getString("daycode");
                                currentMatch.venue = m.getString("vnu");
                                currentMatch.monthYear = m.getString("mnth_yr");
                                currentMatch.alert = m.getString("alert");
                                currentMatch.result = m.getString("result");
                                currentMatch.isTest = m.getString("isTest");
                                currentMatch.matchTypeId = m.getString("matchTypeId");

                                // series array loop
                                for (int j=0; j < seriesArray.length(); j++){

                                    // Each match scans the whole series array. When several
                                    // entries share its seriesid the last one wins, and with none
                                    // seriesName stays as Match2 initialises it. A malformed
                                    // series entry is skipped without affecting the match.
                                    try{
                                        JSONObject ms = seriesArray.getJSONObject(j);
                                        if (ms.getString("id").equals(m.getString("seriesid"))){
                                            currentMatch.seriesName = ms.getString("name");
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();

                                    }
                                }
                                // Only matches with an empty result get country and category data,
                                // and only these can reach the list.
                                if (currentMatch.result.equalsIgnoreCase("")) {

                                    if (m.has("country")) {
                                        JSONArray countryArray = m.getJSONArray("country");
                                        // With two or more ids, the first two are team1 and team2.
                                        // With one id, team2 gets 0. An empty array leaves
                                        // both at 0.
                                        if (countryArray.length() > 1){
                                            int team1CountryId = countryArray.getInt(0);
                                            int team2CountryId = countryArray.getInt(1);
                                            currentMatch.team1CountryId = team1CountryId;
                                            currentMatch.team2CountryId = team2CountryId;
                                        }else if (countryArray.length() > 0){
                                            int countryId = countryArray.getInt(0);
                                            currentMatch.team1CountryId = countryId;
                                            currentMatch.team2CountryId = 0;
                                        }


                                    }


                                    // A one-element srs_category sets only seriesCategory, leaving
                                    // seriesSubCategory as Match2 initialises it, so the check
                                    // below depends on that starting value.
                                    if (m.has("srs_category")) {
                                        JSONArray catArray = m.getJSONArray("srs_category");
                                        if (catArray.length() > 1){
                                            currentMatch.seriesCategory = catArray.getInt(0);
                                            currentMatch.seriesSubCategory = catArray.getInt(1);

                                        }else if (catArray.length() > 0){
                                            currentMatch.seriesCategory = catArray.getInt(0);
                                        }


                                    }

                                    // only series category 9 with sub-category 1 is listed here
                                    if (currentMatch.seriesCategory == 9 && currentMatch.seriesSubCategory == 1)
                                        matches.add(currentMatch);
                                }
                            }
                            // The adapter receives the matches list itself, which is cleared at
                            // the start of each response.
                            matchAdapter = new MatchAdapter(matches, getActivity());
                            matchList.setAdapter(matchAdapter);
                            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

                            // The listener below is called directly with a null view, which it
                            // does not read. If countries have not arrived yet, countryNames is
                            // empty, the call does nothing and the full list set just above stays
                            // visible.
                            matchList.setLayoutManager(layoutManager);
                            // The country the spinner already shows narrows the list again.
                            countrySpinner.getOnItemSelectedListener().onItemSelected(countrySpinner, null, countrySpinner.getSelectedItemPosition(), 0);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a parse failure as well, because the catch only prints and
                        // does not return.
                        loadingIndicator.smoothToHide();
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (error instanceof com.android.volley.NetworkError) {
                } else if (error instanceof com.android.volley.ServerError) {
                } else if (error instanceof com.android.volley.TimeoutError) {
                }
                // The indicator is hidden whatever the error type, matching the success path.
                loadingIndicator.smoothToHide();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }
}
