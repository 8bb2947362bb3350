/*
 * Shows bowling player rankings in a list, with three tabs for the Test, ODI and T20 formats. Each
 * tab's load method sends a GET request to the same requestUrl and reads only its own format from
 * the shared response. Every load writes into the shared players list and attaches a fresh adapter
 * to recyclerView. selectedLoad holds the load of the last tapped tab, so onResume and the
 * connectivity listener can repeat it. onCreateView must run before any load, because it binds the
 * views, builds snackbarHelper and sets requestUrl and selectedLoad.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.PlayerRankAdapter;
import quadenia.livecricket.livecricketscore.model.PlayerRank;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are filled in onCreateView and then read by the network callbacks and tab listeners,
 * so the callbacks assume the view has been created.
 */
public class BowlingRankFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * One list serves all three tabs, and each successful response clears and refills it.
     * Whichever response arrives last decides the rows: if Test is tapped and then ODI, a late
     * Test response replaces the ODI rows.
     */
    public ArrayList<PlayerRank> players = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    PlayerRankAdapter rankAdapter;
    /**
     * Scratch reference reused for each entry of the parsing loops; after a load it holds the last
     * row parsed, and nothing else in this class reads it.
     */
    PlayerRank currentPlayer;

    TextView odiTab;
    TextView t20Tab;
    SnackbarHelper snackbarHelper;
    CoordinatorLayout coordinatorLayout;
    TextView  testTab;
    /**
     * One URL serves all three formats, because each format is picked out of the same response. It
     * stays null if decryption in onCreateView throws.
     */
    String requestUrl;
    /**
     * Only loadTestRanks shows and hides this indicator; the ODI and T20 loads never touch it.
     */
    private AVLoadingIndicatorView loadingIndicator;


    /**
     * The load of the tab last tapped, which onResume and a returning connection repeat. onCreateView
     * sets it to the Test load, since a new view highlights Test.
     */
    Runnable selectedLoad;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView. That first run starts
        // the initial Test load, so the list fills without a tap.
        selectedLoad.run();

    }

    /**
     * Fetches the full ranking response and keeps only the array at Player, ODI, bowling,
     * playerCurrentRanks. Unlike loadTestRanks, it shows no loading indicator.
     */
    public void loadOdiRanks() {
        String req = "string_req";

        StringRequest strReq = new StringRequest(Request.Method.GET,
                requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The list is cleared before parsing. A response whose root fails to parse, or
                // that lacks the ODI key, therefore ends with an empty list, not the previous
                // tab's rows.
                if (players.size() > 0) {
                    players.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject playerObject = jsonObject.getJSONObject("Player");
                    // When ODI is absent the loop is skipped, and an empty list is still attached
                    // below.
                    if (playerObject.has("ODI")) {
                        JSONObject odiObject = playerObject.getJSONObject("ODI");
                        JSONObject basicObject = odiObject.getJSONObject("bowling");
                        JSONArray jsonArray = basicObject.getJSONArray("playerCurrentRanks");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rankList = jsonArray.getJSONObject(i);
                            currentPlayer = new PlayerRank();
                            // getString throws JSONException if any of these six keys is missing,
                            // which ends the whole loop. Rows parsed before that entry stay and
                            // the rest are dropped: if the third entry lacks trend, two rows are
                            // shown.
                            currentPlayer.id = rankList.getString("id");
                            currentPlayer.name = rankList.getString("name");
                            currentPlayer.country = rankList.getString("country");
                            currentPlayer.currentRank = rankList.getString("currentRank");
                            currentPlayer.currentRating = rankList.getString("currentRating");
                            currentPlayer.trend = rankList.getString("trend");

                            players.add(currentPlayer);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the catch as well, so a parse failure still replaces the
                // adapter. Every response builds a new adapter and a new layout manager instead of
                // notifying the old adapter.
                rankAdapter = new PlayerRankAdapter(players, getActivity());
                recyclerView.setAdapter(rankAdapter);
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, server and timeout errors all show the same network message. Any other
                // VolleyError subtype shows no snackbar but still clears the list below.
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                players.clear();
                // rankAdapter is only assigned in a response callback, so it is null until some
                // load has succeeded. The null check keeps an early error from failing here.
                if (rankAdapter != null) rankAdapter.notifyDataSetChanged();
            }
        });
        // All three loads queue their requests under the same tag string.
        AppController.getInstance().addToRequestQueue(strReq, req);

    }

    /**
     * Follows the same path as loadOdiRanks but reads the T20 key. It likewise shows no loading
     * indicator.
     */
    public void loadT20Ranks() {
        String req = "string_req";

        StringRequest strReq = new StringRequest(Request.Method.GET,
                requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Cleared first, so a T20-less or unparseable response shows an empty list.
                if (players.size() > 0) {
                    players.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject playerObject = jsonObject.getJSONObject("Player");
                    if (playerObject.has("T20")) {
                        JSONObject t20Object = playerObject.getJSONObject("T20");
                        JSONObject basicObject = t20Object.getJSONObject("bowling");
                        JSONArray jsonArray = basicObject.getJSONArray("playerCurrentRanks");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rankList = jsonArray.getJSONObject(i);
                            currentPlayer = new PlayerRank();
                            // A missing key in any entry ends the loop, keeping only the rows
                            // before it.
                            currentPlayer.id = rankList.getString("id");
                            currentPlayer.name = rankList.getString("name");
                            currentPlayer.country = rankList.getString("country");
                            currentPlayer.currentRank = rankList.getString("currentRank");
                            currentPlayer.currentRating = rankList.getString("currentRating");
                            currentPlayer.trend = rankList.getString("trend");

                            players.add(currentPlayer);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, attaching whatever rows were parsed.
                rankAdapter = new PlayerRankAdapter(players, getActivity());
                recyclerView.setAdapter(rankAdapter);
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only these three error types show a snackbar; every error clears the list.
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                players.clear();
                if (rankAdapter != null) rankAdapter.notifyDataSetChanged();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, req);

    }

    /**
     * Paints every tab white text on colorOther. Each tab listener then repaints the two untapped
     * tabs textColor on white, which leaves the tapped tab as the only colorOther one. The colors
     * are read through getActivity(), so the fragment must be attached.
     */
    public void resetTabColors() {
        testTab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        testTab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
        odiTab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        odiTab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
        t20Tab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        t20Tab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bastmanrank, container, false);
        snackbarHelper = new SnackbarHelper();
        // snackbarHelper and coordinatorLayout are both set here, before any callback that shows a
        // snackbar can run.
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // For Tabs
        testTab = (TextView)view.findViewById(R.id.tv_test);
        odiTab = (TextView)view.findViewById(R.id.tv_odi);
        t20Tab = (TextView)view.findViewById(R.id.tv_t20);
        // selectedLoad is assigned before the connectivity listener is added and before onResume
        // can run, so neither finds it null.
        selectedLoad = this::loadTestRanks;

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_data);
        // Declares that adapter changes do not alter the RecyclerView's own size, so RecyclerView
        // need not remeasure itself when items change.
        recyclerView.setHasFixedSize(true);

        try {
            // If decrypt throws, the exception is only printed and requestUrl stays null. Every
            // later load then queues its request with that null URL.
            requestUrl =  AesDecryptor.decrypt("e12/acIIpUugScYQzI83pAo2bI8ZsRQt87zFzYiq0ivin1v06SW6f9wxMFEr129Z9voh6JQ25skx\nvFn8zrT+iylbb0lKYsqzaaVY+Kz6E6B=", AesDecryptor.SECRET_KEY);
            Log.e("LLLL",requestUrl+"");
            Log.e("url",requestUrl+"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check internet connectivity
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    // network available
                    selectedLoad.run();
                } else {
                    snackbarHelper.show(coordinatorLayout);
                    // network not available
                }
            }
        });

        // Tabs
        testTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request, even when this tab is already selected. Rows
                // change only when that request's response or error arrives.
                loadTestRanks();
                // Stored so that a resume or reconnect repeats Test rather than the tab shown
                // before.
                selectedLoad = BowlingRankFragment.this::loadTestRanks;
                // Reset
                resetTabColors();
                // Test is left as resetTabColors painted it, which marks it as the selected tab.
                odiTab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                odiTab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                t20Tab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                t20Tab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
            }
        });

        odiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the ODI request; the list keeps the old rows until the callback clears
                // them.
                loadOdiRanks();
                // Stored so that a resume or reconnect repeats ODI.
                selectedLoad = BowlingRankFragment.this::loadOdiRanks;
                resetTabColors();
                // The other two tabs get the unselected look, leaving ODI on colorOther.
                t20Tab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                t20Tab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                testTab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                testTab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
            }
        });

        t20Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the T20 request, which shows no loading indicator.
                loadT20Ranks();
                // Stored so that a resume or reconnect repeats T20.
                selectedLoad = BowlingRankFragment.this::loadT20Ranks;
                resetTabColors();
                // The other two tabs get the unselected look, leaving T20 on colorOther.
                testTab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                testTab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                odiTab.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                odiTab.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
            }
        });

        return view;
    }

    /**
     * The only load that shows the loading indicator. It hides the indicator again in both the
     * success and error callbacks, and otherwise parses the same way as loadOdiRanks, using the
     * TEST key.
     */
    public void loadTestRanks() {
        loadingIndicator.smoothToShow();
        String req = "string_req";

        StringRequest strReq = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Cleared first, so a response without TEST, or whose root fails to parse, leaves
                // an empty list.
                if (players.size() > 0) {
                    players.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject playerObject = jsonObject.getJSONObject("Player");
                    if (playerObject.has("TEST")) {
                        JSONObject testObject = playerObject.getJSONObject("TEST");
                        JSONObject basicObject = testObject.getJSONObject("bowling");
                        JSONArray jsonArray = basicObject.getJSONArray("playerCurrentRanks");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rankList = jsonArray.getJSONObject(i);
                            currentPlayer = new PlayerRank();
                            // As in the other loads, a missing key in any entry ends the loop
                            // early.
                            currentPlayer.id = rankList.getString("id");
                            currentPlayer.name = rankList.getString("name");
                            currentPlayer.country = rankList.getString("country");
                            currentPlayer.currentRank = rankList.getString("currentRank");
                            currentPlayer.currentRating = rankList.getString("currentRating");
                            currentPlayer.trend = rankList.getString("trend");

                            players.add(currentPlayer);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rankAdapter = new PlayerRankAdapter(players, getActivity());
                recyclerView.setAdapter(rankAdapter);
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // The indicator is hidden even when parsing failed, because the catch falls
                // through to here.
                loadingIndicator.smoothToHide();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                players.clear();
                if (rankAdapter != null) rankAdapter.notifyDataSetChanged();
                // Hidden on every error type, including those that show no snackbar, so the
                // indicator never stays on after a failed request.
                loadingIndicator.smoothToHide();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, req);

    }

}
