/*
 * Fetches a JSON list of cricket matches from an address decrypted at view creation, turns each
 * entry into a Match and shows the result in a vertical RecyclerView. onCreateView finds the views
 * and resolves the URL, then calls loadMatches, and onResume calls it again, so every visible
 * cycle sends a fresh GET through Volley. The response listener walks the same "matches" array
 * three times, each pass keeping only entries in one group of states, so the list comes out
 * grouped in that order. The shared matches list is cleared per response, refilled, handed to a
 * new adapter and to the SnackbarHelper, and the loading indicator is hidden once the request ends
 * either way.
 */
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.LiveMatchAdapter;
import quadenia.livecricket.livecricketscore.model.Match;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references, the decrypted URL and the match list as fields so that the Volley
 * callbacks, which run after onCreateView has returned, can reach them.
 */
public class HomeFragment extends Fragment {
    RecyclerView matchList;
    private RecyclerView.LayoutManager layoutManager;
    String url;
    ArrayList<String> list = new ArrayList();
    /**
     * Reused across responses rather than replaced: each response clears and refills this same
     * instance, and the same reference is given to the adapter and to store.matches.
     */
    public ArrayList<Match> matches = new ArrayList<>();
    LiveMatchAdapter adapter;
    /**
     * Points at the Match being filled for the current array element; each element gets a new
     * instance, so entries added to the list are distinct objects even though this field is
     * reassigned.
     */
    Match currentMatch;
    /**
     * Overwritten by every header read in all three passes, so after a response it holds the state
     * of the last entry with a header in the final pass, not of any one shown match.
     */
    String matchState;
    RelativeLayout noDataLayout;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Created in onCreateView before the first request, so the response listener can assign its
     * matches field without it being null.
     */
    SnackbarHelper store;
    CoordinatorLayout coordinatorLayout;

    /**
     * Each call here starts a new request after the superclass call, so the list is refreshed
     * every time onResume runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMatches();
    }
    /**
     * Inflates the layout, binds the views the listener later touches, resolves the request URL
     * and starts the first load; the URL must be set before loadMatches runs because the request
     * reads the field at build time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        getActivity().setTitle(R.string.home);

        store=new SnackbarHelper();
        coordinatorLayout=view.findViewById(R.id.coordinatorLayout);
        matchList=view.findViewById(R.id.rv_livematch);
        // The RecyclerView's own size does not depend on its contents here, which lets it skip a
        // full layout pass when the adapter data changes.
        matchList.setHasFixedSize(true);
        noDataLayout=view.findViewById(R.id.rl_nodata);

        loadingIndicator=(AVLoadingIndicatorView)view.findViewById(R.id.avi);

        try
        {
            // The request URL is stored only in encrypted form and resolved here with
            // AesDecryptor; if decryption throws, the catch below only prints the trace and url
            // keeps its previous value, which on first creation is null.
            url = AesDecryptor.decrypt("e12/oxSEuIqfBbYMrB42hN8CamtZ8yrVDiRSWf0X7shE7/3ZAnSTUI7O6YuPX5kJKCerj6PJIq28Ppu0i0v+Fo==", AesDecryptor.SECRET_KEY );
            Log.e("LLLL",url+"");
            Log.e("url",url+"");
        } catch (Exception e){
            e.printStackTrace();
        }
        // Together with onResume this means a newly shown fragment sends two requests; the clear
        // at the top of the listener keeps the second response from stacking onto the first.
        loadMatches();
        return view;
    }

    /**
     * Sends one GET for the match feed and rebuilds the list from the reply; it needs onCreateView
     * to have run first, because it uses loadingIndicator, matchList, noDataLayout, store and url
     * without null checks.
     */
    public void loadMatches()
    {
        // Shown before the request is queued; both listeners end by hiding it, so a reply of any
        // kind, success, parse failure or network error, takes it off screen.
        loadingIndicator.smoothToShow();

        // A new queue is built on every call instead of being kept in a field, so repeated loads
        // do not share one.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        // The list is cleared once here, before the three passes below refill it.
                        // loadMatches runs from onCreateView and again from onResume, so without this a
                        // second response would append duplicates to the entries already shown.
                        if (matches.size() > 0) {
                            matches.clear();
                        }
                        try {
                            //in progress
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("matches");
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // Every element is parsed in full before its state is checked, so
                                // entries of the wrong group are built and then dropped.
                                currentMatch = new Match();
                                // These four keys are required: a missing one makes getString
                                // throw, which aborts this element and every later element and
                                // pass, since the only catch is around all three loops.
                                currentMatch.matchId = json.getString("match_id");
                                currentMatch.seriesId = json.getString("series_id");
                                currentMatch.seriesName = json.getString("series_name");
                                currentMatch.dataPath = json.getString("data_path");

                                // header is optional, but without it state is never set here;
                                // equalsIgnoreCase returns false for a null argument, so if Match
                                // leaves state null such an entry is kept by none of the three
                                // passes.
                                if (json.has("header"))
                                {
                                    JSONObject jsonHeader = json.getJSONObject("header");
                                    currentMatch.startTime = jsonHeader.getString("start_time");
                                    Log.e("start_time: ",""+jsonHeader.getString("start_time"));
                                    currentMatch.endTime = jsonHeader.getString("end_time");
                                    currentMatch.state = jsonHeader.getString("state");
                                    matchState=jsonHeader.getString("state");
                                    currentMatch.matchDesc = jsonHeader.getString("match_desc");
                                    currentMatch.type = jsonHeader.getString("type");
                                    currentMatch.status = jsonHeader.getString("status");
                                }

                                if (json.has("venue"))
                                {
                                    JSONObject jsonVenue = json.getJSONObject("venue");
                                    currentMatch.venueName = jsonVenue.getString("name");
                                    currentMatch.venueLocation = jsonVenue.getString("location");
                                }

                                if (json.has("team1"))
                                {
                                    JSONObject team1 =json.getJSONObject("team1");
                                    currentMatch.team1Id = team1.getString("id");
                                    currentMatch.team1Name = team1.getString("name");
                                    currentMatch.team1ShortName = team1.getString("s_name");
                                }

                                if (json.has("team2"))
                                {
                                    JSONObject team2 =json.getJSONObject("team2");
                                    currentMatch.team2Id =team2.getString("id");
                                    currentMatch.team2Name =team2.getString("name");
                                    currentMatch.team2ShortName =team2.getString("s_name");
                                }

                                // Each iteration overwrites srsCategory, so only the last number
                                // survives: [1, 3] leaves 3, and an empty array leaves the field
                                // as Match sets it.
                                if (json.has("srs_category"))
                                {
                                    JSONArray jsonCategory = json.getJSONArray("srs_category");
                                    for (int j=0;j<jsonCategory.length();j++)
                                    {
                                        currentMatch.srsCategory =jsonCategory.getInt(j);
                                    }
                                }

                              // Only the last innings survives the loop, since each one overwrites
                              // the same fields: innings [{score 150, wkts 10}, {score 80, wkts
                              // 3}] leave batScore "80" and batWickets "3". An object without an
                              // "innings" array throws and aborts the parse.
                              if (json.has("bat_team"))
                              {
                                  JSONObject bat_team = json.getJSONObject("bat_team");
                                  currentMatch.batTeamId = bat_team.getString("id");
                                  JSONArray innings = bat_team.getJSONArray("innings");
                                  for (int j=0;j<innings.length();j++)
                                  {
                                      JSONObject data =innings.getJSONObject(j);
                                      currentMatch.batInningsId =data.getString("id");
                                      currentMatch.batScore =data.getString("score");
                                      currentMatch.batWickets =data.getString("wkts");
                                      currentMatch.batOvers =data.getString("overs");
                                  }
                              }
                              // Mirrors the batting block for the bowling side, reading the same
                              // keys and again keeping only the last innings' id, score, wickets
                              // and overs.
                              if (json.has("bow_team"))
                              {
                                  JSONObject bat_team = json.getJSONObject("bow_team");
                                  currentMatch.bowlTeamId = bat_team.getString("id");
                                  JSONArray innings = bat_team.getJSONArray("innings");
                                  for (int j=0;j<innings.length();j++)
                                  {
                                      JSONObject data =innings.getJSONObject(j);
                                      currentMatch.bowlInningsId =data.getString("id");
                                      currentMatch.bowlScore =data.getString("score");
                                      currentMatch.bowlWickets =data.getString("wkts");
                                      currentMatch.bowlOvers =data.getString("overs");
                                  }
                              }

                                // Only in-progress matches are taken in this first pass, so they
                                // head the list.
                                if("inprogress".equalsIgnoreCase(currentMatch.state))
                                {
                                    matches.add(currentMatch);
                                }
                            }

                            //on a break
                            JSONArray breakArray = new JSONObject(response).getJSONArray("matches");
                            for (int i=0;i<breakArray.length();i++)
                            {
                                JSONObject json = breakArray.getJSONObject(i);
                                currentMatch = new Match();
                                currentMatch.matchId = json.getString("match_id");
                                currentMatch.seriesId = json.getString("series_id");
                                currentMatch.seriesName = json.getString("series_name");
                                currentMatch.dataPath = json.getString("data_path");

                                if (json.has("header"))
                                {
                                    JSONObject jsonHeader = json.getJSONObject("header");

                                    // start time arrives in seconds
                                    String st_date = jsonHeader.getString("start_time");
                                    // start_time must parse as a long; the round trip through Long
                                    // only normalises the digits, so "0042" is stored as "42". A
                                    // non-numeric value makes parseLong throw
                                    // NumberFormatException, which is not a JSONException, so the
                                    // catch around the passes does not take it.
                                    long l = Long.parseLong(st_date);
                                    String date = String.valueOf(l);
                                    currentMatch.startTime = date;
                                    Log.e("st_date: ",currentMatch.startTime+"");
                                    currentMatch.endTime = jsonHeader.getString("end_time");
                                    currentMatch.state = jsonHeader.getString("state");
                                    matchState=jsonHeader.getString("state");
                                    currentMatch.matchDesc = jsonHeader.getString("match_desc");
                                    currentMatch.type = jsonHeader.getString("type");
                                    currentMatch.status = jsonHeader.getString("status");
                                }

                                if (json.has("venue"))
                                {
                                    JSONObject jsonVenue = json.getJSONObject("venue");
                                    currentMatch.venueName = jsonVenue.getString("name");
                                    currentMatch.venueLocation = jsonVenue.getString("location");
                                }

                                if (json.has("team1"))
                                {
                                    JSONObject team1 =json.getJSONObject("team1");
                                    currentMatch.team1Id = team1.getString("id");
                                    currentMatch.team1Name = team1.getString("name");
                                    currentMatch.team1ShortName = team1.getString("s_name");
                                }

                                if (json.has("team2"))
                                {
                                    JSONObject team2 =json.getJSONObject("team2");
                                    currentMatch.team2Id =team2.getString("id");
                                    currentMatch.team2Name =team2.getString("name");
                                    currentMatch.team2ShortName =team2.getString("s_name");
                                }

                                if (json.has("srs_category"))
                                {
                                    JSONArray jsonCategory = json.getJSONArray("srs_category");
                                    for (int j=0;j<jsonCategory.length();j++)
                                    {
                                        currentMatch.srsCategory =jsonCategory.getInt(j);
                                    }
                                }

                                if (json.has("bat_team"))
                                {
                                    JSONObject bat_team = json.getJSONObject("bat_team");
                                    currentMatch.batTeamId = bat_team.getString("id");
                                    JSONArray innings = bat_team.getJSONArray("innings");
                                    for (int j=0;j<innings.length();j++)
                                    {
                                        JSONObject data =innings.getJSONObject(j);
                                        currentMatch.batInningsId =data.getString("id");
                                        currentMatch.batScore =data.getString("score");
                                        currentMatch.batWickets =data.getString("wkts");
                                        currentMatch.batOvers =data.getString("overs");
                                    }
                                }
                                if (json.has("bow_team"))
                                {
                                    JSONObject bat_team = json.getJSONObject("bow_team");
                                    currentMatch.bowlTeamId = bat_team.getString("id");
                                    JSONArray innings = bat_team.getJSONArray("innings");
                                    for (int j=0;j<innings.length();j++)
                                    {
                                        JSONObject data =innings.getJSONObject(j);
                                        currentMatch.bowlInningsId =data.getString("id");
                                        currentMatch.bowlScore =data.getString("score");
                                        currentMatch.bowlWickets =data.getString("wkts");
                                        currentMatch.bowlOvers =data.getString("overs");
                                    }
                                }
                                // The comparisons ignore case but need the exact words, so a state
                                // such as "Lunch " with a trailing space matches none of them.
                                if ("lunch".equalsIgnoreCase(currentMatch.state) || "stump".equalsIgnoreCase(currentMatch.state) ||
                                        "innings break".equalsIgnoreCase(currentMatch.state))
                                {
                                    matches.add(currentMatch);
                                    // Assigns the same list reference, not a copy, so store sees
                                    // every entry later passes add as well.
                                    store.matches=matches;
                                }


                            }

                            //past
                            JSONArray pastArray = new JSONObject(response).getJSONArray("matches");
                            for (int i=0;i<pastArray.length();i++)
                            {
                                JSONObject json = pastArray.getJSONObject(i);
                                currentMatch = new Match();
                                currentMatch.matchId = json.getString("match_id");
                                currentMatch.seriesId = json.getString("series_id");
                                currentMatch.seriesName = json.getString("series_name");
                                currentMatch.dataPath = json.getString("data_path");

                                if (json.has("header"))
                                {
                                    JSONObject jsonHeader = json.getJSONObject("header");
                                    currentMatch.startTime = jsonHeader.getString("start_time");
                                    currentMatch.endTime = jsonHeader.getString("end_time");
                                    currentMatch.state = jsonHeader.getString("state");
                                    matchState=jsonHeader.getString("state");
                                    currentMatch.matchDesc = jsonHeader.getString("match_desc");
                                    currentMatch.type = jsonHeader.getString("type");
                                    currentMatch.status = jsonHeader.getString("status");
                                }

                                if (json.has("venue"))
                                {
                                    JSONObject jsonVenue = json.getJSONObject("venue");
                                    currentMatch.venueName = jsonVenue.getString("name");
                                    currentMatch.venueLocation = jsonVenue.getString("location");
                                }

                                if (json.has("team1"))
                                {
                                    JSONObject team1 =json.getJSONObject("team1");
                                    currentMatch.team1Id = team1.getString("id");
                                    currentMatch.team1Name = team1.getString("name");
                                    currentMatch.team1ShortName = team1.getString("s_name");
                                }

                                if (json.has("team2"))
                                {
                                    JSONObject team2 =json.getJSONObject("team2");
                                    currentMatch.team2Id =team2.getString("id");
                                    currentMatch.team2Name =team2.getString("name");
                                    currentMatch.team2ShortName =team2.getString("s_name");
                                }

                                if (json.has("srs_category"))
                                {
                                    JSONArray jsonCategory = json.getJSONArray("srs_category");
                                    for (int j=0;j<jsonCategory.length();j++)
                                    {
                                        currentMatch.srsCategory =jsonCategory.getInt(j);
                                    }
                                }

                                if (json.has("bat_team"))
                                {
                                    JSONObject bat_team = json.getJSONObject("bat_team");
                                    currentMatch.batTeamId = bat_team.getString("id");
                                    JSONArray innings = bat_team.getJSONArray("innings");
                                    for (int j=0;j<innings.length();j++)
                                    {
                                        JSONObject data =innings.getJSONObject(j);
                                        currentMatch.batInningsId =data.getString("id");
                                        currentMatch.batScore =data.getString("score");
                                        currentMatch.batWickets =data.getString("wkts");
                                        currentMatch.batOvers =data.getString("overs");
                                    }
                                }
                                if (json.has("bow_team"))
                                {
                                    JSONObject bat_team = json.getJSONObject("bow_team");
                                    currentMatch.bowlTeamId = bat_team.getString("id");
                                    JSONArray innings = bat_team.getJSONArray("innings");
                                    for (int j=0;j<innings.length();j++)
                                    {
                                        JSONObject data =innings.getJSONObject(j);
                                        currentMatch.bowlInningsId =data.getString("id");
                                        currentMatch.bowlScore =data.getString("score");
                                        currentMatch.bowlWickets =data.getString("wkts");
                                        currentMatch.bowlOvers =data.getString("overs");
                                    }
                                }
                                // An entry whose state is in none of the six words checked across
                                // the three passes is parsed three times and never shown.
                                if("mom".equalsIgnoreCase(currentMatch.state) || "complete".equalsIgnoreCase(currentMatch.state))
                                {
                                    matches.add(currentMatch);
                                    store.matches=matches;
                                }
                            }

                            // A new adapter and layout manager are attached on every successful
                            // parse rather than notifying an existing adapter of the changed data.
                            adapter = new LiveMatchAdapter(matches,getActivity());
                            matchList.setAdapter(adapter);
                            layoutManager =new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);
                            matchList.setLayoutManager(layoutManager  );

                            // Switches the empty-state layout on whether any entry passed the
                            // three filters, not on whether the server sent any elements.
                            if (matches.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                loadingIndicator.smoothToHide();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after both the normal path and the JSONException path, so the
                        // indicator is hidden even when the empty-list branch above already hid
                        // it.
                        loadingIndicator.smoothToHide();
                    }

                }, new Response.ErrorListener() {
            // Handles failures that never produce a string response: no connection, server error
            // codes, timeouts and the like.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both branches are empty, so the error type does not change what happens; the
                // list, the empty-state layout and store.matches keep their previous contents and
                // no message is shown.
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {

                } else if (error instanceof com.android.volley.TimeoutError) {

                }
                loadingIndicator.smoothToHide();
            }
        });

        // Queuing starts the request at once; nothing holds the request or the queue afterwards,
        // so this call cannot cancel it.
        queue.add(stringRequest);
    }
}
