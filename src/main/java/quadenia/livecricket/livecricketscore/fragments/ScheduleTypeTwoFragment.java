package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleTypeTwoFragment extends Fragment {
    Spinner seriesSpinner;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHelper;
    ArrayList<String> seriesNames;
    String seriesName;
    int firstCategory, secondCategory;
    RecyclerView matchList;
    String url;
    private AVLoadingIndicatorView loadingIndicator;
    Match2 match;
    public ArrayList<Match2> matches = new ArrayList<>();
    MatchAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    JSONArray seriesArray;
    com.treebo.internetavailabilitychecker.InternetConnectivityListener connectivityListener;

    public ScheduleTypeTwoFragment() {
        seriesNames = new ArrayList<String>();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSeries();
        loadMatches();
    }

     public void loadSeries(){
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                if (seriesNames.size() > 0) {
                    seriesNames.clear();
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("series")) {
                        seriesArray = obj.getJSONArray("series");
                        for (int j = 0; j < seriesArray.length(); j++) {
                            try {
                                JSONObject object = seriesArray.getJSONObject(j);
                                seriesName = object.getString("name");
                                secondCategory = 0;

                                if (object.has("srs_category")) {
                                    JSONArray array = object.getJSONArray("srs_category");
                                    if (array.length()>1){
                                        firstCategory = array.getInt(0);
                                        secondCategory = array.getInt(1);
                                    }
                                    else{
                                        firstCategory = array.getInt(0);
                                    }
                                }
                                if (secondCategory == 2) {
                                    seriesNames.add(seriesName);
                                }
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
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        }), "string_req");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allschedule, container, false);
        networkHelper = new SnackbarHelper();
        seriesSpinner = (Spinner) view.findViewById(R.id.spinner);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        matchList = (RecyclerView) view.findViewById(R.id.rv_matches);
        matchList.setHasFixedSize(true);
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        try {
            url = AesDecryptor.decrypt("" +
                    "", AesDecryptor.SECRET_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(connectivityListener = new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    loadSeries();
                    loadMatches();
                } else {
                    networkHelper.showSnackbar(coordinatorLayout);
                }
            }
        });
        seriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                String item = parent.getItemAtPosition(position).toString();
                ArrayList<Match2> selectedSeries = new ArrayList<>();
                for (int i = 0; i < matches.size(); i++) {
                    if (item.equalsIgnoreCase(matches.get(i).seriesName)) {
                        if (matches.get(i).result.equals("")) {
                            String matchid = matches.get(i).matchId;
                            String seriesid = matches.get(i).seriesId;
                            String team1 = matches.get(i).team1;
                            String team2 = matches.get(i).team2;
                            String matchDesc = matches.get(i).description;
                            String mtchStrtsTime = matches.get(i).startTime;
                            String mtchStrtsDate = matches.get(i).startDate;
                            String mtchStrtsdateWithTime = matches.get(i).dateWithTime;
                            String mtchStrtsdateWithTimeLong = matches.get(i).dateWithTimeLong;
                            String mtchDateCode = matches.get(i).dateCode;
                            String mtchDayCode = matches.get(i).dayCode;
                            String mtchVnu = matches.get(i).venue;
                            String mntYrTxt = matches.get(i).monthYear;
                            String result = matches.get(i).result;
                            selectedSeries.add(new Match2(matchid, seriesid, team1, team2, matchDesc,
                                    mtchStrtsTime, mtchStrtsDate, mtchStrtsdateWithTime, mtchStrtsdateWithTimeLong,
                                    mtchDateCode, mtchDayCode, mtchVnu, mntYrTxt, result
                                    , matches.get(i).seriesName));
                        }

                    }
                }
                adapter = new MatchAdapter(selectedSeries, getActivity());
                matchList.setAdapter(adapter);
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                matchList.setLayoutManager(layoutManager);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().removeInternetConnectivityChangeListener(connectivityListener);
    }

    public void loadMatches(){
        loadingIndicator.smoothToShow();
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (matches.size() > 0) {
                    matches.clear();
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray matchesArray = obj.getJSONArray("matches");
                    seriesArray = obj.getJSONArray("series");
                    for (int i = 0; i < matchesArray.length(); i++) {
                        JSONObject object1 = matchesArray.getJSONObject(i);
                        match = new Match2();
                        match.matchId = object1.getString("matchid");
                        match.seriesId = object1.getString("seriesid");
                        match.nextDay = object1.getString("nxt_day");
                        match.team1 = object1.getString("team1");
                        match.team2 = object1.getString("team2");
                        match.description = object1.getString("desc");
                        match.tr = object1.getString("tr");
                        match.dom = object1.getString("dom");
                        match.startTime = object1.getString("strttm");
                        match.startDate = object1.getString("strtdt");
                        match.dateWithTime = object1.getString("dt");
                        match.dateWithTimeLong = object1.getString("ddt");
                        match.dateCode = object1.getString("ddtcode");
                        match.dayCode = object1.getString("daycode");
                        match.venue = object1.getString("vnu");
                        match.monthYear = object1.getString("mnth_yr");
                        match.alert = object1.getString("alert");
                        match.result = object1.getString("result");
                        match.isTest = object1.getString("isTest");
                        match.matchTypeId = object1.getString("matchTypeId");
                        for (int k = 0; k < seriesArray.length(); k++) {
                            try {
                                JSONObject object2 = seriesArray.getJSONObject(k);
                                if (object2.getString("id").equals(object1.getString("seriesid"))) {
                                    match.seriesName = object2.getString("name");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (match.result.equalsIgnoreCase("")) {

                            if (object1.has("country")) {
                                JSONArray array = object1.getJSONArray("country");
                                if (array.length()>1){
                                    int country1 = array.getInt(0);
                                    int country2 = array.getInt(1);
                                }
                                else if (array.length() > 0){
                                    int country1 = array.getInt(0);
                                }
                            }
                            if (object1.has("srs_category")) {
                                JSONArray array = object1.getJSONArray("srs_category");
                                if (array.length()>1){
                                    match.firstCategory = array.getInt(0);
                                    match.secondCategory = array.getInt(1);
                                }else if (array.length() > 0){
                                    match.firstCategory = array.getInt(0);
                                }
                            }
                            // only matches without a result in category 9 / sub category 2
                            if (match.firstCategory == 9 && match.secondCategory == 2) {
                                matches.add(match);
                            }
                        }
                    }
                    adapter = new MatchAdapter(matches, getActivity());
                    matchList.setAdapter(adapter);
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    matchList.setLayoutManager(layoutManager);
                    // The series the spinner already shows narrows the list again.
                    if (seriesNames.size() > 0)
                        seriesSpinner.getOnItemSelectedListener().onItemSelected(seriesSpinner, null, seriesSpinner.getSelectedItemPosition(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingIndicator.smoothToHide();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {
                } else if (error instanceof com.android.volley.TimeoutError) {

                }
                loadingIndicator.smoothToHide();
            }
        }), "string_req");
    }

}
