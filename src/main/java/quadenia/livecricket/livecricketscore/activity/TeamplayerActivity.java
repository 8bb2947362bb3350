/*
 * Shows a team's squad as two-column grids, optionally split into playing XI and bench. onCreate
 * themes the status bar and starts a banner ad load. It then reads the series, team and name
 * extras plus the optional match2info and team extras, and builds squadUrl. It also registers a
 * connectivity listener that calls loadSquads when the connection comes up and shows a snackbar
 * when it drops. loadSquads also runs from every onResume, and its response is sorted one of two
 * ways depending on team and matchInfo: filtered against the static id lists in MatchSquads into
 * squadPlayers and benchPlayers, or copied whole into squadPlayers.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.adapter.PlayerAdapter;
import quadenia.livecricket.livecricketscore.adapter.SquadAdapter;
import quadenia.livecricket.livecricketscore.model.SquadPlayer;
import quadenia.livecricket.livecricketscore.model.MatchSquads;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamplayerActivity extends AppCompatActivity {

    String seriesId;
    String teamId;
    /**
     * Backing lists for the bench and main grids. The adapters are built around these same list
     * objects, and both lists are emptied at the start of each response before refilling.
     */
    public ArrayList<SquadPlayer> benchPlayers = new ArrayList<>();
    public ArrayList<SquadPlayer> squadPlayers = new ArrayList<>();
    String squadUrl;
    String baseUrl;
    RelativeLayout coordinatorLayout;
    ProgressBar progressBar;
    TextView playingXiLabel,benchLabel;
    SnackbarHelper connectionHelper;
    PlayerAdapter squadAdapter;
    SquadAdapter benchAdapter;
    /**
     * Holds the row being built. A new SquadPlayer is created for every JSON element, so entries
     * already in the lists are never overwritten.
     */
    SquadPlayer player;
    RecyclerView.LayoutManager gridLayoutManager;
    /**
     * Only the value "match2info" enables the split view. With team "team1" or "team2" and any
     * other non-null value, neither list is filled and the grids stay as laid out.
     */
    String matchInfo;
    /**
     * Starts as "" so the equalsIgnoreCase checks in loadSquads work when the extra is absent. An
     * empty string, or any value other than team1 and team2, selects the full-squad branch.
     */
    String team = "";
    RecyclerView squadRecycler;
    RecyclerView benchRecycler;
    private ProgressBar adsProgressBar;
    TextView adsLabel;

    public static void applyStatusBarTheme(Activity activity) {
        // setStatusBarColor exists from API 21. The window flag added below is the
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS bit it needs to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            Resources resources = activity.getResources();
            Drawable background = resources.getDrawable(R.drawable.gradient_theme);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(resources.getColor(R.color.colorPrimary));
            window.setBackgroundDrawable(background);
        }
    }
    /**
     * Used as the action bar title; getStringExtra gives null when the extra is absent.
     */
    String teamName;
    private void loadAds() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        // Requests built with addTestDevice serve test ads on the device with the given id and
        // ordinary ads elsewhere.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.loadAd(adRequest);

        // The banner is shown by onAdLoaded and hidden when loading fails, so a failed ad takes no space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calling finish() after super.onBackPressed closes the activity even when the superclass used
     * the back press for something else.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarTheme(this);
        setContentView(R.layout.activity_teamplayer);
        adsProgressBar = (ProgressBar) findViewById(R.id.progreesBar_ads);
        adsLabel = (TextView) findViewById(R.id.text_ads_fb);
        loadAds();
        connectionHelper = new SnackbarHelper();
        // Anchor view for the offline snackbar.
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // These three extras are read without a hasExtra check; getStringExtra gives null for any
        // that is absent.
        seriesId = getIntent().getStringExtra("series_id");
        teamId = getIntent().getStringExtra("team_id");
        teamName = getIntent().getStringExtra("team_name");
        if(getIntent().hasExtra("match2info"))
        {
            matchInfo = getIntent().getStringExtra("match2info");
        }
        if(getIntent().hasExtra("team"))
        {
            team = getIntent().getStringExtra("team");
        }
        // getSupportActionBar is used without setSupportActionBar, so the action bar must come
        // from the activity's theme.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(teamName);
        playingXiLabel = (TextView) findViewById(R.id.txt_playingxi);
        benchLabel = (TextView) findViewById(R.id.txt_bench);
        squadRecycler = (RecyclerView) findViewById(R.id.rv_squads);
        // setHasFixedSize tells each RecyclerView that changes to its adapter's content do not
        // change the RecyclerView's own size, so it can skip a full layout pass for them.
        squadRecycler.setHasFixedSize(true);
        benchRecycler = (RecyclerView) findViewById(R.id.rv_bsquads);
        benchRecycler.setHasFixedSize(true);
        try {
            // baseUrl comes from AesDecryptor.decrypt applied to a fixed string with SECRET_KEY.
            // The path is appended to baseUrl with no separator in between; for seriesId "5" and
            // teamId "7" the appended part is "5/teams/7/squads". If decryption throws, the stack
            // trace is printed and squadUrl stays null.
            baseUrl = AesDecryptor.decrypt("c/pCJHPcmD5IJkTXTYVVxaDFkM7K/V1eRsUSlr7mH/DFEWHATA09tJKZ6f3jnqmc", AesDecryptor.SECRET_KEY);
            squadUrl = baseUrl + seriesId + "/" + "teams" + "/" + teamId + "/" + "squads";
            Log.e("url", "" + squadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered on the library's shared checker instance. Each report of a restored
        // connection triggers another loadSquads, in addition to the one from onResume.
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    loadSquads();
                } else
                    connectionHelper.showSnackbar(coordinatorLayout);
            }
        });
    }

    /**
     * Shows the progress bar, then queues a GET for squadUrl on the app's shared Volley queue;
     * both the success and error paths hide the bar again. Volley delivers responses on the main
     * thread, so views are updated directly.
     */
    public void loadSquads() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                squadUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Both lists are cleared when the response arrives, not when the request is sent,
                // so overlapping loads end with one set of rows.
                if (squadPlayers.size() > 0) {
                    squadPlayers.clear();
                }
                if (benchPlayers.size() > 0) {
                    benchPlayers.clear();
                }
                // Loop counters shared by the nested loops below; i restarts at zero for each
                // membership scan.
                int i;
                int j;
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int length = jsonArray.length();
                    // Branch choice: "team1" or "team2", compared case-insensitively, selects
                    // filtering against that team's MatchSquads lists; any other value shows the
                    // whole squad.
                    if (team.equalsIgnoreCase("team1")) {
                        // When team 1 has no playing-XI list, nothing is added, and the progress
                        // bar is still hidden after the try block.
                        if (MatchSquads.team1PlayingXi == null) {

                        } else if (matchInfo.equalsIgnoreCase("match2info")) {
                            // Labels and grids are only ever switched to VISIBLE here; nothing in
                            // this class hides them again, so a section with no ids keeps its
                            // layout visibility.
                            if (MatchSquads.team1PlayingXi.size() > 0) {
                                playingXiLabel.setVisibility(View.VISIBLE);
                                squadRecycler.setVisibility(View.VISIBLE);
                            }
                            if (MatchSquads.team1Bench.size() > 0) {
                                benchLabel.setVisibility(View.VISIBLE);
                                benchRecycler.setVisibility(View.VISIBLE);
                            }
                            // A squad entry joins the XI when its "id" is exactly equal, as a
                            // string, to an id in team1PlayingXi. Example: XI ["10","11"] and
                            // squad ids "10","12","11" in that order give squadPlayers 10 then 11,
                            // in response order. Cost is the squad size times the list size.
                            for (int i1 = 0; i1 < length; i1++) {
                                player = new SquadPlayer();
                                JSONObject squadObj = jsonArray.getJSONObject(i1);
                                if (MatchSquads.team1PlayingXi.size() > 0) {
                                    for (i = 0; i < MatchSquads.team1PlayingXi.size(); i++) {
                                        if (MatchSquads.team1PlayingXi.get(i).equals(squadObj.getString("id"))) {
                                            player.id = squadObj.getString("id");
                                            player.fName = squadObj.getString("f_name");
                                            player.image = squadObj.getString("image");
                                            player.role = squadObj.getString("role");
                                            player.style = squadObj.getString("style");

                                            // A new adapter and layout manager are set for each
                                            // matching player; the ones set for the last match are
                                            // left showing the full list in two vertical columns.
                                            squadPlayers.add(player);
                                            squadAdapter = new PlayerAdapter(squadPlayers, TeamplayerActivity.this);
                                            squadRecycler.setAdapter(squadAdapter);
                                            gridLayoutManager = new GridLayoutManager(TeamplayerActivity.this, 2, GridLayoutManager.VERTICAL, false);
                                            squadRecycler.setLayoutManager(gridLayoutManager);
                                        }
                                    }
                                }
                                // Bench membership is tested independently of the XI, so an id in
                                // both lists puts the same SquadPlayer object in both grids.
                                if (MatchSquads.team1Bench.size() > 0) {
                                    for (i = 0; i < MatchSquads.team1Bench.size(); i++) {
                                        if (MatchSquads.team1Bench.get(i).equals(squadObj.getString("id"))) {
                                            player.id = squadObj.getString("id");
                                            player.fName = squadObj.getString("f_name");
                                            player.image = squadObj.getString("image");
                                            player.role = squadObj.getString("role");
                                            player.style = squadObj.getString("style");

                                            benchPlayers.add(player);
                                            benchAdapter = new SquadAdapter(benchPlayers, TeamplayerActivity.this);
                                            benchRecycler.setAdapter(benchAdapter);
                                            gridLayoutManager = new GridLayoutManager(TeamplayerActivity.this, 2, GridLayoutManager.VERTICAL, false);
                                            benchRecycler.setLayoutManager(gridLayoutManager);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (team.equalsIgnoreCase("team2")) {
                        // Mirrors the team1 branch using team2PlayingXi and team2Bench.
                        if (MatchSquads.team2PlayingXi == null) {

                        } else if (matchInfo.equalsIgnoreCase("match2info")) {
                            if (MatchSquads.team2PlayingXi.size() > 0) {
                                playingXiLabel.setVisibility(View.VISIBLE);
                                squadRecycler.setVisibility(View.VISIBLE);
                            }
                            if (MatchSquads.team2Bench.size() > 0) {
                                benchLabel.setVisibility(View.VISIBLE);
                                benchRecycler.setVisibility(View.VISIBLE);
                            }
                            for (int i1 = 0; i1 < length; i1++) {
                                player = new SquadPlayer();
                                JSONObject squadObj = jsonArray.getJSONObject(i1);
                                if (MatchSquads.team2PlayingXi.size() > 0) {
                                    for (i = 0; i < MatchSquads.team2PlayingXi.size(); i++) {
                                        if (MatchSquads.team2PlayingXi.get(i).equals(squadObj.getString("id"))) {
                                            player.id = squadObj.getString("id");
                                            player.fName = squadObj.getString("f_name");
                                            player.image = squadObj.getString("image");
                                            player.role = squadObj.getString("role");
                                            player.style = squadObj.getString("style");

                                            squadPlayers.add(player);
                                            squadAdapter = new PlayerAdapter(squadPlayers, TeamplayerActivity.this);
                                            squadRecycler.setAdapter(squadAdapter);
                                            gridLayoutManager = new GridLayoutManager(TeamplayerActivity.this, 2, GridLayoutManager.VERTICAL, false);
                                            squadRecycler.setLayoutManager(gridLayoutManager);
                                        }
                                    }
                                }
                                if (MatchSquads.team2Bench.size() > 0) {
                                    for (i = 0; i < MatchSquads.team2Bench.size(); i++) {
                                        if (MatchSquads.team2Bench.get(i).equals(squadObj.getString("id"))) {
                                            player.id = squadObj.getString("id");
                                            player.fName = squadObj.getString("f_name");
                                            player.image = squadObj.getString("image");
                                            player.role = squadObj.getString("role");
                                            player.style = squadObj.getString("style");

                                            benchPlayers.add(player);
                                            benchAdapter = new SquadAdapter(benchPlayers, TeamplayerActivity.this);
                                            benchRecycler.setAdapter(benchAdapter);
                                            gridLayoutManager = new GridLayoutManager(TeamplayerActivity.this, 2, GridLayoutManager.VERTICAL, false);
                                            benchRecycler.setLayoutManager(gridLayoutManager);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Full-squad branch: every entry is added in response order, and
                        // benchPlayers stays empty.
                        squadRecycler.setVisibility(View.VISIBLE);
                        for (j = 0; j < length; j++) {
                            player = new SquadPlayer();
                            JSONObject squadObj = jsonArray.getJSONObject(j);
                            player.id = squadObj.getString("id");
                            player.fName = squadObj.getString("f_name");
                            player.image = squadObj.getString("image");
                            player.role = squadObj.getString("role");
                            player.style = squadObj.getString("style");

                            squadPlayers.add(player);
                            squadAdapter = new PlayerAdapter(squadPlayers, TeamplayerActivity.this);
                            squadRecycler.setAdapter(squadAdapter);
                            gridLayoutManager = new GridLayoutManager(TeamplayerActivity.this, 2, GridLayoutManager.VERTICAL, false);
                            squadRecycler.setLayoutManager(gridLayoutManager);
                        }

                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON stops parsing at that element. Rows already
                    // added stay in the lists, and the toast shows the parser's message.
                    e.printStackTrace();
                    Toast.makeText(TeamplayerActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Placed outside the try so the bar is hidden after both a parsed and a failed
                // response.
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof TimeoutError) {
                }
                // Every error type ends the same way here: the bar is hidden, and the lists keep
                // the rows from the last successful response.
                progressBar.setVisibility(View.GONE);
            }
        });
        // Tagged "string_req", the same tag used by StatusDetailActivity's request.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity; the item is still passed on to the superclass.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSquads();
    }
}
