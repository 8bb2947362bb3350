package quadenia.livecricket.livecricketscore.fragments;

import android.icu.text.SimpleDateFormat;
import android.os.Build;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment4 extends Fragment {

    Spinner monthSpinner;
    CoordinatorLayout coordinatorLayout;
    RecyclerView recyclerView;
    ArrayList<String> months = new ArrayList<>();
    List<Date> dates = new ArrayList<Date>();
    public ArrayList<Match2> scheduledMatches = new ArrayList<>();
    Match2 currentMatch;
    MatchAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    JSONArray series;
    private AVLoadingIndicatorView loadingIndicator;
    SnackbarHelper connectionHelper;
    String url;

    @Override
    public void onResume() {
        super.onResume();  loadSeries(); loadSchedule();

    }


    public void loadSeries()
    {
        if(months.size()>0)
        {
            months.clear();
        }
        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject myJson = new JSONObject(response);
                    /// Extract all the series
                    if(myJson.has("series"))
                    {
                        series = myJson.getJSONArray("series");

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout resource that'll be returned
        View rootView = inflater.inflate(R.layout.fragment_allschedule, container, false);
        connectionHelper = new SnackbarHelper();

        monthSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_matches);

        recyclerView.setHasFixedSize(true);

        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

        try {
            url = AesDecryptor.decrypt("" +
                    "", AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+url);
            Log.e("url",""+url);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // load once connected, otherwise tell the user
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected)
                {

                    loadSeries();
                    loadSchedule();
                }
                else
                {
                    connectionHelper.show(coordinatorLayout);
                }
            }
        });


        // inititalize recycler view

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(months.size()>0)
                {
                    ArrayList<Match2> filteredMatches = new ArrayList<>();
                    for (int i = 0; i < scheduledMatches.size(); i++) {
                        if(scheduledMatches.get(i).monthYear.equalsIgnoreCase(months.get(position)))
                        {
                            if(scheduledMatches.get(i).result.equals(""))
                            {
                                String matchId = scheduledMatches.get(i).matchId;
                                String seriesId = scheduledMatches.get(i).seriesId;
                                String team1 = scheduledMatches.get(i).team1;
                                String team2 = scheduledMatches.get(i).team2;
                                String description = scheduledMatches.get(i).description;
                                String startTime = scheduledMatches.get(i).startTime;
                                String startDate = scheduledMatches.get(i).startDate;
                                String date = scheduledMatches.get(i).date;
                                String displayDate = scheduledMatches.get(i).displayDate;
                                String displayDateCode = scheduledMatches.get(i).displayDateCode;
                                String dayCode = scheduledMatches.get(i).dayCode;
                                String venue = scheduledMatches.get(i).venue;
                                String monthYear = scheduledMatches.get(i).monthYear;
                                String result = scheduledMatches.get(i).result;

                                Match2 currentMatch = new Match2(matchId,seriesId,team1,team2,description,startTime,startDate,
                                        date,displayDate,displayDateCode,dayCode,venue,monthYear,
                                        result,scheduledMatches.get(i).seriesName);
                                filteredMatches.add(currentMatch);
                            }
                        }

                    }

                    adapter = new MatchAdapter(filteredMatches,getActivity());
                    recyclerView.setAdapter(adapter);
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return rootView;
    }


    public void loadSchedule() {

        loadingIndicator.smoothToShow();

        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                if (scheduledMatches.size() > 0) {
                    scheduledMatches.clear();
                }

                try {
                    JSONObject myJson = new JSONObject(response);
                    JSONArray array = myJson.getJSONArray("matches");
                    series = myJson.getJSONArray("series");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        currentMatch = new Match2();
                        currentMatch.matchId = object.getString("matchid");
                        currentMatch.seriesId = object.getString("seriesid");
                        currentMatch.nextDay = object.getString("nxt_day");
                        currentMatch.team1 = object.getString("team1");
                        currentMatch.team2 = object.getString("team2");
                        currentMatch.description = object.getString("desc");
                        currentMatch.tournament = object.getString("tr");
                        currentMatch.dayOfMonth = object.getString("dom");
                        currentMatch.startTime = object.getString("strttm");
                        currentMatch.startDate = object.getString("strtdt");
                        currentMatch.date = object.getString("dt");
                        currentMatch.displayDate = object.getString("ddt");
                        currentMatch.displayDateCode = object.getString("ddtcode");
                        currentMatch.dayCode = object.getString("daycode");
                        currentMatch.venue = object.getString("vnu");
                        currentMatch.monthYear = object.getString("mnth_yr");
                        String monthYear = object.getString("mnth_yr");
                        currentMatch.alert = object.getString("alert");
                        currentMatch.result = object.getString("result");
                        currentMatch.isTest = object.getString("isTest");
                        currentMatch.matchTypeId = object.getString("matchTypeId");

                        for (int j = 0; j < series.length(); j++) {

                            try {
                                JSONObject seriesObject = series.getJSONObject(j);
                                String seriesId = seriesObject.getString("id");
                                String matchSeriesId = object.getString("seriesid");
                                if (seriesId.equals(matchSeriesId)) {
                                    currentMatch.seriesName = seriesObject.getString("name");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(currentMatch.result.equalsIgnoreCase(""))
                        {

                            if(object.has("srs_category"))
                            {
                                JSONArray seriesCategoryArray = object.getJSONArray("srs_category");
                                if(seriesCategoryArray.length()>1)
                                {
                                    currentMatch.category1 = seriesCategoryArray.getInt(0);
                                    currentMatch.category2 = seriesCategoryArray.getInt(1);

                                }
                                else if (seriesCategoryArray.length() > 0)
                                {
                                    currentMatch.category1 = seriesCategoryArray.getInt(0);
                                }

                            }

                            if(currentMatch.category1==9&&currentMatch.category2==0)
                            {
                                scheduledMatches.add(currentMatch);
                                months.add(monthYear);
                            }

                        }

                    }

                    adapter = new MatchAdapter(scheduledMatches, getActivity());
                    recyclerView.setAdapter(adapter);
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);

                    //// remove duplicate items from the array list

                    HashSet<String> hs = new HashSet<>();
                    hs.addAll(months);
                    months.clear();
                    months.addAll(hs);
                    //// get the dates from string dates and insert to date array list
                    dates.clear();
                    Iterator iter = months.iterator();
                    while (iter.hasNext()) {
                        String myDate = (String) iter.next();
                        // android.icu is only available from API 24; below that the date stays null and is left out
                        SimpleDateFormat fmt = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fmt = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
                        }
                        try {
                            Date date  = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                date = fmt.parse(myDate);
                            }
                            if (date != null)
                                dates.add(date);
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // sort the months chronologically
                    Collections.sort(dates);

                    months.clear();

                    for (Date data : dates) {

                        String curDate = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            curDate = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH).format(data);
                        }

                        months.add(curDate);
                    }

                    ArrayAdapter<String> myAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, months);
                    myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    monthSpinner.setAdapter(myAdapter);


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                loadingIndicator.smoothToHide();


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                if (error instanceof com.android.volley.NetworkError)
                {
                }
                else if (error instanceof com.android.volley.ServerError){
                }
                else if (error instanceof com.android.volley.TimeoutError)
                {
                }
                loadingIndicator.smoothToHide();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

}
