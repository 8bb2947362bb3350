/*
 * Fetches series and matches with two requests per load and keeps the shared state in allMatches,
 * monthKeys and seriesArray. onResume, and each connectivity callback that reports a connection,
 * call loadSeries and then loadMatches. The series response only refreshes seriesArray. The
 * matches response rebuilds allMatches, names each match from seriesArray, and collects months
 * into monthKeys, then removes repeats and sorts them by date for the spinner. Picking a spinner
 * item filters allMatches into a new list and adapter, leaving allMatches itself unchanged.
 * onCreateView must run before either load, since it sets requestUrl and the views both loads use.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists upcoming matches, those whose result is empty, with a month spinner that narrows the list
 * to one "MMM,yyyy" month. Series names come from either request to the same URL.
 */
public class ScheduleFragment extends Fragment {

    /**
     * While a matches response is parsed, this holds one raw "mnth_yr" value per kept match,
     * repeats included. Afterwards it is replaced by the distinct months in date order and backs
     * the spinner, so a spinner position is an index into it.
     */
    ArrayList<String> monthKeys = new ArrayList<>();

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Scratch list for sorting: the parsed month Dates, rebuilt on each matches response.
     */
    List<Date> matchDates = new ArrayList<Date>();
    /**
     * Holds only matches whose result is empty. It is also the list the unfiltered adapter shows,
     * so clearing it empties that adapter's data.
     */
    public ArrayList<Match2> allMatches = new ArrayList<Match2>();
    Match2 currentMatch;
    String requestUrl;


    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHelper;

    /**
     * The last "series" array seen in either response. It stays null until a response carries that
     * key, and a later response without the key keeps the old array.
     */
    JSONArray seriesArray;

    MatchAdapter matchAdapter;
    Spinner monthSpinner;

    private AVLoadingIndicatorView loadingIndicator;

    RecyclerView matchList;

    public ScheduleFragment() {

    }

    /**
     * Both loads go to requestUrl together and can finish in either order; the matches answer
     * sets seriesArray from its own "series" too, so names are found either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSeries();
        loadMatches();
    }

    public void loadSeries() {
        // This call-time clear is the only reset of monthKeys before a matches response appends
        // its months, which is why loadSeries runs before loadMatches. Without it, months from the
        // previous load would stay in the spinner, because the later HashSet pass keeps them.
        if (monthKeys.size() > 0) {
            monthKeys.clear();
        }
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                requestUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);

                            // Without a "series" key the earlier array is kept. A parse error is
                            // only printed.
                            if (jObj.has("series")) {
                                seriesArray = jObj.getJSONArray("series");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new com.android.volley.Response.ErrorListener() {
            // A failure leaves seriesArray as it was. Match rows then get names only from a
            // "series" array in the matches response.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_allschedule, container, false);
        networkHelper = new SnackbarHelper();

        try {
            // requestUrl stays null if decryption throws, and both loads use it as it is.
            requestUrl = AesDecryptor.decrypt("e12/alUXmThuAcZGfV26rNbL8hnbnXyetoQKI0rVP+LUBzEWM85O+wQuZ/5mUBW4ow7R0gLL38sb\nd2BiExRV9g==\n",
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL", requestUrl + "");
            Log.e("url", requestUrl + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        monthSpinner = (Spinner) v.findViewById(R.id.spinner);
        coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.coordinatorLayout);
        loadingIndicator = (AVLoadingIndicatorView) v.findViewById(R.id.avi);

        matchList = (RecyclerView) v.findViewById(R.id.rv_matches);

        matchList.setHasFixedSize(true);

        // Reloads both lists when isConnected is true, so a view can load more than once. Each
        // matches response clears allMatches first.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    loadSeries();
                    loadMatches();
                } else {
                    networkHelper.show(coordinatorLayout);
                }
            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards the lookup below, since any position would be out of range on an empty
                // monthKeys.
                if (monthKeys.size()>0) {
                    String selectedMont = monthKeys.get(position);

                    ArrayList<Match2> monthMatches = new ArrayList<>();

                    // Months are compared ignoring case because the keys were formatted again by
                    // SimpleDateFormat. A raw month that differs from its key only in letter case
                    // still matches.
                    for (int i=0; i<allMatches.size();i++){
                        if (allMatches.get(i).monthYear.equalsIgnoreCase(monthKeys.get(position)) && allMatches.get(i).result.equals("")) {
                            String matchId=allMatches.get(i).matchId;
                            String seriesId=allMatches.get(i).seriesId;
                            String team1=allMatches.get(i).team1;
                            String team2=allMatches.get(i).team2;
                            String desc=allMatches.get(i).description;
                            String time=allMatches.get(i).startTime;
                            String date=allMatches.get(i).startDate;
                            String day=allMatches.get(i).dt;
                            String dateTime=allMatches.get(i).ddt;
                            String dateTimeCode=allMatches.get(i).ddtCode;
                            String dayCode=allMatches.get(i).dayCode;
                            String venue=allMatches.get(i).venue;
                            String month=allMatches.get(i).monthYear;
                            String result=allMatches.get(i).result;
                            String seriesName=allMatches.get(i).seriesName;

                            // The fifteen-argument constructor is not passed nextDay, tr, dom,
                            // alert, isTest, matchTypeId or either series category, so the
                            // filtered rows do not get those values from allMatches.
                            monthMatches.add(new Match2(matchId,seriesId,team1,team2,desc,time,date,day,dateTime,dateTimeCode,dayCode,venue,month,result,seriesName));
                        }
                    }
                    // A new list is built on each selection, so the spinner never changes
                    // allMatches.
                    matchAdapter = new MatchAdapter(monthMatches, getActivity());
                    matchList.setAdapter(matchAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    matchList.setLayoutManager(layoutManager);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return v;

    }


    public void loadMatches() {
        // Hidden again at the end of the response handler or in the error listener. A JSON error
        // also falls through to the hide.
        loadingIndicator.smoothToShow();
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                requestUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // A response that arrives after the fragment has left its activity is
                        // dropped before any list is touched.
                        if (getActivity() == null) { return; }
                        // Cleared only when a response arrives, so repeated loads replace the
                        // matches instead of adding to them.
                        if (allMatches.size() > 0) {
                            allMatches.clear();
                        }

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getJSONArray throws when "matches" is missing. Control then jumps to
                            // the catch, leaving allMatches empty.
                            JSONArray matches = jObj.getJSONArray("matches");
                            if (jObj.has("series")) { seriesArray = jObj.getJSONArray("series"); }

                            // A missing key in any match throws out of this loop. The later
                            // matches, the adapter update and the spinner rebuild are then
                            // skipped, while allMatches keeps the upcoming matches parsed before
                            // the failure.
                            for (int i = 0; i < matches.length(); i++) {
                                JSONObject match = matches.getJSONObject(i);
                                currentMatch = new Match2();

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
                                String monthYear = match.getString("mnth_yr");
                                currentMatch.alert = match.getString("alert");
                                currentMatch.result = match.getString("result");
                                currentMatch.isTest = match.getString("isTest");
                                currentMatch.matchTypeId = match.getString("matchTypeId");


                                // the series list may be missing or not loaded yet
                                for (int k = 0; seriesArray != null && k < seriesArray.length(); k++) {


                                    try {
                                        JSONObject series = seriesArray.getJSONObject(k);


                                        // Series ids are compared as strings. If several entries
                                        // match, the last one's name wins, and if none match,
                                        // seriesName stays unset. A malformed series entry is
                                        // skipped on its own by the inner catch.
                                        if (series.getString("id").equals(match.getString("seriesid"))) {

                                            currentMatch.seriesName = series.getString("name");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }


                                // Matches with any result text are parsed and then dropped. Each
                                // kept match adds its month to monthKeys, repeats included.
                                if (currentMatch.result.equalsIgnoreCase("")) {
                                    if (match.has("srs_category")) {
                                        JSONArray srs_category = match.getJSONArray("srs_category");



                                        // The first id goes to seriesCategory and a second to
                                        // secondSeriesCategory; any further ids are ignored. An
                                        // empty array sets neither.
                                        if (srs_category.length() > 1) {
                                            currentMatch.seriesCategory = srs_category.getInt(0);

                                            currentMatch.secondSeriesCategory = srs_category.getInt(1);
                                        } else if (srs_category.length() > 0) {
                                            currentMatch.seriesCategory = srs_category.getInt(0);
                                        }


                                    }

                                    allMatches.add(currentMatch);
                                    monthKeys.add(monthYear);
                                }
                            }

                            // This adapter wraps allMatches itself and shows every upcoming month
                            // until a spinner selection replaces it.
                            matchAdapter = new MatchAdapter(allMatches,  getActivity());
                            matchList.setAdapter(matchAdapter);
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            matchList.setLayoutManager(layoutManager);


                            // The HashSet removes repeats but loses their order, so the months are
                            // then parsed and sorted. For example, five kept matches across two
                            // months give five keys, two after this step, and then two in date
                            // order.
                            Set<String> set = new HashSet<String>();
                            set.addAll(monthKeys);
                            monthKeys.clear();
                            monthKeys.addAll(set);
                            matchDates.clear();



                            // A month that fails to parse is dropped from the spinner, while its
                            // matches stay in allMatches. Month names are parsed and formatted in
                            // English, as the server writes them.
                            for (String s : monthKeys) {
                                try {
                                    matchDates.add(new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH).parse(s));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Sorting Dates puts the months in calendar order, so a later year's
                            // months follow an earlier year's even where alphabetical order would
                            // not.
                            Collections.sort(matchDates);

                            // Formatting back with the same pattern and locale produces the
                            // spinner labels. A month that failed to parse is absent here.
                            monthKeys.clear();
                            for (Date d : matchDates) {
                                String sAfter = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH).format(d);
                                monthKeys.add(sAfter);
                            }
                            // The adapter is backed by monthKeys, so item positions equal list
                            // indices, which the selection listener relies on.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, monthKeys);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            monthSpinner.setAdapter(dataAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        loadingIndicator.smoothToHide();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // The error branches only hide the indicator. allMatches keeps the matches it held.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                if (error instanceof com.android.volley.NetworkError) {

                }

                else if (error instanceof com.android.volley.ServerError) {
                }

                loadingIndicator.smoothToHide();

            }
        });

        // Adding req to req queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

}
