/*
 * Shows one player's batting figures, loaded on resume and again whenever the connectivity
 * listener reports a connection. Each load sends a GET to a URL built from the "player_id" extra
 * in the host activity's intent. It copies the odiStats, t20iStats, testStats and iplStats
 * sections of the JSON answer into a single SquadPlayer and shows it through a new
 * BattingInfoAdapter. onCreateView must run before any load, since it sets requestUrl, the
 * RecyclerView and the snackbar helper that the load and the callback use. battingStatsList is the
 * shared state: each load empties it, and each successful response leaves exactly one entry in it.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.BattingInfoAdapter;
import quadenia.livecricket.livecricketscore.model.SquadPlayer;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BattingInfoFragment extends Fragment {

    /**
     * Backs the adapter. It is emptied when a load starts and again when its response arrives,
     * then given the single SquadPlayer that response built.
     */
    public ArrayList<SquadPlayer> battingStatsList = new ArrayList<SquadPlayer>();
    private RecyclerView.LayoutManager layoutManager;
    String playerId;

    String baseUrl;
    SquadPlayer battingStats;
    /**
     * Set once in onCreateView as the decrypted base with playerId appended directly, with no
     * separator. It stays null if decryption throws.
     */
    String requestUrl;

    BattingInfoAdapter battingAdapter;

    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHelper;

    RecyclerView battingList;

    /**
     * onResume follows onCreateView in the fragment lifecycle, so requestUrl and the views are
     * already set when this load runs. Coming back to the screen fetches the stats again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBattingStats();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_battinginfo, container, false);
        networkHelper = new SnackbarHelper();

        coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.coordinatorLayout);

        battingList = (RecyclerView) v.findViewById(R.id.rv_batting);

        battingList.setHasFixedSize(true);

        // Requires the host activity to have been started with extras. getExtras() returns null
        // when the intent has none, and the getString call below would then throw a
        // NullPointerException.
        Bundle args = getActivity().getIntent().getExtras();

        // Bundle.getString returns null for a missing key, and string concatenation then puts the
        // text "null" at the end of requestUrl.
        playerId = args.getString("player_id");

        try {
            baseUrl = AesDecryptor.decrypt("c/pUUXYqzU6QKsDGOXAMbqz+V3lg4moVZxEKm4iePBioo8fLdsCFqnvFAYX5E5ozlPhbY6ASbcsL\n617yF4Jgr9h2OxdYXZjdUctvUZ9cHQG/54HyJ/ezk7FKKcHHZbXo",
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL", baseUrl + "");
            requestUrl = baseUrl + playerId;
            Log.e("baturl", baseUrl + "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reloads when isConnected is true, so this request may run alongside the one from onResume.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                // Each true callback queues another request to the same URL. Every response
                // rebuilds the list and the adapter, so whichever response arrives last decides
                // what is shown.
                if (isConnected) {
                    loadBattingStats();
                } else {
                    // When offline, only the snackbar is shown. The list keeps whatever the last
                    // load left in it.
                    networkHelper.show(coordinatorLayout);
                }
            }
        });

        return v;

    }

    /**
     * Queues a GET for requestUrl on the app-wide Volley queue and returns at once. Parsing and
     * adapter setup happen later in onResponse, which Volley delivers on the main thread.
     */
    public void loadBattingStats() {
        // Emptying here leaves the list blank while the request is in flight. It stays blank if
        // the request fails, because the error listener puts nothing back.
        if (battingStatsList.size() > 0) {
            battingStatsList.clear();
        }

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                requestUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        try {

                            JSONObject jObj = new JSONObject(response);


                            // Cleared again because another load, from onResume or the
                            // connectivity callback, may have filled the list after this request
                            // was sent. Without this clear, two responses would leave two entries.
                            if (battingStatsList.size() > 0) {
                                battingStatsList.clear();
                            }

                            // A fresh object for each response, so no field carries over from an
                            // earlier one. A section key absent from the JSON leaves that
                            // section's fields as a new SquadPlayer has them.
                            battingStats = new SquadPlayer();

                            // Inside a present section every key is read with getString, which
                            // throws JSONException if the key is absent. The catch then shows the
                            // message, and the half-filled object is never added, so the list
                            // stays empty.
                            if (jObj.has("odiStats")) {
                                JSONObject odiStats = jObj.getJSONObject("odiStats");

                                battingStats.odiMatches = odiStats.getString("Matches");
                                battingStats.odiInnings = odiStats.getString("Innings");
                                battingStats.odiRuns = odiStats.getString("Runs");
                                battingStats.odiBallsTaken = odiStats.getString("BallsTaken");
                                battingStats.odiHighestScore = odiStats.getString("HighestScore");
                                battingStats.odiBatAverage = odiStats.getString("BatAverage");
                                battingStats.odiBatStrikeRate = odiStats.getString("BatStrikeRate");
                                battingStats.odiNotOuts = odiStats.getString("Notouts");
                                battingStats.odiFours = odiStats.getString("Fours");
                                battingStats.odiSixes = odiStats.getString("Sixes");
                                battingStats.odiDucks = odiStats.getString("Ducks");
                                battingStats.odiFifties = odiStats.getString("Fifties");
                                battingStats.odiHundreds = odiStats.getString("Hundreds");
                                battingStats.odiDoubleHundreds = odiStats.getString("DoubleHundreds");
                                battingStats.odiTripleHundreds = odiStats.getString("TripleHundreds");
                                battingStats.odiQuadrupleHundreds = odiStats.getString("QuadrupleHundreds");

                            }

                            if (jObj.has("t20iStats")) {

                                JSONObject t20iStats = jObj.getJSONObject("t20iStats");

                                battingStats.t20iMatches = t20iStats.getString("Matches");
                                battingStats.t20iInnings = t20iStats.getString("Innings");
                                battingStats.t20iRuns = t20iStats.getString("Runs");
                                battingStats.t20iBallsTaken = t20iStats.getString("BallsTaken");
                                battingStats.t20iHighestScore = t20iStats.getString("HighestScore");
                                battingStats.t20iBatAverage = t20iStats.getString("BatAverage");
                                battingStats.t20iBatStrikeRate = t20iStats.getString("BatStrikeRate");
                                battingStats.t20iNotOuts = t20iStats.getString("Notouts");
                                battingStats.t20iFours = t20iStats.getString("Fours");

                                battingStats.t20iSixes = t20iStats.getString("Sixes");
                                battingStats.t20iDucks = t20iStats.getString("Ducks");
                                battingStats.t20iFifties = t20iStats.getString("Fifties");
                                battingStats.t20iHundreds = t20iStats.getString("Hundreds");
                                battingStats.t20iDoubleHundreds = t20iStats.getString("DoubleHundreds");
                                battingStats.t20iTripleHundreds = t20iStats.getString("TripleHundreds");
                                battingStats.t20iQuadrupleHundreds = t20iStats.getString("QuadrupleHundreds");


                            }

                            if (jObj.has("testStats")) {
                                JSONObject testStats = jObj.getJSONObject("testStats");
                                battingStats.testMatches = testStats.getString("Matches");
                                battingStats.testInnings = testStats.getString("Innings");
                                battingStats.testRuns = testStats.getString("Runs");
                                battingStats.testBallsTaken = testStats.getString("BallsTaken");
                                battingStats.testHighestScore = testStats.getString("HighestScore");
                                battingStats.testBatAverage = testStats.getString("BatAverage");
                                battingStats.testBatStrikeRate = testStats.getString("BatStrikeRate");
                                battingStats.testNotOuts = testStats.getString("Notouts");
                                battingStats.testFours = testStats.getString("Fours");
                                battingStats.testSixes = testStats.getString("Sixes");
                                battingStats.testDucks = testStats.getString("Ducks");
                                battingStats.testFifties = testStats.getString("Fifties");
                                battingStats.testHundreds = testStats.getString("Hundreds");
                                battingStats.testDoubleHundreds = testStats.getString("DoubleHundreds");
                                battingStats.testTripleHundreds = testStats.getString("TripleHundreds");
                                battingStats.testQuadrupleHundreds = testStats.getString("QuadrupleHundreds");

                            }


                            if (jObj.has("iplStats")) {
                                JSONObject iplStats = jObj.getJSONObject("iplStats");

                                battingStats.iplMatches = iplStats.getString("Matches");
                                battingStats.iplInnings = iplStats.getString("Innings");
                                battingStats.iplRuns = iplStats.getString("Runs");
                                battingStats.iplBallsTaken = iplStats.getString("BallsTaken");
                                battingStats.iplHighestScore = iplStats.getString("HighestScore");
                                battingStats.iplBatAverage = iplStats.getString("BatAverage");
                                battingStats.iplBatStrikeRate = iplStats.getString("BatStrikeRate");
                                battingStats.iplNotOuts = iplStats.getString("Notouts");
                                battingStats.iplFours = iplStats.getString("Fours");
                                battingStats.iplSixes = iplStats.getString("Sixes");
                                battingStats.iplDucks = iplStats.getString("Ducks");
                                battingStats.iplFifties = iplStats.getString("Fifties");
                                battingStats.iplHundreds = iplStats.getString("Hundreds");
                                battingStats.iplDoubleHundreds = iplStats.getString("DoubleHundreds");
                                battingStats.iplTripleHundreds = iplStats.getString("TripleHundreds");
                                battingStats.iplQuadrupleHundreds = iplStats.getString("QuadrupleHundreds");
                            }

                            battingStatsList.add(battingStats);

                            // A new adapter and a vertical LinearLayoutManager are made on every
                            // successful response, in place of updating the old adapter.
                            battingAdapter = new BattingInfoAdapter(battingStatsList, getActivity());
                            battingList.setAdapter(battingAdapter);
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            battingList.setLayoutManager(layoutManager);


                        } catch (JSONException e) {
                            e.printStackTrace();

                            // Only JSON parse failures reach the user, as a long toast with the
                            // exception text. Network and server failures go to the error listener
                            // instead.
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // No branch does anything, so a failed request shows no message and leaves the
                // list as empty as the start of the load left it.
                if (error instanceof com.android.volley.NetworkError) {

                } else if (error instanceof com.android.volley.ServerError) {
                } else if (error instanceof com.android.volley.TimeoutError) {

                }
            }
        });

        // Adding req to req queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");


    }
}
