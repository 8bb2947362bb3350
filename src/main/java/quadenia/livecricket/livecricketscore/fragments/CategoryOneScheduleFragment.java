/*
 * Shows upcoming matches of series category 9, subcategory 1 as a list, with a spinner for picking
 * a month. onResume, and every regained connection, call loadSeries and loadMatches, which each
 * send a GET to the same decrypted url through the app's Volley queue. loadMatches keeps the
 * unfinished matches of that category, shows them all, then rebuilds the month labels in date
 * order for the spinner. Choosing a month copies that month's kept matches into a new list and
 * swaps it into the RecyclerView. The fields matches, monthLabels and seriesArray are shared by
 * these callbacks.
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
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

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
 * onCreateView has to run before either loader, because it sets url, the views and the progress
 * indicator they use; the fragment lifecycle calls it before onResume.
 */
public class CategoryOneScheduleFragment extends Fragment {

    private AVLoadingIndicatorView progressIndicator;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    MatchAdapter adapter;
    /**
     * Scratch slot reused for each entry parsed in loadMatches; the spinner listener declares its
     * own local of the same name.
     */
    Match2 currentMatch;
    String url;
    SnackbarHelper snackbarHelper;
    CoordinatorLayout coordinatorLayout;
    Spinner spinner;
    /**
     * Holds the latest "series" array from either response; it stays null until a response carries
     * one, and keeps its old value when a later response lacks the key.
     */
    JSONArray seriesArray;
    /**
     * During parsing this gets one label per kept match, duplicates included; afterwards it holds
     * each month once, in date order. The spinner adapter is built on this very list, so spinner
     * position i is monthLabels.get(i).
     */
    ArrayList<String> monthLabels = new ArrayList<>();
    /**
     * Parsed form of the labels, used only to sort them by date.
     */
    List<Date> monthDates = new ArrayList<>();
    /**
     * Kept matches from the latest response; the adapter set in loadMatches is given this same
     * list, and the month filter reads from it.
     */
    public ArrayList<Match2> matches = new ArrayList<>();


    @Override
    public void onResume() {
        super.onResume();
        // Both requests are queued at once and their replies may come back in either order.
        loadSeries();
        loadMatches();
    }

    /**
     * Fetches the same url as loadMatches and keeps only its "series" array, which names each
     * match's series. loadMatches also reads that array from its own response, so the names never
     * wait for this one.
     */
    public void loadSeries() {
        // Emptied so that the labels gathered by the following loadMatches do not mix with those
        // of an earlier response.
        if (monthLabels.size() > 0)
            monthLabels.clear();
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);


                    // A response without the key leaves the previous array in place.
                    if (jsonObject.has("series")) {
                        seriesArray = jsonObject.getJSONArray("series");
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed; seriesArray keeps its old
                    // value.
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            // Failures are ignored here; loadMatches hides the indicator on its own error path.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });

       AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_allschedule, container, false);
        snackbarHelper = new SnackbarHelper();
        spinner = rootView.findViewById(R.id.spinner);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        recyclerView = rootView.findViewById(R.id.rv_matches);
        // Item changes are taken not to alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        progressIndicator = rootView.findViewById(R.id.avi);
        try {
            // The url comes from AesDecryptor.decrypt with the embedded string and key; if that
            // throws, url keeps its previous value, which is null on first creation.
            url = AesDecryptor.decrypt("e12/jzHXdTpbOxZMoK26sHlW1qcxaUovwxLVI3rEK+AWRuVMH67N+lMoR/0kVZZ0qm0W8vIH64vy\nn0XvRiNK3c==\n", AesDecryptor.SECRET_KEY);

            Log.e("LLLL", url + "");
            Log.e("url", url + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On each connectivity change both loads run again when online; when offline only a
        // snackbar is shown and the current list stays.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {

                if (isConnected) {

                    loadSeries();
                    loadMatches();

                } else {
                    snackbarHelper.show(coordinatorLayout);

                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Before the first successful parse there are no labels, so a selection changes
                // nothing.
                if (monthLabels.size() > 0) {
                    ArrayList<Match2> spinnermatches = new ArrayList<>();

                    for (int j = 0; j < matches.size(); j++) {

                        // Labels were re-formatted after parsing, so the server's text can differ
                        // in case; equalsIgnoreCase still pairs "MAR,…" with "Mar,…". The
                        // empty-result test repeats the one loadMatches already applied.
                        if (matches.get(j).monthYear.equalsIgnoreCase(monthLabels.get(i)) && matches.get(j).result.equals("")) {


                            Match2 currentMatch;
                            String id = matches.get(j).matchId;
                            String seriesid = matches.get(j).seriesId;
                            String team1 = matches.get(j).team1;
                            String team2 = matches.get(j).team2;
                            String desc = matches.get(j).description;
                            String strttm = matches.get(j).startTime;
                            String strtdt = matches.get(j).startDate;
                            String dt = matches.get(j).dt;
                            String ddt = matches.get(j).ddt;
                            String ddtcode = matches.get(j).ddtCode;
                            String day = matches.get(j).dayCode;
                            String vnu = matches.get(j).venue;
                            String month = matches.get(j).monthYear;
                            String dres = matches.get(j).result;
                            String seriesName = matches.get(j).seriesName;
                            // The copy is built from fifteen of the parsed fields; nextDay, tr,
                            // dom, alert, isTest, matchTypeId and the category numbers are not
                            // passed to this constructor.
                            currentMatch = new Match2(id, seriesid, team1, team2, desc, strttm, strtdt, dt, ddt, ddtcode, day, vnu, month, dres, seriesName);

                            spinnermatches.add(currentMatch);
                        }
                    }

                    // Each selection builds a new adapter and layout manager over the filtered
                    // copy; the matches list itself is left untouched.
                    adapter = new MatchAdapter(spinnermatches, getActivity());
                    recyclerView.setAdapter(adapter);
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    public void loadMatches() {
        // Stays visible until a response or an error arrives.
        progressIndicator.smoothToShow();
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Returns before touching views or lists once the fragment is no longer attached
                // to an activity.
                if (getActivity() == null) return;
                // This is the same list the current adapter holds, so it is emptied in place
                // before being refilled.
                if (matches.size() > 0)
                    matches.clear();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body without "matches", or any entry missing one of the keys read below,
                    // throws and jumps to the outer catch, skipping the rest of the rebuild.
                    JSONArray jsonArray = jsonObject.getJSONArray("matches");
                    // Taking the series array from this same response means names can be filled
                    // even if loadSeries has not answered yet.
                    if (jsonObject.has("series")) seriesArray = jsonObject.getJSONArray("series");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonChildObject = jsonArray.getJSONObject(i);
                        currentMatch = new Match2();
                        currentMatch.matchId = jsonChildObject.getString("matchid");
                        currentMatch.seriesId = jsonChildObject.getString("seriesid");
                        currentMatch.nextDay = jsonChildObject.getString("nxt_day");
                        currentMatch.team1 = jsonChildObject.getString("team1");
                        currentMatch.team2 = jsonChildObject.getString("team2");
                        currentMatch.description = jsonChildObject.getString("desc");
                        currentMatch.tr = jsonChildObject.getString("tr");
                        currentMatch.dom = jsonChildObject.getString("dom");
                        currentMatch.startTime = jsonChildObject.getString("strttm");
                        currentMatch.startDate = jsonChildObject.getString("strtdt");
                        currentMatch.dt = jsonChildObject.getString("dt");
                        currentMatch.ddt = jsonChildObject.getString("ddt");
                        currentMatch.ddtCode = jsonChildObject.getString("ddtcode");
                        currentMatch.dayCode = jsonChildObject.getString("daycode");
                        currentMatch.venue = jsonChildObject.getString("vnu");
                        currentMatch.monthYear = jsonChildObject.getString("mnth_yr");
                        // Kept as its own copy for the month label added below.
                        String month = jsonChildObject.getString("mnth_yr");
                        currentMatch.alert = jsonChildObject.getString("alert");
                        currentMatch.result = jsonChildObject.getString("result");
                        currentMatch.isTest = jsonChildObject.getString("isTest");
                        currentMatch.matchTypeId = jsonChildObject.getString("matchTypeId");
                        // The series list may not have arrived yet
                        for(int z = 0;seriesArray != null && z<seriesArray.length();z++) {
                            try {
                                JSONObject temp = seriesArray.getJSONObject(z);

                                // There is no break, so if several entries share an id the last
                                // one's name wins; with no matching id seriesName stays unset.
                                if (temp.getString("id").equals(jsonChildObject.getString("seriesid")))
                                    currentMatch.seriesName = temp.getString("name");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Only matches without a result, meaning ones not yet finished, are
                        // considered.
                        if (currentMatch.result.equalsIgnoreCase("")) {

                            if (jsonChildObject.has("srs_category")) {
                                JSONArray tempArray = jsonChildObject.getJSONArray("srs_category");

                                // For [9,1] category becomes 9 and subcategory 1; for [9] only the
                                // category is set and the subcategory keeps Match2's default; an
                                // absent or empty array sets neither.
                                if (tempArray.length() > 1) {

                                    currentMatch.seriesCategory = tempArray.getInt(0);
                                    currentMatch.seriesSubCategory = tempArray.getInt(1);
                                } else if (tempArray.length() > 0) {
                                    currentMatch.seriesCategory = tempArray.getInt(0);
                                }
                            }
// Only matches of series category 9 with subcategory 1
if(currentMatch.seriesCategory==9 && currentMatch.seriesSubCategory==1) {
    // One label per kept match, so a month with three matches is added three times; the duplicates
    // are removed after the loop.
    matches.add(currentMatch);
    monthLabels.add(month);
}
                        }

                    }

                    // The full list of kept matches is shown first; the spinner later narrows it
                    // to a month.
                    adapter = new MatchAdapter(matches, getActivity());
                    recyclerView.setAdapter(adapter);
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    // The HashSet drops duplicates but loses order, which the date sort below
                    // restores.
                    Set<String> unique = new HashSet<>();
                    unique.addAll(monthLabels);
                    monthLabels.clear();
                    monthLabels.addAll(unique);

                    monthDates.clear();
                    for (String month : monthLabels) {
                        try {
                            // A label that does not parse as "MMM,yyyy" is skipped here, so it
                            // vanishes from the spinner while its matches stay in the full list.
                            SimpleDateFormat format1 = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
                            Date simpleDate = format1.parse(month);
                            monthDates.add(simpleDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    // Sort the month labels chronologically
                    Collections.sort(monthDates);
                    monthLabels.clear();
                    for (Date date : monthDates) {
                        // Writes each sorted date back as text: labels Mar, Jan, Mar of one year
                        // end up as Jan then Mar.
                        SimpleDateFormat format2 = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
                        String finalDate = format2.format(date);
                        monthLabels.add(finalDate);
                    }

                    // Backed by monthLabels itself, keeping spinner positions and list indices
                    // aligned.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, monthLabels);

                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinner.setAdapter(arrayAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a parse failure too, so the indicator hides either way.
                progressIndicator.smoothToHide();


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // No error type has any effect of its own; the current list stays and only the
                // indicator is hidden.
                if (error instanceof com.android.volley.NetworkError) {

                } else if (error instanceof com.android.volley.ServerError) {

                } else if (error instanceof com.android.volley.TimeoutError) {

                }
                progressIndicator.smoothToHide();
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

}
