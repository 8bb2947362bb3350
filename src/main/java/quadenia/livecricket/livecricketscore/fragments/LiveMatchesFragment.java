package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.adapter.MatchListAdapter2;
import quadenia.livecricket.livecricketscore.callbacks.Updatable;
import quadenia.livecricket.livecricketscore.model.Match;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatchesFragment extends Fragment implements Updatable {

    CoordinatorLayout coordinatorLayout;
    RelativeLayout noDataLayout;
    RecyclerView  recyclerView;
    public ArrayList<Match> matches = new ArrayList<>();
    public ArrayList<Match> liveMatches = new ArrayList<>();
    Match currentMatch;
    MatchListAdapter2 adapter;
    private RecyclerView.LayoutManager layoutManager;
    private AVLoadingIndicatorView loadingIndicator;

    String url;
    String matchState;
    @Override
    public void onResume() {
        super.onResume();

    }

    private String formatDate(long timeStamp) {
        Date date = new Date(timeStamp * 1000);
        String formattedDate = "xx";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM | h:mm a");
            formattedDate = sdf.format(date);
        } catch (Exception e) {

        }
        return formattedDate;
    }

    public void loadMatches() {

        loadingIndicator.smoothToShow();

        if (matches.size() > 0) {
            matches.clear();
            adapter.notifyDataSetChanged();
        }
        com.android.volley.toolbox.Volley.newRequestQueue(getActivity()).add(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject myJson = new JSONObject(response);
                    JSONArray array = myJson.getJSONArray("matches");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ///set Series
                        currentMatch = new Match();
                        matchState = "";
                        currentMatch.matchId = object.getString("match_id");
                        currentMatch.seriesId = object.getString("series_id");
                        currentMatch.seriesName = object.getString("series_name");
                        currentMatch.dataPath = object.getString("data_path");
                        // start time
                        if(object.has("header"))
                        {
                            JSONObject headerObject = object.getJSONObject("header");
                            currentMatch.startTime  = headerObject.getString("start_time");

                            currentMatch.endTime = headerObject.getString("end_time");
                            currentMatch.state = headerObject.getString("state");
                            matchState=headerObject.getString("state");
                            currentMatch.matchDesc = headerObject.getString("match_desc");
                            currentMatch.type = headerObject.getString("type");
                            currentMatch.status = headerObject.getString("status");
                        }
                        // venue
                        if(object.has("venue"))
                        {
                            JSONObject venueObject = object.getJSONObject("venue");
                            currentMatch.venueName = venueObject.getString("name");
                            currentMatch.venueLocation = venueObject.getString("location");

                        }
                        // team1
                        if(object.has("team1"))
                        {
                            JSONObject team1Object = object.getJSONObject("team1");
                            currentMatch.team1Id = team1Object.getString("id");
                            currentMatch.team1Name = team1Object.getString("name");
                            currentMatch.team1ShortName = team1Object.getString("s_name");
                        }
                        // team2
                        if(object.has("team2"))
                        {
                            JSONObject team2Object = object.getJSONObject("team2");
                            currentMatch.team2Id = team2Object.getString("id");
                            currentMatch.team2Name = team2Object.getString("name");
                            currentMatch.team2ShortName = team2Object.getString("s_name");

                        }
                        // series category
                        if(object.has("srs_category"))
                        {
                            JSONArray seriesCategoryArray = object.getJSONArray("srs_category");
                            for (int j = 0; j < seriesCategoryArray.length(); j++) {
                                currentMatch.seriesCategory = seriesCategoryArray.getInt(j);
                            }
                        }
            if(matchState.equalsIgnoreCase("inprogress")||matchState.equalsIgnoreCase("lunch")||
                            matchState.equalsIgnoreCase("stump")||matchState.equalsIgnoreCase("innings break")||
                            matchState.equalsIgnoreCase("tea break")||matchState.equalsIgnoreCase("rain")){
                            noDataLayout.setVisibility(View.GONE);
                        }
                        else
                        {
                            // not a live match: show the empty view only while nothing has been listed
                            if(matches.size()==1){
                                noDataLayout.setVisibility(View.GONE);
                            }
                            else if(matches.size()>1){
                                noDataLayout.setVisibility(View.GONE);
                            }
                            else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            continue;
                        }
                        // bat team
                        if(object.has("bat_team"))
                        {
                            JSONObject batTeamObject = object.getJSONObject("bat_team");
                            currentMatch.batTeamId = batTeamObject.getString("id");
                            JSONArray inningsArray = batTeamObject.getJSONArray("innings");
                            for (int j = 0; j < inningsArray.length(); j++) {
                                JSONObject inningsObject = inningsArray.getJSONObject(j);
                                currentMatch.batInningsId = inningsObject.getString("id");
                                currentMatch.batScore = inningsObject.getString("score");
                                currentMatch.batWickets = inningsObject.getString("wkts");
                                currentMatch.batOvers = inningsObject.getString("overs");
                            }
                        }
                        // bow team
                        if(object.has("bow_team"))
                        {
                            JSONObject bowTeamObject = object.getJSONObject("bow_team");
                            currentMatch.bowTeamId = bowTeamObject.getString("id");
                            JSONArray inningsArray = bowTeamObject.getJSONArray("innings");
                            for (int j = 0; j < inningsArray.length(); j++) {
                                JSONObject inningsObject = inningsArray.getJSONObject(j);
                                currentMatch.bowInningsId = inningsObject.getString("id");
                                currentMatch.bowScore = inningsObject.getString("score");
                                currentMatch.bowWickets = inningsObject.getString("wkts");
                                currentMatch.bowOvers = inningsObject.getString("overs");
                            }
                        }


                        matches.add(currentMatch);


                        adapter = new MatchListAdapter2(matches, getActivity());
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                loadingIndicator.smoothToHide();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                loadingIndicator.smoothToHide();

            }
        })
        );
        MainActivity.matchRefresher = this;
    }

    public void loadLiveMatches()
    {
        if(liveMatches.size()>0)
        {
            liveMatches.clear();
        }

        com.android.volley.toolbox.Volley.newRequestQueue(getActivity()).add(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject myJson = new JSONObject(response);
                    JSONArray array = myJson.getJSONArray("matches");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Match currentMatch = new Match();
                        matchState = "";
                        ///set Series

                        currentMatch.matchId = object.getString("match_id");
                        currentMatch.seriesId = object.getString("series_id");
                        currentMatch.seriesName = object.getString("series_name");
                        currentMatch.dataPath = object.getString("data_path");
                        // start time
                        if(object.has("header"))
                        {
                            JSONObject headerObject = object.getJSONObject("header");
                            currentMatch.startTime  = formatDate(Long.parseLong(headerObject.getString("start_time")));
                            currentMatch.endTime = headerObject.getString("end_time");
                            currentMatch.state = headerObject.getString("state");
                            matchState=headerObject.getString("state");
                            currentMatch.matchDesc = headerObject.getString("match_desc");
                            currentMatch.type = headerObject.getString("type");
                            currentMatch.status = headerObject.getString("status");
                        }
                        // venue
                        if(object.has("venue"))
                        {
                            JSONObject venueObject = object.getJSONObject("venue");
                            currentMatch.venueName = venueObject.getString("name");
                            currentMatch.venueLocation = venueObject.getString("location");
                        }
                        // team1
                        if(object.has("team1"))
                        {
                            JSONObject team1Object = object.getJSONObject("team1");
                            currentMatch.team1Id = team1Object.getString("id");
                            currentMatch.team1Name = team1Object.getString("name");
                            currentMatch.team1ShortName = team1Object.getString("s_name");
                        }
                        // team2
                        if(object.has("team2"))
                        {
                            JSONObject team2Object = object.getJSONObject("team2");
                            currentMatch.team2Id = team2Object.getString("id");
                            currentMatch.team2Name = team2Object.getString("name");
                            currentMatch.team2ShortName = team2Object.getString("s_name");

                        }
                        // series category
                        if(object.has("srs_category"))
                        {
                            JSONArray seriesCategoryArray = object.getJSONArray("srs_category");
                            for (int j = 0; j < seriesCategoryArray.length(); j++) {
                                currentMatch.seriesCategory = seriesCategoryArray.getInt(j);
                            }
                        }
                        // only live matches are kept
                        if(!(matchState.equalsIgnoreCase("inprogress")||matchState.equalsIgnoreCase("lunch")||
                                matchState.equalsIgnoreCase("stump")||matchState.equalsIgnoreCase("innings break")||
                                matchState.equalsIgnoreCase("tea break")||matchState.equalsIgnoreCase("rain"))) continue;
                        noDataLayout.setVisibility(View.GONE);
                        // bat team
                        if(object.has("bat_team"))
                        {
                            JSONObject batTeamObject = object.getJSONObject("bat_team");
                            currentMatch.batTeamId = batTeamObject.getString("id");
                            JSONArray inningsArray = batTeamObject.getJSONArray("innings");
                            for (int j = 0; j < inningsArray.length(); j++) {
                                JSONObject inningsObject = inningsArray.getJSONObject(j);
                                currentMatch.batInningsId = inningsObject.getString("id");
                                currentMatch.batScore = inningsObject.getString("score");
                                currentMatch.batWickets = inningsObject.getString("wkts");
                                currentMatch.batOvers = inningsObject.getString("overs");
                            }
                        }
                        // bow team
                        if(object.has("bow_team"))
                        {
                            JSONObject bowTeamObject = object.getJSONObject("bow_team");
                            currentMatch.bowTeamId = bowTeamObject.getString("id");
                            JSONArray inningsArray = bowTeamObject.getJSONArray("innings");
                            for (int j = 0; j < inningsArray.length(); j++) {
                                JSONObject inningsObject = inningsArray.getJSONObject(j);
                                currentMatch.bowInningsId = inningsObject.getString("id");
                                currentMatch.bowScore = inningsObject.getString("score");
                                currentMatch.bowWickets = inningsObject.getString("wkts");
                                currentMatch.bowOvers = inningsObject.getString("overs");
                            }
                        }

                        liveMatches.add(currentMatch);



                    }
                    matches.clear();
                    matches.addAll(liveMatches);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }
        }
        ));
    }

    @Override
    public void update() {
        if(adapter!=null)
        {
            Log.e("OnupdateAdapterdata","getLiveMatchupdate");

            loadLiveMatches();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout resource that'll be returned
        View rootView = inflater.inflate(R.layout.fragment_allmatches, container, false);

        try {
            url = AesDecryptor.decrypt("", AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+url);
            Log.e("url",""+url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

            coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);

        /// find views by ids
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_nodata);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_matches);
        recyclerView.setHasFixedSize(true);
        // inititalize recycler view

        loadMatches();


        return rootView;
    }



}
