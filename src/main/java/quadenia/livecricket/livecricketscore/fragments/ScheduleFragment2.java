/*
 * Lists upcoming matches and lets a spinner narrow them to one country. loadCountries and
 * loadMatches each queue a Volley GET to the same decrypted URL and read different keys of the
 * response. loadCountries fills the index-aligned countryNames and countryIds lists and binds the
 * spinner. loadMatches rebuilds matches from "matches", takes series names from "series", binds
 * that list and then calls the spinner listener for the selected position. The spinner listener
 * builds a filtered copy from matches and never changes matches itself. Both loads run on every
 * resume and on every connectivity report of being connected.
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

public class ScheduleFragment2 extends Fragment
{
    /**
     * Scratch Match2 filled per JSON entry in loadMatches. It is added to matches only if it
     * passes the filters.
     */
    Match2 match;
    /**
     * Holds only unfinished matches in series categories 9 and 2. It is the source list every
     * spinner selection filters.
     */
    public ArrayList<Match2> matches= new ArrayList<>();
    MatchAdapter scheduleAdapter;
    RecyclerView recyclerView;
    JSONArray countries;
    Spinner countrySpinner;
    String countryName, countryId;
    /**
     * Parsed "count" of the country currently being read. Only countries with a positive count
     * enter the spinner.
     */
    int count;
    /**
     * countryNames and countryIds are always added to and cleared together, so index i holds the
     * name and id of spinner position i.
     */
    ArrayList<String> countryNames = new ArrayList<>();
    ArrayList<String> countryIds = new ArrayList<>();
    /**
     * Used by both loadMatches and loadCountries. If decryption fails it stays null.
     */
    String url;
    private AVLoadingIndicatorView progressIndicator;
    SnackbarHelper snackbarHelper;
    CoordinatorLayout coordinatorLayout;
    private RecyclerView.LayoutManager layoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_allschedule,
                container, false);
        snackbarHelper = new SnackbarHelper();
        countrySpinner= (Spinner) view.findViewById(R.id.spinner);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_matches);
        recyclerView.setHasFixedSize(true);
        progressIndicator = view.findViewById(R.id.avi);
        try {
            // Decrypted from a constant with AesDecryptor's key. An exception is printed and the
            // view is still returned.
            url= AesDecryptor.decrypt("e12/jzHXdTpbOxZMoK26sHlW1qcxaUovwxLVI3rEK+AWRuVMH67N+lMoR/0kVZZ0qm0W8vIH64vy\nn0XvRiNK3c==\n",AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+url);
            Log.e("url",""+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two requests are queued independently, and their responses may arrive in either
        // order. A spinner selection handled before the matches arrive filters an empty or partial
        // list.
        // The matches answer then applies the shown country again.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if(isConnected) {
                    loadCountries();
                    loadMatches();
                }
                else
                    snackbarHelper.showNoConnection(coordinatorLayout);
            }
        });
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When countries have not loaded yet, a selection leaves the bound list as it is.
                if(countryNames.size()>0){
                    ArrayList<Match2> countryMatches= new ArrayList<>();
                    for(int i=0;i<matches.size();i++)
                    {
                        // Keeps a match if either country id equals the selected id and the result
                        // is empty. For example, with selected id "5", a match with country1 5 and
                        // country2 0 is kept, and one with 3 and 7 is not. Integer.parseInt throws
                        // NumberFormatException for a non-numeric id, and this listener does not
                        // catch it.
                        if((matches.get(i).country1==Integer.parseInt(countryIds.get(position)) || matches.get(i).country2==Integer.parseInt(countryIds.get(position))) && matches.get(i).result.equals("")) {
                            String match_id = matches.get(i).matchId;
                            String series_ID = matches.get(i).seriesId;
                            String teamA = matches.get(i).team1;
                            String teamB = matches.get(i).team2;
                            String description = matches.get(i).description;
                            String time = matches.get(i).startTime;
                            String matchDate = matches.get(i).startDate;
                            String date = matches.get(i).date;
                            String diffDate = matches.get(i).ddt;
                            String diffTime = matches.get(i).ddtCode;
                            String dayCode = matches.get(i).dayCode;
                            String venue = matches.get(i).venue;
                            String month = matches.get(i).monthYear;
                            String result = matches.get(i).result;
                            String series = matches.get(i).seriesName;
                            // Only these fifteen values go to the constructor. The copy is used
                            // for display only.
                            Match2 filteredMatch = new Match2(match_id, series_ID, teamA, teamB, description, time, matchDate, date, diffDate, diffTime, dayCode, venue, month, result, series);
                            countryMatches.add(filteredMatch);
                        }
                    }
                    // Binds the filtered copy. matches is untouched, so choosing another country
                    // filters the full list again.
                    scheduleAdapter = new MatchAdapter(countryMatches,getActivity());
                    recyclerView.setAdapter(scheduleAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                    recyclerView.setLayoutManager(layoutManager);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    public void loadMatches(){
        progressIndicator.smoothToShow();
        String  tag_string_req = "string_req";
        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Emptied before parsing, so each response replaces the list. A parse failure
                // leaves it with whatever was added before the failure.
                if(matches.size()>0){
                    matches.clear();
                }
                JSONArray jsonArray,seriesJsonArray;
                try {
                    // Both the "matches" and "series" arrays are required. Either one missing
                    // throws, which skips the rebinding and the reapplied spinner selection.
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArray= jsonObject.getJSONArray("matches");
                    seriesJsonArray= jsonObject.getJSONArray("series");
                    JSONArray srsCatArray;
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject matchObj = jsonArray.getJSONObject(i);
                        match= new Match2();
                        // Every field is read with getString. One missing key throws and abandons
                        // the remaining entries and the rebinding.
                        match.matchId=matchObj.getString("matchid");
                        match.seriesId=matchObj.getString("seriesid");
                        match.nextDay=matchObj.getString("nxt_day");
                        match.team1=matchObj.getString("team1");
                        match.team2=matchObj.getString("team2");
                        match.description=matchObj.getString("desc");
                        match.tr=matchObj.getString("tr");
                        match.dom=matchObj.getString("dom");
                        match.startTime=matchObj.getString("strttm");
                        match.startDate=matchObj.getString("strtdt");
                        match.date=matchObj.getString("dt");
                        match.ddt=matchObj.getString("ddt");
                        match.ddtCode=matchObj.getString("ddtcode");
                        match.dayCode=matchObj.getString("daycode");
                        match.venue=matchObj.getString("vnu");
                        match.monthYear=matchObj.getString("mnth_yr");
                        match.alert=matchObj.getString("alert");
                        match.result=matchObj.getString("result");
                        match.isTest=matchObj.getString("isTest");
                        match.matchTypeId=matchObj.getString("matchTypeId");
                        // Scans all series for the id that equals this match's seriesid. If
                        // several match, the last one wins. If none match, seriesName keeps
                        // whatever Match2 gives it. A malformed series entry is caught and skipped
                        // without stopping the match loop.
                        for(int j=0;j<seriesJsonArray.length();j++){
                            try {
                                JSONObject seriesObject = seriesJsonArray.getJSONObject(j);
                                if(seriesObject.getString("id").equals(matchObj.getString("seriesid"))){
                                    match.seriesName=seriesObject.getString("name");}
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Matches with a non-empty result are never parsed further or added, so
                        // the list holds only matches without a result.
                        if ((match.result.equalsIgnoreCase("")))
                        {
                            if (matchObj.has("country")) {
                                JSONArray countryArray=(JSONArray)matchObj.getJSONArray("country");
                                // Only the first two countries are used. With one country,
                                // country2 is 0. An empty array leaves both at 0.
                                if(countryArray.length()>1){
                                    int teamA=countryArray.getInt(0);
                                    int teamB=countryArray.getInt(1);
                                    match.country1=teamA;
                                    match.country2=teamB;
                                }
                                else if(countryArray.length()>0){
                                    match.country1=countryArray.getInt(0);
                                    match.country2=0;
                                }
                            }
                            // Works the same way as the country array. A single value sets only
                            // seriesCategory1, and seriesCategory2 keeps the value Match2 gives
                            // it.
                            if (matchObj.has("srs_category")) {
                                srsCatArray= (JSONArray) matchObj.getJSONArray("srs_category");
                                if(srsCatArray.length()>1){
                                    match.seriesCategory1=srsCatArray.getInt(0);
                                    match.seriesCategory2=srsCatArray.getInt(1);
                                }
                                else if(srsCatArray.length()>0)
                                    match.seriesCategory1= srsCatArray.getInt(0);
                            }
                            // The order matters. For example, srs_category [9, 2] is kept and [2,
                            // 9] is dropped.
                            if(match.seriesCategory1==9&&match.seriesCategory2==2){
                                matches.add(match);
                            }

                        }
                    }
                    // Shows the unfiltered list first. The call below narrows it when countries
                    // are loaded.
                    scheduleAdapter= new MatchAdapter(matches,getActivity());
                    recyclerView.setAdapter(scheduleAdapter);
                    layoutManager= new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                    recyclerView.setLayoutManager(layoutManager);
                    // The country the spinner already shows narrows the list again.
                    countrySpinner.getOnItemSelectedListener().onItemSelected(countrySpinner, null, countrySpinner.getSelectedItemPosition(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressIndicator.smoothToHide();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (error instanceof com.android.volley.NetworkError) {
                } else if (error instanceof com.android.volley.ServerError) {
                } else if (error instanceof com.android.volley.TimeoutError) {
                }
                progressIndicator.smoothToHide();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Runs without the progress indicator. It reads only the "country" key of the response, which
     * is optional.
     */
    public void loadCountries(){
        String  tag_string_req = "string_req";
        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stops when the fragment is no longer attached, because the spinner adapter below
                // needs the activity as its context.
                if (getActivity() == null) return;
                // Both lists are cleared together to keep their indexes aligned.
                if(countryNames.size()>0) {
                    countryNames.clear();
                    countryIds.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("country")) {
                        countries = jsonObject.getJSONArray("country");
                        for (int i = 0; i < countries.length(); i++) {
                            try {
                                JSONObject country = countries.getJSONObject(i);
                                countryName = country.getString("name");
                                countryId = country.getString("id");
                                // "count" is a string that is parsed as an int. A non-numeric
                                // value throws NumberFormatException, which the JSONException
                                // handlers here do not catch.
                                count = Integer.parseInt(country.getString("count"));
                                if (count > 0){
                                    countryNames.add(countryName);
                                    countryIds.add(countryId);
                                }
                                // A new spinner adapter is set on every pass, including passes
                                // that skipped a country. The last pass leaves the full name list
                                // bound.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_spinner_item, countryNames);
                                dataAdapter.setDropDownViewResource
                                        (android.R.layout.simple_spinner_dropdown_item);
                                countrySpinner.setAdapter(dataAdapter);}
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Errors are ignored. Both lists keep what they held, so before a first successful load
            // spinner selections do nothing.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reloads both countries and matches on every resume, in addition to loads started by the
     * connectivity listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCountries();
        loadMatches();

    }
}
