/*
 * Shows one player's bowling figures by fetching a JSON document with Volley and handing a single
 * BowlingInfo model to BowlingInfoAdapter. onCreateView reads the player id from the hosting
 * activity's intent, decrypts the base request address and appends the id to form url. It then
 * registers a connectivity listener that starts a fetch when the connection comes up and shows a
 * no-connection snackbar when it drops. onResume also starts a fetch, and the fragment lifecycle
 * runs onCreateView first, so url is built before the first fetch. fetchBowlingStats clears stats
 * and queues the request. On success it fills one BowlingInfo from up to four per-format sections,
 * then rebuilds the adapter and layout manager.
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
import quadenia.livecricket.livecricketscore.adapter.BowlingInfoAdapter;
import quadenia.livecricket.livecricketscore.model.BowlingInfo;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BowlingInfoFragment extends Fragment {
    /**
     * Replaced with a new instance on every successful response rather than notified of changes.
     */
    BowlingInfoAdapter adapter;
    RecyclerView recyclerView;
    /**
     * After a successful response it holds exactly one BowlingInfo, and the adapter reads every
     * format from that one object.
     */
    public ArrayList<BowlingInfo> stats;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper snackbarHelper;
    /**
     * A new instance is made for each response. A format missing from that response keeps the
     * field defaults, not values from an earlier fetch.
     */
    BowlingInfo bowlingStats;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Read from the "player_id" intent extra and appended as-is to the decrypted base address.
     */
    String playerId;
    /**
     * Decrypted base address. url is this value followed directly by playerId, so a base ending in
     * "=" and an id "123" give a url ending "=123".
     */
    String rawUrl;
    String url;

    /**
     * The list is created once per fragment instance and reused by every fetch, which clears it
     * before refilling.
     */
    public BowlingInfoFragment() {

        stats = new ArrayList<>();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time onResume runs, in addition to the fetch from the connection check.
        fetchBowlingStats();
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_bowlinginfo, container, false);
        snackbarHelper  = new SnackbarHelper();
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_bowling);
        // Tells RecyclerView that changes to the adapter's content never change the list's own
        // size, so it can skip a layout pass.
        recyclerView.setHasFixedSize(true);
        // Precondition: the hosting activity's intent must carry extras, or getExtras() returns
        // null and this call throws.
        playerId = getActivity().getIntent().getExtras().getString("player_id");
        try {
            // The request URL is stored encrypted; the player id is appended to it
            String smeg = "c/pUUXYqzU6QKsDGOXAMbqz+V3lg4moVZxEKm4iePBioo8fLdsCFqnvFAYX5E5ozlPhbY6ASbcsL\n" +
                    "617yF4Jgr9h2OxdYXZjdUctvUZ9cHQG/54HyJ/ezk7FKKcHHZbXo";
            // If decryption throws, the catch below only prints the trace, and url keeps whatever
            // value it had before.
            rawUrl = AesDecryptor.decrypt(smeg, AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+rawUrl);
            url = rawUrl+""+playerId;
            Log.e("url",""+url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered on the checker's shared instance. A true value starts a fetch, and a false
        // value shows the no-connection snackbar anchored in coordinatorLayout.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean connected) {
                if (connected) {
                    fetchBowlingStats();
                } else {
                    snackbarHelper.showNoConnection(coordinatorLayout);
                }
            }
        });
        return v;

    }

    /**
     * Loads the player's bowling stats for each format
     * and shows them in the list.
     */
    public void fetchBowlingStats() {
        // Emptied before queueing, so the list holds nothing while the request is pending.
        if (stats.size() > 0) {
            stats.clear();
        }
        // Queued on the app-wide request queue under the "string_req" tag, the same tag the other
        // fragments here use.
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url ,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // A JSONException thrown here or by any getString below jumps to the
                            // catch, and the list and adapter are not updated.
                            JSONObject jsonObject = new JSONObject(response);
                            // Cleared again when the answer arrives. onResume and the connection
                            // check can both have a request in flight, and each response must
                            // leave exactly one item.
                            if (stats.size() > 0) {
                                stats.clear();
                            }

                            bowlingStats = new BowlingInfo();
                            // Each format section is optional and is read only when its key is
                            // present.
                            if (jsonObject.has("odiStats")) {
                                JSONObject odiStats = jsonObject.getJSONObject("odiStats");

                                // Every key in a present section is required. One missing key
                                // throws and abandons the whole response, including formats
                                // already copied.
                                bowlingStats.odiMatches = odiStats.getString("Matches");
                                bowlingStats.odiBowlInnings = odiStats.getString("BowlInnings");
                                bowlingStats.odiBallsBowled = odiStats.getString("BallsBowled");
                                bowlingStats.odiRunsGiven = odiStats.getString("RunsGiven");
                                bowlingStats.odiMaidens = odiStats.getString("Maidens");
                                bowlingStats.odiWicketsTaken = odiStats.getString("WicketsTaken");
                                bowlingStats.odiBowlAverage = odiStats.getString("BowlAverage");
                                bowlingStats.odiEconomy = odiStats.getString("Economy");
                                bowlingStats.odiBowlStrikeRate = odiStats.getString("BowlStrikeRate");
                                bowlingStats.odiBbiRuns = odiStats.getString("BBIruns");
                                bowlingStats.odiBbiWickets = odiStats.getString("BBIwickets");
                                bowlingStats.odiBbmRuns = odiStats.getString("BBMruns");
                                bowlingStats.odiBbmWickets = odiStats.getString("BBMwickets");
                                bowlingStats.odiFourWickets = odiStats.getString("FourWicket");
                                bowlingStats.odiFiveWickets = odiStats.getString("FiveWicket");
                                bowlingStats.odiTenWickets = odiStats.getString("TenWicket");
                            }


                            // Same keys as the ODI section, stored in the t20-prefixed fields.
                            if (jsonObject.has("t20iStats")) {
                                JSONObject t20iStats = jsonObject.getJSONObject("t20iStats");
                                bowlingStats.t20Matches = t20iStats.getString("Matches");
                                bowlingStats.t20BowlInnings = t20iStats.getString("BowlInnings");
                                bowlingStats.t20BallsBowled = t20iStats.getString("BallsBowled");
                                bowlingStats.t20RunsGiven = t20iStats.getString("RunsGiven");
                                bowlingStats.t20Maidens = t20iStats.getString("Maidens");
                                bowlingStats.t20WicketsTaken = t20iStats.getString("WicketsTaken");
                                bowlingStats.t20BowlAverage = t20iStats.getString("BowlAverage");
                                bowlingStats.t20Economy = t20iStats.getString("Economy");
                                bowlingStats.t20BowlStrikeRate = t20iStats.getString("BowlStrikeRate");
                                bowlingStats.t20BbiRuns = t20iStats.getString("BBIruns");
                                bowlingStats.t20BbiWickets = t20iStats.getString("BBIwickets");
                                bowlingStats.t20BbmRuns = t20iStats.getString("BBMruns");
                                bowlingStats.t20BbmWickets = t20iStats.getString("BBMwickets");
                                bowlingStats.t20FourWickets = t20iStats.getString("FourWicket");
                                bowlingStats.t20FiveWickets= t20iStats.getString("FiveWicket");
                                bowlingStats.t20TenWickets = t20iStats.getString("TenWicket");
                            }

                            // Same keys again, stored in the test-prefixed fields.
                            if (jsonObject.has("testStats")) {
                                JSONObject testStats = jsonObject.getJSONObject("testStats");

                                bowlingStats.testMatches = testStats.getString("Matches");
                                bowlingStats.testBowlInnings = testStats.getString("BowlInnings");
                                bowlingStats.testBallsBowled = testStats.getString("BallsBowled");
                                bowlingStats.testRunsGiven= testStats.getString("RunsGiven");
                                bowlingStats.testMaidens= testStats.getString("Maidens");
                                bowlingStats.testWicketsTaken = testStats.getString("WicketsTaken");
                                bowlingStats.testBowlAverage = testStats.getString("BowlAverage");
                                bowlingStats.testEconomy= testStats.getString("Economy");
                                bowlingStats.testBowlStrikeRate = testStats.getString("BowlStrikeRate");
                                bowlingStats.testBbiRuns = testStats.getString("BBIruns");
                                bowlingStats.testBbiWickets = testStats.getString("BBIwickets");
                                bowlingStats.testBbmRuns = testStats.getString("BBMruns");
                                bowlingStats.testBbmWickets = testStats.getString("BBMwickets");
                                bowlingStats.testFourWickets = testStats.getString("FourWicket");
                                bowlingStats.testFiveWickets= testStats.getString("FiveWicket");
                                bowlingStats.testTenWickets = testStats.getString("TenWicket");
                            }

                            // Same keys again, stored in the ipl-prefixed fields.
                            if (jsonObject.has("iplStats")) {
                                JSONObject iplStats = jsonObject.getJSONObject("iplStats");

                                bowlingStats.iplMatches = iplStats.getString("Matches");
                                bowlingStats.iplBowlInnings = iplStats.getString("BowlInnings");
                                bowlingStats.iplBallsBowled = iplStats.getString("BallsBowled");
                                bowlingStats.iplRunsGiven = iplStats.getString("RunsGiven");
                                bowlingStats.iplMaidens = iplStats.getString("Maidens");
                                bowlingStats.iplWicketsTaken = iplStats.getString("WicketsTaken");
                                bowlingStats.iplBowlAverage = iplStats.getString("BowlAverage");
                                bowlingStats.iplEconomy = iplStats.getString("Economy");
                                bowlingStats.iplBowlStrikeRate = iplStats.getString("BowlStrikeRate");
                                bowlingStats.iplBbiRuns = iplStats.getString("BBIruns");
                                bowlingStats.iplBbiWickets = iplStats.getString("BBIwickets");
                                bowlingStats.iplBbmRuns = iplStats.getString("BBMruns");
                                bowlingStats.iplBbmWickets = iplStats.getString("BBMwickets");
                                bowlingStats.iplFourWickets = iplStats.getString("FourWicket");
                                bowlingStats.iplFiveWickets= iplStats.getString("FiveWicket");
                                bowlingStats.iplTenWickets = iplStats.getString("TenWicket");
                            }
                            // After this add the list has size 1.
                            stats.add(bowlingStats);
                            // Built only after the list is filled. It uses the activity as its
                            // context.
                            adapter = new BowlingInfoAdapter(stats, getActivity());
                            recyclerView.setAdapter(adapter);
                            // A vertical, non-reversed layout manager, set again on every
                            // successful response.
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                                    .VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or a present section lacks a key.
                            // stats stays empty, because it was cleared when the fetch started.
                            e.printStackTrace();

                            // JSON error
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                if (error instanceof com.android.volley.NetworkError) {

                } else if (error instanceof com.android.volley.ServerError) {

                } else if (error instanceof com.android.volley.TimeoutError) {

                }
            }
        }), "string_req");
    }
}
