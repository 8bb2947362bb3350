/*
 * Shows ICC-style all-rounder rankings for the Test, ODI and T20 formats, with one tab per format.
 * All three tabs request the same decrypted URL; each load picks a different format key out of the
 * response, fills the shared players list and rebinds the RecyclerView. selectedLoad remembers the
 * load of the last tapped tab, and both onResume and the connectivity listener rerun it.
 * onCreateView must finish before any load runs, because every load uses the views, the snackbar
 * helper and requestUrl that it sets up.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.PlayerRankAdapter;
import quadenia.livecricket.livecricketscore.model.PlayerRank;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllRounderFragment extends Fragment {

    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by all three loads and their error handlers. Each response clears and refills it, so
     * whichever response arrives last decides the rows on screen, even if another tab was tapped
     * after its request went out.
     */
    public ArrayList<PlayerRank> players = new ArrayList<>();
    /**
     * Scratch slot reused by every parse loop; after a parse it holds the last row built, which
     * was not added to the list if a getString on it threw.
     */
    PlayerRank currentPlayer;
    /**
     * Stays null until the first response reaches onResponse; the error handlers check for that
     * before notifying.
     */
    PlayerRankAdapter rankAdapter;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper snackbarHelper;
    private AVLoadingIndicatorView loadingIndicator;
    TextView testTab,odiTab,t20Tab;
    /**
     * Set only in onCreateView; it stays null if decryption throws, and every load then requests
     * with it as it is.
     */
    String requestUrl;
    /**
     * The load of the tab last tapped, which onResume and a returning connection repeat. onCreateView
     * sets it to the Test load, since a new view highlights Test.
     */
    Runnable selectedLoad;

    /**
     * Reloads the chosen tab's ranks on every call, on top of the load from onCreateView. It needs
     * loadingIndicator and requestUrl from onCreateView, so it must not run before that.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectedLoad.run();
    }
    /**
     * Shows the loading indicator, GETs requestUrl and reads
     * Player.TEST.allrounder.playerCurrentRanks into players. The indicator is hidden again on
     * both the success path and the error path, so it never stays visible after a reply or a
     * Volley error.
     */
    public void loadTestRanks(){
        loadingIndicator.smoothToShow();
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, requestUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing so rows from another tab or from an earlier
                        // reload do not pile up; on an empty list this step is skipped.
                        if(players.size()>0){
                            players.clear();
                        }
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A response with no "Player" object throws here, so the catch below
                            // leaves players empty and the view shows an empty list.
                            JSONObject playerObject = jObj.getJSONObject("Player");
                            // When the format key is absent, nothing is added and an empty adapter
                            // is bound below without any error shown.
                            if(playerObject.has("TEST")) {
                                JSONObject testobj = playerObject.getJSONObject("TEST");

                                JSONObject batsman = testobj.getJSONObject("allrounder");

                                JSONArray playersList = batsman.getJSONArray("playerCurrentRanks");
                                // A JSONException mid-loop keeps the rows already added: with
                                // three entries where the third lacks "trend", getString throws on
                                // it and two rows are shown.
                                for (int i = 0; i < playersList.length(); i++) {
                                    JSONObject sPlayer = playersList.getJSONObject(i);
                                    currentPlayer = new PlayerRank();
                                    currentPlayer.id = sPlayer.getString("id");
                                    currentPlayer.name = sPlayer.getString("name");
                                    currentPlayer.country = sPlayer.getString("country");
                                    currentPlayer.currentRank = sPlayer.getString("currentRank");
                                    currentPlayer.currentRating = sPlayer.getString("currentRating");
                                    currentPlayer.trend = sPlayer.getString("trend");
                                    players.add(currentPlayer);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch too, so a partial or empty list is still bound. A
                        // new adapter and a new layout manager on every response rebuild the list
                        // from the top rather than keep the old scroll position.
                        rankAdapter = new PlayerRankAdapter(players, getActivity());
                        recyclerView.setAdapter(rankAdapter);

                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        loadingIndicator.smoothToHide();
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Network, server and timeout errors show the same snackbar; any other VolleyError
                // type shows nothing but still empties the list below.
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                players.clear();
                // Notifies the adapter that already holds players, so the cleared list shows as
                // empty rows.
                if (rankAdapter != null) rankAdapter.notifyDataSetChanged();
                loadingIndicator.smoothToHide();
            }
        });
        // Volley delivers the listener callbacks on the main thread, which is why they can touch
        // the views directly.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }
    /**
     * Same request and parsing as loadTestRanks but reads the "ODI" key. It shows no loading
     * indicator.
     */
    public void loadOdiRanks(){

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, requestUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if(players.size()>0){
                            players.clear();
                        }
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONObject playerObject = jObj.getJSONObject("Player");
                            // Same fallback as the Test load: a missing "ODI" key leaves the list
                            // empty.
                            if(playerObject.has("ODI")) {
                                JSONObject odiObject = playerObject.getJSONObject("ODI");

                                JSONObject batsman = odiObject.getJSONObject("allrounder");

                                JSONArray playersList = batsman.getJSONArray("playerCurrentRanks");
                                for (int i = 0; i < playersList.length(); i++) {
                                    JSONObject sPlayer = playersList.getJSONObject(i);
                                    currentPlayer = new PlayerRank();
                                    currentPlayer.id = sPlayer.getString("id");
                                    currentPlayer.name = sPlayer.getString("name");
                                    currentPlayer.country = sPlayer.getString("country");
                                    currentPlayer.currentRank = sPlayer.getString("currentRank");
                                    currentPlayer.currentRating = sPlayer.getString("currentRating");
                                    currentPlayer.trend = sPlayer.getString("trend");
                                    players.add(currentPlayer);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading indicator shown by a Test load still in flight is hidden
                        // only by that load's own callbacks, not by this one.
                        rankAdapter = new PlayerRankAdapter(players, getActivity());
                        recyclerView.setAdapter(rankAdapter);

                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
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
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }
    /**
     * Same request and parsing as loadTestRanks but reads the "T20" key. It shows no loading
     * indicator.
     */
    public void loadT20Ranks(){

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, requestUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if(players.size()>0){
                            players.clear();
                        }
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONObject playerObject = jObj.getJSONObject("Player");
                            // Same fallback as the Test load: a missing "T20" key leaves the list
                            // empty.
                            if(playerObject.has("T20")) {
                                JSONObject t20Object = playerObject.getJSONObject("T20");

                                JSONObject batsman = t20Object.getJSONObject("allrounder");

                                JSONArray playersList = batsman.getJSONArray("playerCurrentRanks");
                                for (int i = 0; i < playersList.length(); i++) {
                                    JSONObject sPlayer = playersList.getJSONObject(i);
                                    currentPlayer = new PlayerRank();
                                    currentPlayer.id = sPlayer.getString("id");
                                    currentPlayer.name = sPlayer.getString("name");
                                    currentPlayer.country = sPlayer.getString("country");
                                    currentPlayer.currentRank = sPlayer.getString("currentRank");
                                    currentPlayer.currentRating = sPlayer.getString("currentRating");
                                    currentPlayer.trend = sPlayer.getString("trend");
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
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    snackbarHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                players.clear();
                // With no response yet, rankAdapter is null, so nothing is notified and the
                // RecyclerView keeps no adapter.
                if (rankAdapter != null) rankAdapter.notifyDataSetChanged();

            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Paints all three tabs in the highlighted style, white text on colorOther. Each click handler
     * then repaints the two untapped tabs as textColor on white, so only the tapped tab keeps
     * colorOther. It needs the fragment attached, since it reads colors through getActivity().
     */
    public void resetTabColors() {
        testTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        testTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
        odiTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        odiTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
        t20Tab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        t20Tab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated from the batsman-rank layout, which must hold the coordinator, the
        // loading indicator, the three tab views and rv_data.
        View v = inflater.inflate(R.layout.fragment_bastmanrank, container, false);
        snackbarHelper = new SnackbarHelper();
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        loadingIndicator = v.findViewById(R.id.avi);
        testTab = v.findViewById(R.id.tv_test);
        odiTab = v.findViewById(R.id.tv_odi);
        t20Tab = v.findViewById(R.id.tv_t20);
        // Set before the connectivity listener is registered and before onResume, since both call
        // it straight away. Test is the default because a new view shows Test highlighted.
        selectedLoad = this::loadTestRanks;
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_data);
        // The rows come only from the adapter, so a fixed size lets the RecyclerView skip relayout
        // of itself when items change.
        recyclerView.setHasFixedSize(true);
        // If decryption throws, the exception is only printed and requestUrl keeps its earlier
        // value, which is null on first creation.
        try {
            // The rankings endpoint is stored encrypted
            requestUrl = AesDecryptor.decrypt("e12/alUXmThuAcZGfV26rJq7mP9WeXQc99iFdQfn4tayw3j46CM6k1qvQUBc251D0bqm2WZ52tgk\n" +
                    "aFp3ewW+amkun0gSDkzkpmDV+Kh3S6K=", AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+requestUrl);
            Log.e("url", "" + requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first load depends on this connectivity callback. With no connection, only the
        // snackbar is shown, and nothing loads until a tab is clicked or onResume runs.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                // This reruns whichever tab was last tapped, so a returning connection refreshes
                // that tab and not Test.
                if(isConnected){
                    selectedLoad.run();
                }else{
                    snackbarHelper.showNoInternet(coordinatorLayout);
                }
            }
        });
        testTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before selectedLoad is updated; this is harmless because the
                // response arrives later, and by then a connectivity change or onResume would
                // already rerun this tab.
                loadTestRanks();
                selectedLoad = AllRounderFragment.this::loadTestRanks;
                // Must come before the two repaints below, or they would be overwritten with the
                // highlighted style.
                resetTabColors();
                odiTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                odiTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                t20Tab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                t20Tab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
            }
        });
        odiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the ODI request and makes it the load that onResume and a returning
                // connection repeat.
                loadOdiRanks();
                selectedLoad = AllRounderFragment.this::loadOdiRanks;
                resetTabColors();
                t20Tab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                t20Tab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                testTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                testTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
            }
        });
        t20Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the T20 request and makes it the load that onResume and a returning
                // connection repeat.
                loadT20Ranks();
                selectedLoad = AllRounderFragment.this::loadT20Ranks;
                resetTabColors();
                testTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                testTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                odiTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                odiTab.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
            }
        });
        // No load is started here directly; the first request comes from onResume or from the
        // connectivity callback.
        return v;
    }
}
