package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.adapter.MatchListAdapter;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.model.LiveMatch;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMatchesFragment extends Fragment {

    public ArrayList<LiveMatch> matches = new ArrayList<LiveMatch>();

    RecyclerView matchesRecycler;
    private AVLoadingIndicatorView loadingIndicator;

    private RecyclerView.LayoutManager layoutManager;
    MatchListAdapter matchAdapter;

    //Error Handling
    SnackbarHelper networkHandler;
    CoordinatorLayout coordinatorLayout;
    //seriesId
    String seriesId;
    LiveMatch currentMatch;
    String seriesUrl;
    String baseUrl;

    @Override
    public void onResume() {
        super.onResume();
        loadMatches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allmatches, container, false);

        seriesId = getActivity().getIntent().getStringExtra("series_id");
        try {
            baseUrl = AesDecryptor.decrypt("", AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+baseUrl);
            seriesUrl = baseUrl+ seriesId+"/matches";
            Log.e("seriesurl", ""+seriesUrl);

        } catch (Exception e) {
          e.printStackTrace();
        }

        networkHandler = new SnackbarHelper();
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);

        loadingIndicator = view.findViewById(R.id.avi);

        matchesRecycler = view.findViewById(R.id.rv_matches);
        matchesRecycler.setHasFixedSize(true);

        // Reload when the connection is available, otherwise show the network error
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean status) {
                if (status == true) {
                    loadMatches();
                } else {
                    networkHandler.showNetworkError(coordinatorLayout);
                }
            }
        });

        return view;
    }

    public void loadMatches() {
        loadingIndicator.smoothToShow();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, seriesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(matches.size()>0){
                    matches.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("matches");

                    for (int j = 0; j < jsonArray.length() ; j++) {
                        JSONObject json = jsonArray.getJSONObject(j);

                        currentMatch = new LiveMatch();

                        currentMatch.matchId = json.getString("match_id");
                        currentMatch.seriesId = json.getString("series_id");
                        currentMatch.seriesName = json.getString("series_name");
                        currentMatch.dataPath = json.getString("data_path");

                        if(json.has("header")){
                            JSONObject headerObject = json.getJSONObject("header");
                            currentMatch.startTime = headerObject.getString("start_time");
                            currentMatch.matchDesc = headerObject.getString("match_desc");
                            currentMatch.status = headerObject.getString("status");
                        }

                        if(json.has("venue")){
                            JSONObject venueObject = json.getJSONObject("venue");
                            currentMatch.location = venueObject.getString("location");
                            currentMatch.timezone = venueObject.getString("timezone");
                        }

                        if(json.has("bat_team")){
                            JSONObject batTeam = json.getJSONObject("bat_team");
                            currentMatch.inn1TeamId = batTeam.getString("id");
                            JSONArray batInnings = batTeam.getJSONArray("innings");

                            if(batInnings.length()>0){
                                JSONObject firstInningsBatTeam = batInnings.getJSONObject(0);
                                currentMatch.inn1Runs = firstInningsBatTeam.getString("score");
                                currentMatch.inn1Wickets = firstInningsBatTeam.getString("wkts");
                                currentMatch.inn1Overs = firstInningsBatTeam.getString("overs");

                            }
                        }

                        if(json.has("bow_team")){

                            JSONObject bowTeam = json.getJSONObject("bow_team");

                            currentMatch.inn2TeamId = bowTeam.getString("id");
                            JSONArray bowlInnings = bowTeam.getJSONArray("innings");

                            if(bowlInnings.length()>0){
                                JSONObject firstBowlTeam = bowlInnings.getJSONObject(0);
                                currentMatch.inn2Runs = firstBowlTeam.getString("score");
                                currentMatch.inn2Wickets = firstBowlTeam.getString("wkts");
                                currentMatch.inn2Overs = firstBowlTeam.getString("overs");
                            }


                        }

                        if(json.has("team1")){
                            JSONObject team1 = json.getJSONObject("team1");
                            currentMatch.team1Id = team1.getString("id");
                            currentMatch.team1Name = team1.getString("name");
                            currentMatch.team1ShortName = team1.getString("s_name");
                        }

                        if(json.has("team2")){
                            JSONObject team2 = json.getJSONObject("team2");
                            currentMatch.team2Id = team2.getString("id");
                            currentMatch.team2Name = team2.getString("name");
                            currentMatch.team2ShortName = team2.getString("s_name");
                        }


                        matches.add(currentMatch);

                    }

                    loadingIndicator.smoothToHide();
                    matchAdapter = new MatchListAdapter(matches, getActivity());
                    matchesRecycler.setAdapter(matchAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    matchesRecycler.setLayoutManager(layoutManager);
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
                } else if (error instanceof TimeoutError) {
                }
                loadingIndicator.smoothToHide();
            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }
}
