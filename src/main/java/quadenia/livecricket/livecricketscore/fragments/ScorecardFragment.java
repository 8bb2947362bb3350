/*
 * Builds the scorecard page of the match screen. onCreateView decrypts the scorecard base address,
 * appends the "match_id" extra and "/scorecard", and registers a connectivity listener. onResume
 * and every regained connection call loadScorecard, which queues a Volley GET. The answer's
 * "innings" array goes through parseInnings into Innings objects. The whole list is handed to a
 * fresh ScorecardAdapter, replacing any earlier one, and the no-data layout is then hidden. A lost
 * connection shows the helper's snackbar over the coordinator layout.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.ScorecardAdapter;
import quadenia.livecricket.livecricketscore.model.Batsman;
import quadenia.livecricket.livecricketscore.model.Bowler;
import quadenia.livecricket.livecricketscore.model.FallOfWicket;
import quadenia.livecricket.livecricketscore.model.Innings;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

/**
 * The Scorecard page of the match screen: one card per innings with its batsmen, bowlers and fall
 * of wickets, from the scorecard of the match id in the hosting activity's intent.
 */
public class ScorecardFragment extends Fragment {
    /**
     * Set once per view creation and read by every load; for a match id of 123 it is the decrypted
     * base followed by "123/scorecard".
     */
    String scorecardUrl;
    /**
     * Shown until a non-empty answer hides it; nothing in this class makes it visible again.
     */
    View noDataLayout;
    RecyclerView inningsList;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper snackbarHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scorecard, container, false);
        String matchId = getActivity().getIntent().getStringExtra("match_id");
        // The same base as the match screen's commentary; if decryption throws, scorecardUrl stays
        // null.
        try {
            scorecardUrl = AesDecryptor.decrypt("e12/uvYXqEzzRhNOnL26tL1KnqfQ3ubBCqAEPx4O4ugCDXz+rwjhivhmPSQ/4XN8", AesDecryptor.SECRET_KEY)
                    + matchId + "/scorecard";
        } catch (Exception e) {
            e.printStackTrace();
        }
        snackbarHelper = new SnackbarHelper();
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        noDataLayout = view.findViewById(R.id.rl_nodata);
        inningsList = view.findViewById(R.id.rv_scorecard);
        inningsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener runs on each connectivity change, so a regained connection reloads at once.
        // Together with onResume, one opening can send two requests; since each answer replaces
        // the adapter, the innings are not doubled.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(isConnected -> {
            if (isConnected) {
                loadScorecard();
            } else {
                snackbarHelper.show(coordinatorLayout);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so the scorecard is fetched afresh after the user
        // leaves and comes back.
        loadScorecard();
    }

    /**
     * The placeholder stays until an answer with at least one innings arrives.
     */
    void loadScorecard() {
        // Volley delivers the listeners on the main thread, so onResponse may touch the views
        // directly.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, scorecardUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any JSON error aborts the whole answer: a missing "innings" key, or a
                    // required key missing from any innings. The catch leaves the previous list
                    // and placeholder untouched; for example, one batsman without "balls" makes
                    // parseInnings throw and nothing from that answer is shown.
                    JSONArray array = new JSONObject(response).getJSONArray("innings");
                    List<Innings> innings = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        innings.add(parseInnings(array.getJSONObject(i)));
                    }
                    // getActivity() is null when the answer arrives after the fragment was
                    // detached, and returning then avoids building an adapter without a context.
                    // An empty innings array keeps the placeholder.
                    if (getActivity() == null || innings.isEmpty()) {
                        return;
                    }
                    // A new adapter per answer, so a second answer for the same match replaces the
                    // rows rather than adding to them.
                    inningsList.setAdapter(new ScorecardAdapter(innings, getActivity()));
                    noDataLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }), "string_req");
    }

    /**
     * nextPlayerIds and fallOfWickets are optional: without them the adapter hides those sections.
     */
    static Innings parseInnings(JSONObject object) throws JSONException {
        // getString throws JSONException for an absent key and turns numbers into text, so "runs":
        // 145 is stored as "145"; every figure stays a String.
        Innings innings = new Innings();
        innings.name = object.getString("name");
        innings.runs = object.getString("runs");
        innings.wickets = object.getString("wickets");
        innings.overs = object.getString("overs");
        innings.totalExtras = object.getString("totalExtras");
        innings.byes = object.getString("byes");
        innings.legByes = object.getString("legByes");
        innings.wides = object.getString("wides");
        innings.noBalls = object.getString("noBalls");
        innings.nextPlayerIds = object.optString("nextPlayerIds", null);

        // The batsmen and bowlers arrays are required: an innings without either key throws and
        // drops the whole answer, and the parser always creates both lists.
        innings.batsmen = new ArrayList<>();
        JSONArray batsmen = object.getJSONArray("batsmen");
        for (int i = 0; i < batsmen.length(); i++) {
            JSONObject b = batsmen.getJSONObject(i);
            Batsman batsman = new Batsman();
            batsman.playerId = b.getString("playerId");
            batsman.name = b.getString("name");
            // An absent dismissal gives null, not an empty string, so readers must check for null.
            batsman.dismissal = b.optString("dismissal", null);
            batsman.runs = b.getString("runs");
            batsman.balls = b.getString("balls");
            batsman.fours = b.getString("fours");
            batsman.sixes = b.getString("sixes");
            innings.batsmen.add(batsman);
        }

        innings.bowlers = new ArrayList<>();
        JSONArray bowlers = object.getJSONArray("bowlers");
        for (int i = 0; i < bowlers.length(); i++) {
            JSONObject b = bowlers.getJSONObject(i);
            Bowler bowler = new Bowler();
            bowler.playerId = b.getString("playerId");
            bowler.playerName = b.getString("playerName");
            bowler.overs = b.getString("overs");
            bowler.maidens = b.getString("maidens");
            bowler.runs = b.getString("runs");
            bowler.wickets = b.getString("wickets");
            innings.bowlers.add(bowler);
        }

        // optJSONArray returns null for a missing key, and fallOfWickets then stays null; an empty
        // array yields an empty list instead of null.
        JSONArray wickets = object.optJSONArray("fallOfWickets");
        if (wickets != null) {
            innings.fallOfWickets = new ArrayList<>();
            for (int i = 0; i < wickets.length(); i++) {
                JSONObject w = wickets.getJSONObject(i);
                FallOfWicket wicket = new FallOfWicket();
                wicket.playerId = w.getString("playerId");
                wicket.playerName = w.getString("playerName");
                wicket.score = w.getString("score");
                wicket.wicket = w.getString("wicket");
                wicket.over = w.getString("over");
                innings.fallOfWickets.add(wicket);
            }
        }
        return innings;
    }
}
