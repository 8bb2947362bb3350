/*
 * Lists upcoming matches, meaning those whose result is still empty, and narrows them to a country
 * picked in a spinner. loadCountries and loadMatches both GET the same decrypted address through
 * the app-wide Volley queue. The first fills the parallel lists countryNames and countryIds from
 * the "country" array, keeping only countries with a positive count. The second builds Match2
 * objects from "matches" and names each one from the "series" array. After loading, loadMatches
 * shows every kept match and then calls the spinner's listener, which puts the selected country's
 * matches into a new adapter. Both loads run on resume and when connectivity returns.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllScheduleFragment2 extends Fragment {
    /**
     * Holds only matches whose result was empty when parsed. loadMatches fills it and the spinner
     * listener reads it.
     */
    public ArrayList<Match2> matches = new ArrayList<Match2>();
    Match2 currentMatch;
    String matchesUrl;
    String countryName;
    String selectedCountryId;
    RecyclerView matchesRecyclerView;
    Spinner countrySpinner;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHandler;
    JSONArray countries;
    int countryMatchCount;
    /**
     * countryNames and countryIds are parallel lists: index i in both describes one country, and a
     * spinner position indexes both.
     */
    ArrayList<String> countryNames = new ArrayList<String>();
    ArrayList<String> countryIds = new ArrayList<String>();
    private RecyclerView.LayoutManager matchesLayoutManager;
    MatchAdapter matchAdapter;
    private AVLoadingIndicatorView loadingIndicator;

    @Override
    public void onResume() {
        super.onResume();
        // The two requests finish in no fixed order, so the country filter applied at the end of
        // loadMatches sees whichever country list is loaded at that moment.
        loadCountries();
        loadMatches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allschedule, container, false);
        networkHandler = new SnackbarHelper();

        try {
            // If decryption throws, matchesUrl stays null and both loaders build their requests
            // with that null URL.
            matchesUrl = AesDecryptor.decrypt("e12/alUXmThuAcZGfV26rNbL8hnbnXyetoQKI0rVP+LUBzEWM85O+wQuZ/5mUBW4ow7R0gLL38sb\nd2BiExRV9g==\n",
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL", "" + matchesUrl);
            Log.e("url", "" + matchesUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        countrySpinner = (Spinner) view.findViewById(R.id.spinner);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        matchesRecyclerView = (RecyclerView) view.findViewById(R.id.rv_matches);
        matchesRecyclerView.setHasFixedSize(true);

        // Going online reloads both lists, and going offline shows the no-connection snackbar.
        // Each onCreateView adds another listener to the shared checker.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isOnline) {
                if (isOnline) {
                    loadCountries();
                    loadMatches();
                }
                else
                    networkHandler.showNoConnection(coordinatorLayout);
            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection is ignored while countryNames is empty, such as before the first
                // countries response arrives.
                if (countryNames.size() > 0) {
                    String selected = countryNames.get(position);
                    ArrayList<Match2> countryMatches = new ArrayList<Match2>();
                    for(int i=0;i<matches.size();i++){
                        // The stored id is parsed to int for each comparison, and a match
                        // qualifies when either side's country equals it. For a countryIds entry
                        // of "5", a match with countryId1 3 and countryId2 5 is kept. A
                        // non-numeric id throws NumberFormatException, which nothing here catches.
                        if(matches.get(i).countryId1 == Integer.parseInt(countryIds.get(position)) || matches.get(i).countryId2 == Integer.parseInt(countryIds.get(position))){
                            // Every entry in matches already has an empty result, because
                            // loadMatches adds no others, so this test keeps each country match.
                            if(matches.get(i).result.equals("")){
                                String matchId = matches.get(i).matchId;
                                String seriesId = matches.get(i).seriesId;
                                String team1 = matches.get(i).team1;
                                String team2 = matches.get(i).team2;
                                String desc = matches.get(i).description;
                                String startTime = matches.get(i).startTime;
                                String startDate = matches.get(i).startDate;
                                String date = matches.get(i).dt;
                                String dateText = matches.get(i).ddt;
                                String dateTextCode = matches.get(i).ddtCode;
                                String dateNumber = matches.get(i).dayCode;
                                String vnu = matches.get(i).venue;
                                String monthYear = matches.get(i).monthYear;
                                String result = matches.get(i).result;
                                String seriesName = matches.get(i).seriesName;
                                // The copy goes through the 15-argument constructor. Fields not
                                // passed to it, such as the country ids and categories, are not
                                // carried over from the original by this call.
                                countryMatches.add(new Match2(matchId, seriesId, team1, team2, desc, startTime, startDate, date, dateText, dateTextCode, dateNumber, vnu, monthYear, result, seriesName));
                            }
                        }

                    }
                    // A country with no upcoming matches gets an adapter over an empty list, so
                    // the view shows no rows.
                    matchAdapter = new MatchAdapter(countryMatches, getActivity());
                    matchesRecyclerView.setAdapter(matchAdapter);
                    matchesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
                    matchesRecyclerView.setLayoutManager(matchesLayoutManager);


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;

    }

    public void loadCountries() {
        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                matchesUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A response that arrives after the fragment has left its activity is dropped
                // here, before getActivity() is needed for the spinner adapter.
                if (getActivity() == null) return;
                // Both lists are cleared together so their indexes stay aligned.
                if (countryNames.size() > 0) {
                    countryNames.clear();
                    countryIds.clear();
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // Without a "country" key the lists stay empty and the spinner keeps its
                    // previous adapter.
                    if(object.has("country")) {
                        countries = object.getJSONArray("country");
                        for (int i = 0; i < countries.length(); i++) {
                            // A malformed country entry is skipped, and the loop goes on with the
                            // next one.
                            try {
                                JSONObject country = countries.getJSONObject(i);
                                countryName = country.getString("name");
                                selectedCountryId = country.getString("id");
                                // A non-numeric "count" throws NumberFormatException, which
                                // neither catch here handles.
                                countryMatchCount = Integer.parseInt(country.getString("count"));
                                // Countries with a zero count are left out, so spinner positions
                                // count only kept entries. For A (3), B (0) and C (1), the spinner
                                // shows A and C, and position 1 maps to C.
                                if (countryMatchCount > 0) {
                                    countryNames.add(countryName);
                                    countryIds.add(selectedCountryId);
                                }

                                // A new adapter is set on each pass. The last one covers the full
                                // list, and an empty "country" array sets none.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, countryNames);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                countrySpinner.setAdapter(dataAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Failures are ignored, so the country lists and the spinner keep what they held
            // before.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {


            }

        });
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }

    public void loadMatches() {
        // Shown before sending. Both the response path and the error path hide it again.
        loadingIndicator.smoothToShow();


        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                matchesUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // matches is emptied before parsing, so a failure partway through leaves only the
                // matches added so far.
                if (matches.size() > 0)
                    matches.clear();

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray allMatches = object.getJSONArray("matches");
                    // Both "matches" and "series" must exist. If either is missing, the exception
                    // jumps straight to the catch, skipping the loop, the adapter and the filter
                    // call.
                    JSONArray series = object.getJSONArray("series");
                    for (int i = 0; i < allMatches.length(); i++) {
                        JSONObject match = allMatches.getJSONObject(i);
                        currentMatch = new Match2();
                        // Any missing key on a match throws and ends the whole loop, so later
                        // matches are not read and the adapter step below is skipped.
                        currentMatch.matchId = match.getString("matchid");
                        currentMatch.seriesId = match.getString("seriesid");
                        currentMatch.nextDay = match.getString("nxt_day");
                        currentMatch.team1 = match.getString("team1");
                        currentMatch.team2 = match.getString("team2");
                        currentMatch.description = match.getString("desc");
                        currentMatch.tr = match.getString("tr");
                        currentMatch.dom = match.getString("dom");
                        currentMatch.startTime = match.getString("strttm");
                        currentMatch.startDate = match.getString("strtdt");
                        currentMatch.dt = match.getString("dt");
                        currentMatch.ddt = match.getString("ddt");
                        currentMatch.ddtCode = match.getString("ddtcode");
                        currentMatch.dayCode = match.getString("daycode");
                        currentMatch.venue = match.getString("vnu");
                        currentMatch.monthYear = match.getString("mnth_yr");
                        currentMatch.alert = match.getString("alert");
                        currentMatch.result = match.getString("result");
                        currentMatch.isTest = match.getString("isTest");
                        currentMatch.matchTypeId = match.getString("matchTypeId");

                        // A linear scan of series for each match. If several series share the id,
                        // the last one's name wins, and with no equal id seriesName is not
                        // assigned.
                        for (int j = 0; j < series.length(); j++) {
                            try {
                                JSONObject currentSeries = series.getJSONObject(j);
                                if (currentSeries.getString("id").equals(match.getString("seriesid"))) {
                                    currentMatch.seriesName = currentSeries.getString("name");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Matches with a result are parsed but not added, so only matches still to
                        // be decided reach the list.
                        if(currentMatch.result.equalsIgnoreCase(""))
                        {
                            if(match.has("country")) {
                                JSONArray country = match.getJSONArray("country");
                                // "country" holds one or two ids. With a single id, countryId2 is
                                // set to 0. An empty array sets neither.
                                if (country.length() > 1) {
                                    int id1 = country.getInt(0);
                                    int id2 = country.getInt(1);
                                    currentMatch.countryId1 = id1;
                                    currentMatch.countryId2 = id2;


                                } else if (country.length() > 0) {
                                    int id = country.getInt(0);
                                    currentMatch.countryId1 = id;
                                    currentMatch.countryId2 = 0;


                                }
                            }
                            if(match.has("srs_category")) {
                                JSONArray category = match.getJSONArray("srs_category");
                                // Two entries set both the series and match category, a single
                                // entry sets only seriesCategory, and an empty array sets neither.
                                if (category.length() > 1) {
                                    int seriesCat = category.getInt(0);
                                    int matchCat = category.getInt(1);

                                    currentMatch.seriesCategory = seriesCat;
                                    currentMatch.matchCategory = matchCat;

                                } else if (category.length() > 0) {
                                    currentMatch.seriesCategory = category.getInt(0);

                                }
                            }
                            matches.add(currentMatch);
                        }


                    }

                    // Before any country is listed, the list shows every kept match.
                    matchAdapter = new MatchAdapter(matches, getActivity());
                    // When countryNames holds entries, the listener call below replaces this
                    // adapter at once with the filtered one. The full list therefore stays only
                    // while no countries are loaded.
                    matchesRecyclerView.setAdapter(matchAdapter);
                    matchesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
                    matchesRecyclerView.setLayoutManager(matchesLayoutManager);
                    // The country the spinner already shows narrows the list again.
                    countrySpinner.getOnItemSelectedListener().onItemSelected(countrySpinner, null, countrySpinner.getSelectedItemPosition(), 0);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so a parse failure still hides the indicator.
                loadingIndicator.smoothToHide();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (error instanceof com.android.volley.NetworkError) {

                } else if (error instanceof com.android.volley.ServerError) {

                }

                // Every error type reaches this line, so a failed request also hides the
                // indicator.
                loadingIndicator.smoothToHide();
            }

        });
        // Both loaders queue under the same tag on the app-wide queue, and Volley delivers their
        // callbacks on the main thread.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }


}
