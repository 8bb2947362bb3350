/*
 * Shows one match's live header (team names, flags, per-innings scores and status) above four
 * swipeable pages, and keeps it current by polling. onCreate reads the teams, flag URLs, match id
 * and type from the launching intent, builds the commentary URL, fills the header with
 * placeholders and schedules the poll. loadScorecard fetches the commentary JSON through the app's
 * shared request queue and rewrites the header views, the series fields and the static matchState
 * and timeDiff. Each poll tick also calls the static scoreRefresher and commentaryRefresher hooks
 * when they are set. A connectivity listener reloads on reconnect and shows a snackbar otherwise,
 * and back navigation tries an interstitial ad first.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.callbacks.Reloadable;
import quadenia.livecricket.livecricketscore.callbacks.Refreshable;
import quadenia.livecricket.livecricketscore.fragments.ScorecardFragment;
import quadenia.livecricket.livecricketscore.fragments.InfoFragment;
import quadenia.livecricket.livecricketscore.fragments.LiveScoreFragment;
import quadenia.livecricket.livecricketscore.fragments.OversFragment;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScorecardActivity extends AppCompatActivity {

    /**
     * The team names and flag URLs come from the intent and serve as fallbacks. The series fields
     * and the batting and bowling ids and names are filled only by a parsed response.
     * battingTeamId stays null until a response with a bat_team object arrives.
     */
    String team1Name, team2Name, team1FlagUrl, team2FlagUrl, matchId, baseUrl, commentaryUrl, seriesId, seriesName, battingTeamId, bowlingTeamId, battingTeamName, bowlingTeamName;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView backButton, team1Flag, team2Flag;
    TextView teamsNameView, statusText, team1NameView, team2NameView, team1ScoreView, team1ScoreS2View, team2ScoreView, team2ScoreS2View, team1OverView, team1OverS2View, team2OverView, team2OverS2View;
    /**
     * inningsCount starts at 0 and becomes 2 once either side reports two innings. Nothing sets it
     * back, so it holds across later polls. initialTabIndex 1 opens the Live page, the second page
     * added in setupViewPager.
     */
    int inningsCount, initialTabIndex = 1;
    /**
     * These are static so other screens can read them without a reference to this activity.
     * matchType is set in onCreate, and matchState and timeDiff are set in loadScorecard. timeDiff
     * keeps its last value when a header lacks that key.
     */
    public static String timeDiff = "",matchType,matchState;
    /**
     * Both hooks are called once per poll tick, and only when non-null.
     */
    public static Refreshable scoreRefresher;
    public static Reloadable commentaryRefresher;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper noInternetHelper;
    /** The five-second poll; it stops while the screen is stopped and starts again on return. */
    final Handler handler = new Handler();
    Runnable poll;

    /**
     * Runs only on API 21 and above, where Window.setStatusBarColor exists. Below that the window
     * keeps its default style.
     */
    public static void applyFullScreenStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }
    private InterstitialAd interstitialAd;
    @Override
    public void onBackPressed() {
        // The progress dialog is shown before the ad check. When an ad is loaded, it is shown and
        // its close listener dismisses the dialog, performs the normal back action and finishes.
        // When no ad is loaded, the same steps run at once.
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Advertisement....");
        progressDialog.show();

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Requests a fresh ad on the same object as soon as the current one closes.
                    interstitialAd.loadAd(new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build());

                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // The qualified super is needed inside the anonymous listener to reach the
                        // activity's own back handling rather than the listener's.
                        FullScorecardActivity.super.onBackPressed();

                    }

                    finish();
                }
            });
        } else {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
                super.onBackPressed();
            }

            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyFullScreenStyle(FullScorecardActivity.this);
        setContentView(R.layout.activity_scorcard);

        // The ad is requested at creation so it has time to load before a back press. If it is
        // still loading then, back skips it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build());



        noInternetHelper = new SnackbarHelper();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        team1Name = getIntent().getStringExtra("t1name");
        team2Name = getIntent().getStringExtra("t2name");
        setTitle(team1Name+" Vs "+team2Name);

        team1FlagUrl = getIntent().getStringExtra("flag1");
        team2FlagUrl = getIntent().getStringExtra("flag2");

        matchId = getIntent().getStringExtra("match_id");
        matchType = getIntent().getStringExtra("type");

        try {
            // If decryption throws, the exception is only printed, and baseUrl and commentaryUrl
            // stay null. The commentary URL is the decrypted base followed by the match id and
            // "/commentary", so match id "123" gives base + "123/commentary".
            baseUrl = AesDecryptor.decrypt("e12/uvYXqEzzRhNOnL26tL1KnqfQ3ubBCqAEPx4O4ugCDXz+rwjhivhmPSQ/4XN8", AesDecryptor.SECRET_KEY);
            commentaryUrl = baseUrl+matchId+"/commentary";
            Log.e("commentary_url" , ""+commentaryUrl);

        }catch (Exception e){
            e.printStackTrace();
        }
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        // The adapter must be set before setCurrentItem and before setupWithViewPager, so that the
        // tabs take their titles from getPageTitle and the pager can select index 1.
        setupViewPager(viewPager);

        viewPager.setCurrentItem(initialTabIndex);

        tabLayout.setupWithViewPager(viewPager);

        backButton = findViewById(R.id.iv_back);
        teamsNameView = findViewById(R.id.tv_teams_name);
        teamsNameView.setText(team1Name+" Vs "+team2Name);
        team1Flag = findViewById(R.id.iv_t1img);
        team2Flag = findViewById(R.id.iv_t2img);
        team1NameView = findViewById(R.id.tv_t1name);
        team2NameView = findViewById(R.id.tv_t2name);
        team1ScoreView = findViewById(R.id.tv_t1score);
        // These placeholders stay until the first response fills the score and over views.
        team1ScoreView.setText("--- / --");
        team1ScoreS2View = findViewById(R.id.tv_t1score_s2);
        team2ScoreView = findViewById(R.id.tv_t2score);
        team2ScoreView.setText("--- / --");
        team2ScoreS2View = findViewById(R.id.tv_t2score_s2);
        team1OverView = findViewById(R.id.tv_t1over);
        team1OverView.setText("( -- )");
        team1OverS2View = findViewById(R.id.tv_t1over_s2);
        team2OverS2View = findViewById(R.id.tv_t2over_s2);
        team2OverView = findViewById(R.id.tv_t2over);
        team2OverView.setText("( -- )");
        statusText = findViewById(R.id.tv_status);

        // The intent's flag URLs are shown first. A response with bat_team or bow_team replaces
        // them with flags built from the team ids.
        Glide.with(FullScorecardActivity.this).load(team1FlagUrl).into(team1Flag);
        Glide.with(FullScorecardActivity.this).load(team2FlagUrl).into(team2Flag);
        team1NameView.setText(team1Name);
        team2NameView.setText(team2Name);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow finishes directly, so it bypasses the interstitial flow
                // in onBackPressed.
                finish();
            }
        });

        // Reload the score and notify the pages every five seconds
        // The first run is five seconds after onCreate, not immediately; onResume covers the first
        // load. Each run reposts itself, so the next run starts five seconds after the previous
        // one finished.
        handler.postDelayed(poll = new Runnable() {
            @Override
            public void run() {

                loadScorecard();

                if (scoreRefresher != null) {
                    scoreRefresher.refresh();
                }

                if (commentaryRefresher != null) {
                    commentaryRefresher.reload();
                }

                handler.postDelayed(this, 5000);
            }
        }, 5000);
        // The listener is registered on a shared singleton checker. A reconnect triggers an
        // immediate load outside the five-second cycle.
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    loadScorecard();
                } else {
                    noInternetHelper.show(coordinatorLayout);
                }
            }
        });

    }

    /**
     * The order of addFragment calls fixes the page indices: 0 Info, 1 Live, 2 Scorecard, 3 Overs.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new InfoFragment(), "Info");
        adapter.addFragment(new LiveScoreFragment(), "Live");
        adapter.addFragment(new ScorecardFragment(), "Scorecard");
        adapter.addFragment(new OversFragment(), "Overs");
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps pages and titles in two parallel lists filled only by addFragment, so index i in both
     * lists always refers to the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Volley delivers the response on the main thread, so the views are set directly in the
     * listener. Any absent key makes getString or getJSONObject throw JSONException, which is
     * caught. Views updated before that point keep their new values. The error listener is empty,
     * so a failed request leaves the header unchanged.
     */
    public void loadScorecard() {

        StringRequest request = new StringRequest(Request.Method.GET, commentaryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    // These two keys are read unconditionally, so a response without them stops
                    // the whole parse before the header is touched.
                    seriesId = object.getString("series_id");
                    seriesName = object.getString("series_name");

                    if (object.has("header")) {
                        JSONObject headerObject = object.getJSONObject("header");
                        String status = headerObject.getString("status");
                        matchState = headerObject.getString("state");
                        statusText.setText(status);

                        if (headerObject.has("timeDiff")){
                            timeDiff = headerObject.getString("timeDiff");
                        }

                        Log.e("temp_hours", timeDiff);
                    }

                    // The batting side always goes in the team1 row, whichever intent team it is.
                    if (object.has("bat_team")) {
                        JSONObject bat_team = object.getJSONObject("bat_team");
                        battingTeamId = bat_team.getString("id");

                        String _url = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + battingTeamId + "_50.png";

                        Glide.with(getApplicationContext()).load(_url).into(team1Flag);

                        battingTeamName = bat_team.getString("name");
                        team1NameView.setText(battingTeamName);

                        JSONArray team1Array = bat_team.getJSONArray("innings");

                        // With one innings, the main row shows it. With two, index 0 goes to the
                        // main row and index 1 to the S2 row. For example, [{score 250, wkts 10,
                        // overs 90.2}, {score 120, wkts 3, overs 40}] shows "250 / 10" "( 90.2 )"
                        // and below it "120 / 3" "( 40 )". Three or more entries match neither
                        // branch, so the views keep their previous text.
                        if (team1Array.length() > 0) {
                            if (team1Array.length() == 1) {
                                JSONObject object1 = team1Array.getJSONObject(team1Array.length() - 1);

                                String runs1 = object1.getString("score");
                                String wkts1 = object1.getString("wkts");
                                String overs1 = object1.getString("overs");

                                team1ScoreView.setText(runs1+" / "+wkts1);
                                team1OverView.setText("( "+overs1+" )");

                                // Once inningsCount is 2, from either side on any earlier poll,
                                // the S2 row stays visible even though only one innings is written
                                // here.
                                if (inningsCount == 2){
                                    team1ScoreS2View.setVisibility(View.VISIBLE);
                                    team1OverS2View.setVisibility(View.VISIBLE);
                                }else {
                                    team1ScoreS2View.setVisibility(View.GONE);
                                    team1OverS2View.setVisibility(View.GONE);
                                }

                            } else if (team1Array.length() == 2) {

                                inningsCount = 2;
                                team1ScoreS2View.setVisibility(View.VISIBLE);
                                team1OverS2View.setVisibility(View.VISIBLE);

                                JSONObject object1 = team1Array.getJSONObject(team1Array.length() - 1);
                                String runs1 = object1.getString("score");
                                String wkts1 = object1.getString("wkts");
                                String overs1 = object1.getString("overs");
                                team1ScoreS2View.setText(runs1+" / "+wkts1);
                                team1OverS2View.setText("( "+overs1+" )");

                                JSONObject object2 = team1Array.getJSONObject(team1Array.length() - 2);
                                String runs2 = object2.getString("score");
                                String wkts2 = object2.getString("wkts");
                                String overs2 = object2.getString("overs");
                                team1ScoreView.setText(runs2+" / "+wkts2);
                                team1OverView.setText("( "+overs2+" )");
                            }
                        } else {

                            team1ScoreS2View.setVisibility(View.GONE);
                            team1OverS2View.setVisibility(View.GONE);

                        }
                    } else {

                        // Without a batting side in the response, the row falls back to the
                        // intent's first team.
                        Glide.with(getApplicationContext()).load(team1FlagUrl).into(team1Flag);
                        team1NameView.setText(team1Name);
                    }

                    // battingTeamId is a field, so after the first bat_team response it stays
                    // non-null even if later responses lack bat_team. The name checks compare
                    // against the intent's team names.
                    if (battingTeamId == null) {
                        team2NameView.setText(team2Name);

                    } else if (battingTeamName.equals(team1Name)) {
                        team1NameView.setText(team1Name);

                    } else if (battingTeamName.equals(team2Name)) {
                        // When the batting side matches the intent's second team, the team2 row
                        // gets the first team's name and flag. The bow_team block below overwrites
                        // both when that key is present.
                        team2NameView.setText(team1Name);
                        String _url = team1FlagUrl;
                        Glide.with(getApplicationContext()).load(_url).into(team2Flag);
                    }

                    if (object.has("bow_team")) {

                        JSONObject bow_team = object.getJSONObject("bow_team");

                        bowlingTeamId = bow_team.getString("id");

                        String _url = "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + bowlingTeamId + "_50.png";

                        Glide.with(getApplicationContext()).load(_url).into(team2Flag);

                        bowlingTeamName = bow_team.getString("name");
                        team2NameView.setText(bowlingTeamName);

                        JSONArray team2Array = bow_team.getJSONArray("innings");

                        if (team2Array.length() > 0) {
                            if (team2Array.length() == 1) {

                                JSONObject object2 = team2Array.getJSONObject(team2Array.length() - 1);

                                String runs2 = object2.getString("score");
                                String wkts2 = object2.getString("wkts");
                                String overs2 = object2.getString("overs");

                                team2ScoreView.setText(runs2+" / "+wkts2);
                                team2OverView.setText("( "+overs2+" )");

                                // When a two-innings match has only one bowling-side innings, that
                                // score moves to the S2 row and the main row goes back to
                                // placeholders. For example, inningsCount 2 with [{score 180, wkts
                                // 10, overs 60}] shows "180 / 10" in S2 and "--- / --" above it.
                                if (inningsCount == 2){
                                    team2ScoreS2View.setVisibility(View.VISIBLE);
                                    team2OverS2View.setVisibility(View.VISIBLE);
                                    team2ScoreS2View.setText(runs2+" / "+wkts2);
                                    team2OverS2View.setText("( "+overs2+" )");

                                    team2ScoreView.setText("--- / --");
                                    team2OverView.setText("( -- )");
                                }else {
                                    team2ScoreS2View.setVisibility(View.GONE);
                                    team2OverS2View.setVisibility(View.GONE);
                                }

                            } else if (team2Array.length() == 2) {

                                // Two bowling-side innings use the same layout as the batting
                                // side: index 0 in the main row and index 1 in the S2 row.
                                inningsCount = 2;
                                team2ScoreS2View.setVisibility(View.VISIBLE);
                                team2OverS2View.setVisibility(View.VISIBLE);

                                JSONObject object1 = team2Array.getJSONObject(team2Array.length() - 1);
                                String runs1 = object1.getString("score");
                                String wkts1 = object1.getString("wkts");
                                String overs1 = object1.getString("overs");
                                team2ScoreS2View.setText(runs1+" / "+wkts1);
                                team2OverS2View.setText("( "+overs1+" )");

                                JSONObject object2 = team2Array.getJSONObject(team2Array.length() - 2);
                                String runs2 = object2.getString("score");
                                String wkts2 = object2.getString("wkts");
                                String overs2 = object2.getString("overs");
                                team2ScoreView.setText(runs2+" / "+wkts2);
                                team2OverView.setText("( "+overs2+" )");

                            }
                        } else {

                            // With an empty innings array, only the S2 row is hidden. The main row
                            // keeps whatever text it already had.
                            team2ScoreS2View.setVisibility(View.GONE);
                            team2OverS2View.setVisibility(View.GONE);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // The tag groups this request under "string_req" in the app-wide queue.
        AppController.getInstance().addToRequestQueue(request, "string_req");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.match_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // None of these branches return early, so every selection still reaches the superclass
        // handler.
        if (id == android.R.id.home) {
            finish();
        }

        // Both series entries require a non-empty series id and name. These are set only by a
        // parsed response, so before that a tap does nothing.
        if (id == R.id.mseries_page) {
            if (seriesId != null && seriesName != null && !seriesId.isEmpty() && !seriesName.isEmpty()){
                Intent i = new Intent(FullScorecardActivity.this, SeriesActivity.class);
                i.putExtra("series_id",seriesId);
                i.putExtra("series_name",seriesName);
                startActivity(i);
            }
        }

        if (id == R.id.mpoint_table) {
            if (seriesId != null && seriesName != null && !seriesId.isEmpty() && !seriesName.isEmpty()){
                Intent i = new Intent(FullScorecardActivity.this, SeriesActivity.class);
                i.putExtra("series_id",seriesId);
                i.putExtra("series_name",seriesName);
                // The points-table entry differs from the series entry only by this position extra
                // of 3 passed to SeriesActivity.
                i.putExtra("position",3);
                startActivity(i);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first launch. This gives an
        // immediate load well before the first poll tick.
        loadScorecard();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop, so this repost pairs with the removal there. A first
        // start goes through onCreate's post alone, so the runnable is not queued twice.
        handler.postDelayed(poll, 5000);
    }

    @Override
    protected void onStop() {
        // Removing the runnable stops the reposting chain, because run only reschedules itself
        // when it actually executes.
        handler.removeCallbacks(poll);
        super.onStop();
    }
}
