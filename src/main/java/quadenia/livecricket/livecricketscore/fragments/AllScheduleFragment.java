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

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllScheduleFragment extends Fragment {

    public ArrayList<Match2> schedules = new ArrayList<Match2>();
    ArrayList<String> seriesNames = new ArrayList<>();
    RecyclerView recyclerView;
    private AVLoadingIndicatorView loadingIndicator;

    private RecyclerView.LayoutManager layoutManager;

    MatchAdapter scheduleAdapter;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHandler;
    Match2 currentSchedule;
    Spinner seriesSpinner;
    String seriesName;
    String scheduleUrl;
    JSONArray seriesArray;

    @Override
    public void onResume() {
        super.onResume();
        loadSeries();
        loadSchedule();
    }

    public void loadSeries() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, scheduleUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) { return; }
                        if (seriesNames.size() > 0) {
                            seriesNames.clear();
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("series")) {

                                seriesArray = jsonObject.getJSONArray("series");

                                for (int i = 0; i < seriesArray.length(); i++) {

                                    try {
                                        JSONObject seriesObject = seriesArray.getJSONObject(i);
                                        seriesName = seriesObject.getString("name");
                                        seriesNames.add(seriesName);

                                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                                                android.R.layout.simple_spinner_item,
                                                seriesNames);

                                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                        seriesSpinner.setAdapter(spinnerArrayAdapter);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allschedule, container, false);

        networkHandler = new SnackbarHelper();
        try {
            scheduleUrl = AesDecryptor.decrypt("" +
                    "", AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+scheduleUrl);
            Log.e("AllFragment_fixture_url", ""+scheduleUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }


        seriesSpinner = view.findViewById(R.id.spinner);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        loadingIndicator = view.findViewById(R.id.avi);

        recyclerView = view.findViewById(R.id.rv_matches);
        recyclerView.setHasFixedSize(true);

        // Reload when the connection is available, otherwise show the network error
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean status) {
                if (status == true) {
                    loadSeries();
                    loadSchedule();
                } else {
                    networkHandler.showNetworkError(coordinatorLayout);
                }
            }
        });

        seriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (seriesNames.size() > 0) {
                    String seriesValue = seriesNames.get(position);
                    ArrayList<Match2> seriesSchedules = new ArrayList<Match2>();

                    for (int i = 0; i < schedules.size(); i++) {
                        if (seriesValue.equalsIgnoreCase(schedules.get(i).seriesName) && schedules.get(i).result.equals("")) {
                            String matchId = schedules.get(i).matchId;
                            String seriesId = schedules.get(i).seriesId;
                            String team1 = schedules.get(i).team1;
                            String team2 = schedules.get(i).team2;
                            String description = schedules.get(i).description;
                            String startTime = schedules.get(i).startTime;
                            String startDate = schedules.get(i).startDate;
                            String date = schedules.get(i).date;
                            String ddt = schedules.get(i).ddt;
                            String ddtCode = schedules.get(i).ddtCode;
                            String dayCode = schedules.get(i).dayCode;
                            String venue = schedules.get(i).venue;
                            String monthYear = schedules.get(i).monthYear;
                            String result = schedules.get(i).result;
                            String matchSeriesName = schedules.get(i).seriesName;
                            seriesSchedules.add(new Match2(matchId, seriesId, team1, team2, description, startTime,
                                    startDate, date, ddt, ddtCode, dayCode, venue, monthYear, result, matchSeriesName));
                        }

                    }

                    scheduleAdapter = new MatchAdapter(seriesSchedules, getActivity());
                    recyclerView.setAdapter(scheduleAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    public void loadSchedule() {

        loadingIndicator.smoothToShow();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, scheduleUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (schedules.size() > 0) {
                            schedules.clear();
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("matches");
                            seriesArray = jsonObject.getJSONArray("series");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);

                                currentSchedule = new Match2();

                                currentSchedule.matchId = json.getString("matchid");
                                currentSchedule.seriesId = json.getString("seriesid");
                                currentSchedule.nextDay = json.getString("nxt_day");
                                currentSchedule.team1 = json.getString("team1");
                                currentSchedule.team2 = json.getString("team2");
                                currentSchedule.description = json.getString("desc");
                                currentSchedule.tr = json.getString("tr");
                                currentSchedule.dom = json.getString("dom");
                                currentSchedule.startTime = json.getString("strttm");
                                currentSchedule.startDate = json.getString("strtdt");
                                currentSchedule.date = json.getString("dt");
                                currentSchedule.ddt = json.getString("ddt");
                                currentSchedule.ddtCode = json.getString("ddtcode");
                                currentSchedule.dayCode = json.getString("daycode");
                                currentSchedule.venue = json.getString("vnu");
                                currentSchedule.monthYear = json.getString("mnth_yr");
                                currentSchedule.alert = json.getString("alert");
                                currentSchedule.result = json.getString("result");
                                currentSchedule.isTest = json.getString("isTest");
                                currentSchedule.matchTypeId = json.getString("matchTypeId");

                                // Look up the series name by the match's series id
                                for (int j = 0; j < seriesArray.length(); j++) {

                                    try {
                                        JSONObject seriesObject = seriesArray.getJSONObject(j);

                                        if (seriesObject.getString("id").equals(json.getString("seriesid"))) {

                                            currentSchedule.seriesName = seriesObject.getString("name");
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (currentSchedule.result.equalsIgnoreCase("")) {

                                    if (json.has("country")) {
                                        JSONArray countryArray = json.getJSONArray("country");

                                        if (countryArray.length() > 1) {
                                            currentSchedule.firstCountry = countryArray.getInt(0);
                                            currentSchedule.secondCountry = countryArray.getInt(1);

                                        } else if (countryArray.length() > 0) {
                                            currentSchedule.firstCountry = countryArray.getInt(0);
                                        }

                                    }


                                    if (json.has("srs_category")) {
                                        JSONArray srsArray = json.getJSONArray("srs_category");
                                        if (srsArray.length() > 1) {
                                            currentSchedule.firstCategory = srsArray.getInt(0);
                                            currentSchedule.secondCategory = srsArray.getInt(1);

                                        } else if (srsArray.length() > 0) {
                                            currentSchedule.firstCategory = srsArray.getInt(0);
                                        }
                                    }

                                    schedules.add(currentSchedule);

                                }

                            }

                            scheduleAdapter = new MatchAdapter(schedules, getActivity());
                            recyclerView.setAdapter(scheduleAdapter);
                            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            // The series the spinner already shows narrows the list again.
                            seriesSpinner.getOnItemSelectedListener().onItemSelected(seriesSpinner, null, seriesSpinner.getSelectedItemPosition(), 0);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        loadingIndicator.smoothToHide();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                }
                loadingIndicator.smoothToHide();
            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }
}
