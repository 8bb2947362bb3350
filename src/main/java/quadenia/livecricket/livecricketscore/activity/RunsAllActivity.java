/*
 * Lists one kind of batting record, chosen by the "type" intent extra, for the T20, Test and ODI
 * formats, switched by three text-view tabs. onCreate reads the extras, reveals the header column
 * that fits the record type, builds seriesUrl from a decrypted base address plus that type, and
 * registers the connectivity and tab listeners. Each fetch method sends the same GET through the
 * app's Volley queue and parses one array of the response's "series-stats" object into BowlingStat
 * rows in the shared players list, which backs a BattingRecordAdapter. selectedFetch holds the
 * last tapped tab's fetch, and onResume reruns it.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import quadenia.livecricket.livecricketscore.adapter.BattingRecordAdapter;
import quadenia.livecricket.livecricketscore.model.BowlingStat;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its views, URL and listeners are all set up in onCreate, which finishes before onResume starts
 * the first fetch.
 */
public class RunsAllActivity extends AppCompatActivity {
    /**
     * Shows the no-connection message in coordinatorLayout when the connectivity listener reports
     * a loss.
     */
    SnackbarHelper connectionSnackbar;

    RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Shared by all three fetches; each response clears it and refills it, and every adapter built
     * in the parse loops gets this same list object.
     */
    public ArrayList<BowlingStat> players = new ArrayList<>();

    RelativeLayout coordinatorLayout;
    /**
     * Null until a response adds its first row. The list only becomes non-empty right after this
     * field is assigned, so it is never null while players.size() is above zero.
     */
    BattingRecordAdapter statsAdapter;
    /** The fetch of the tab last tapped, which onResume repeats. T20 is the first tab shown. */
    Runnable selectedFetch = this::fetchT20Stats;

    /**
     * The row being filled inside a parse loop; a new object is put here for each array element.
     */
    BowlingStat currentPlayer;

    /**
     * seriesUrl is baseUrl + statsType + "/overallseasons/all", so a "mostSixes" type gives
     * baseUrl + "mostSixes/overallseasons/all". It stays null if decryption in onCreate throws.
     * All three formats request this one URL.
     */
    String baseUrl, statsType,seriesUrl;

    String header;
    /**
     * Used as tabs; the tapped one keeps the white-on-new_bg style set by resetTabColors, and the
     * other two are repainted textColor on white.
     */
    TextView testTab, odiTab, t20Tab;

    ProgressBar progressBar;

    /**
     * Optional header columns inside secondLayout; onCreate makes at most one of them visible for
     * the record type.
     */
    TextView textView50s, textView100s, textView4s, textView6s, textView90s, strikeRateTextView;

    /**
     * highScoreLayout is the header for the "highestScore" type and secondLayout the header for
     * every other type; onCreate makes one of them visible.
     */
    LinearLayout secondLayout, highScoreLayout;

    private ProgressBar adProgressBar;
    TextView adsTextView;

    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adView.loadAd(adRequestBuilder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only acts on API 21 and up; the system-bar-backgrounds flag has to be set for the status bar
     * color to be applied.
     */
    public static void applyGradientTheme(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_theme);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyGradientTheme(this);
        setContentView(R.layout.activity_battingrun);
        connectionSnackbar = new SnackbarHelper();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        progressBar = findViewById(R.id.progressBar);
        // Both extras are read without a default; statsType is dereferenced by equals() and the
        // switch below, so the launching intent must supply "type".
        statsType = getIntent().getStringExtra("type");
        header = getIntent().getStringExtra("header");

        // No toolbar is installed here, so the window's theme must provide the action bar that
        // these calls configure.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The action bar gets the same gradient drawable that applyGradientTheme sets as the
        // window background.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_theme));
        getSupportActionBar().setTitle(header);
        secondLayout = findViewById(R.id.ll_second);
        highScoreLayout = findViewById(R.id.ll_highscore);
        strikeRateTextView = findViewById(R.id.tv_sr);
        textView100s = findViewById(R.id.tv_100s);
        textView50s = findViewById(R.id.tv_50s);
        textView4s = findViewById(R.id.tv_4s);
        textView6s = findViewById(R.id.tv_6s);
        textView90s = findViewById(R.id.tv_90s);
        adProgressBar = findViewById(R.id.progreesBar_ads);
        adsTextView = findViewById(R.id.text_ads_fb);
        setupBannerAd();
        // Show the header column that matches the requested record type
        if (statsType.equals("highestScore")) {
            highScoreLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
        } else {
            secondLayout.setVisibility(View.VISIBLE);
            switch (statsType) {
                case "mostRuns": {
                    strikeRateTextView.setVisibility(View.VISIBLE);
                    break;
                }
                case "mostHundreds": {
                    textView100s.setVisibility(View.VISIBLE);
                    break;
                }
                case "mostFifties": {
                    textView50s.setVisibility(View.VISIBLE);
                    break;
                }
                case "mostFours": {
                    textView4s.setVisibility(View.VISIBLE);
                    break;
                }
                case "mostSixes": {
                    textView6s.setVisibility(View.VISIBLE);
                    break;
                }
                case "mostNineties": {
                    textView90s.setVisibility(View.VISIBLE);
                    break;
                }
                case "highestAvg": {
                    strikeRateTextView.setVisibility(View.VISIBLE);
                    break;
                }
                case "highestSr": {
                    strikeRateTextView.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }

        testTab = findViewById(R.id.tv_test);
        odiTab = findViewById(R.id.tv_odi);
        t20Tab = findViewById(R.id.tv_t20);


        recyclerView = findViewById(R.id.rv_data);

        // Tells the RecyclerView that adapter changes do not alter its own size, which lets it
        // skip relayout of itself when rows change.
        recyclerView.setHasFixedSize(true);


        try {
            // The base address is decrypted at runtime with AesDecryptor.SECRET_KEY. Any exception
            // is only printed, which leaves baseUrl and seriesUrl null for every later fetch.
            baseUrl = AesDecryptor.decrypt("c/pUEOKguB9FMlTOBWFXygHOiP0U/I9bOmKLeo7gA/Z5ZaJFHR3DLRabYoFIwXryb4u2UYDVQjnxCuoiLJvM0V==", AesDecryptor.SECRET_KEY);
            seriesUrl = baseUrl + statsType + "/overallseasons/all";
            Log.e("seurl", "" + seriesUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Regaining connectivity always reloads T20, whatever tab is selected, and does not change
        // selectedFetch; losing it only shows the snackbar and leaves the list in place.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean availableNow) {
                if (availableNow) {
                    fetchT20Stats();
                } else {
                    connectionSnackbar.showNoConnection(coordinatorLayout);
                }
            }
        });


        // Each tab handler follows the same order: start the fetch, record it in selectedFetch for
        // onResume, set all three tabs to the highlighted style with resetTabColors, then repaint
        // the other two. Tapping Test, for example, leaves Test white on new_bg and ODI and T20 in
        // textColor on white.
        testTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTestStats();
                selectedFetch = RunsAllActivity.this::fetchTestStats;

                resetTabColors();
                odiTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                odiTab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                t20Tab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                t20Tab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        });

        odiTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                fetchOdiStats();
                selectedFetch = RunsAllActivity.this::fetchOdiStats;

                resetTabColors();

                t20Tab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                t20Tab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                testTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                testTab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));


            }
        });

        // T20 is also the fetch that selectedFetch starts with, so tapping it restores the
        // first-shown state.
        t20Tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                fetchT20Stats();
                selectedFetch = RunsAllActivity.this::fetchT20Stats;

                resetTabColors();

                testTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                testTab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                odiTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                odiTab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

            }
        });

    }


    /**
     * The only fetch that uses progressBar: it is shown before queueing and hidden at the end of
     * both the response and the error handler.
     */
    public void fetchT20Stats() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                seriesUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // players is cleared when the response arrives. The same list is handed to the
                // adapter, so every tab shares it.
                if (players.size() > 0) {
                    // statsAdapter is non-null here by the rule on that field. Clearing and
                    // notifying before parsing means a response whose top-level parse fails leaves
                    // an empty list rather than the previous tab's rows.
                    players.clear();
                    statsAdapter.notifyDataSetChanged();
                }
                try {

                    // A JSONException from here on, such as a missing "series-stats" object, "T20"
                    // array, "Id" or "name", ends the loop; rows added before it stay in players,
                    // and the progress bar is still hidden below.
                    JSONObject obj = new JSONObject(response);

                    JSONObject seriesStats = obj.getJSONObject("series-stats");

                    // Array keys differ per format: "T20" here, "Test" and "Odi" in the other two
                    // fetches.
                    JSONArray data = seriesStats.getJSONArray("T20");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject currentValue = data.getJSONObject(i);

                        currentPlayer = new BowlingStat();


                        // Id and name are read with getString and are required; every other field
                        // is optional and guarded by has().
                        currentPlayer.id = currentValue.getString("Id");
                        currentPlayer.name = currentValue.getString("name");

                        // Each if/else-if pair fills at most one field, preferring the first key.
                        // A row with Id, name, "highestscore":"200", "balls":"150", "sr":"133.3"
                        // and "fours":"20" has no matches, innings, runs or avg, so it sets
                        // highestScore 200, balls 150, highScoreStrikeRate 133.3 and
                        // highScoreFours 20, then strikeRate 133.3 in the last chain.
                        if (currentValue.has("matches"))
                            currentPlayer.matches = currentValue.getString("matches");

                        else if (currentValue.has("highestscore")) {
                            currentPlayer.highestScore = currentValue.getString("highestscore");

                        }


                        if (currentValue.has("innings"))
                            currentPlayer.innings = currentValue.getString("innings");

                        else if (currentValue.has("balls")) {
                            currentPlayer.balls = currentValue.getString("balls");
                        }


                        if (currentValue.has("runs")) {
                            currentPlayer.runs = currentValue.getString("runs");
                        } else if (currentValue.has("sr")) {
                            currentPlayer.highScoreStrikeRate = currentValue.getString("sr");
                        }


                        if (currentValue.has("avg")) {
                            currentPlayer.average = currentValue.getString("avg");
                        } else if (currentValue.has("fours")) {
                            currentPlayer.highScoreFours = currentValue.getString("fours");
                        }


                        // Only the first present key in the order sr, hundreds, fifties, fours,
                        // sixes, nineties is stored; a row with "hundreds" and "fifties" but no
                        // "sr" fills hundreds only.
                        if (currentValue.has("sr")) {
                            currentPlayer.strikeRate = currentValue.getString("sr");
                        } else if (currentValue.has("hundreds")) {
                            currentPlayer.hundreds = currentValue.getString("hundreds");
                        } else if (currentValue.has("fifties")) {
                            currentPlayer.fifties = currentValue.getString("fifties");
                        } else if (currentValue.has("fours")) {
                            currentPlayer.fours = currentValue.getString("fours");
                        } else if (currentValue.has("sixes")) {
                            currentPlayer.sixes = currentValue.getString("sixes");
                        } else if (currentValue.has("nineties")) {
                            currentPlayer.nineties = currentValue.getString("nineties");
                        } else if (currentValue.has("sixes")) {
                            currentPlayer.highScoreSixes = currentValue.getString("sixes");
                        }


                        // A new adapter and vertical layout manager are attached on every pass,
                        // each over the same players list, so after the loop the view shows all
                        // parsed rows. With an empty array none is built, and the earlier adapter,
                        // already notified of the clear, stays attached.
                        players.add(currentPlayer);
                        statsAdapter = new BattingRecordAdapter(players, RunsAllActivity.this);
                        recyclerView.setAdapter(statsAdapter);
                        layoutManager = new LinearLayoutManager(RunsAllActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached whether parsing succeeded or threw, since the catch is inside this
                // handler.
                progressBar.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Every error type ends the same way: only the progress bar is hidden, and players
                // and the list keep what they had.
                if (error instanceof NetworkError || error instanceof ServerError) {
                }
                if (error instanceof TimeoutError) {
                }

                progressBar.setVisibility(View.GONE);


            }

        });

        // Queued on the app-wide Volley queue under the tag "string_req", shared by all three
        // fetches; Volley delivers both callbacks on the main thread, so they can touch views
        // directly.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Same request, URL and parsing rules as fetchT20Stats, but it reads the "Test" array and
     * never shows or hides progressBar.
     */
    public void fetchTestStats() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                seriesUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (players.size() > 0) {
                    players.clear();
                    statsAdapter.notifyDataSetChanged();
                }
                try {

                    JSONObject obj = new JSONObject(response);

                    JSONObject seriesStats = obj.getJSONObject("series-stats");

                    JSONArray data = seriesStats.getJSONArray("Test");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject currentValue = data.getJSONObject(i);

                        currentPlayer = new BowlingStat();


                        currentPlayer.id = currentValue.getString("Id");
                        currentPlayer.name = currentValue.getString("name");

                        if (currentValue.has("matches"))
                            currentPlayer.matches = currentValue.getString("matches");

                        else if (currentValue.has("highestscore")) {
                            currentPlayer.highestScore = currentValue.getString("highestscore");
                        }


                        if (currentValue.has("innings"))
                            currentPlayer.innings = currentValue.getString("innings");

                        else if (currentValue.has("balls")) {
                            currentPlayer.balls = currentValue.getString("balls");
                        }


                        if (currentValue.has("runs")) {
                            currentPlayer.runs = currentValue.getString("runs");
                        } else if (currentValue.has("sr")) {
                            currentPlayer.highScoreStrikeRate = currentValue.getString("sr");
                        }


                        if (currentValue.has("avg")) {
                            currentPlayer.average = currentValue.getString("avg");
                        } else if (currentValue.has("fours")) {
                            currentPlayer.highScoreFours = currentValue.getString("fours");
                        }


                        if (currentValue.has("sr")) {
                            currentPlayer.strikeRate = currentValue.getString("sr");
                        } else if (currentValue.has("hundreds")) {
                            currentPlayer.hundreds = currentValue.getString("hundreds");
                        } else if (currentValue.has("fifties")) {
                            currentPlayer.fifties = currentValue.getString("fifties");
                        } else if (currentValue.has("fours")) {
                            currentPlayer.fours = currentValue.getString("fours");
                        } else if (currentValue.has("sixes")) {
                            currentPlayer.sixes = currentValue.getString("sixes");
                        } else if (currentValue.has("nineties")) {
                            currentPlayer.nineties = currentValue.getString("nineties");
                        } else if (currentValue.has("sixes")) {
                            currentPlayer.highScoreSixes = currentValue.getString("sixes");
                        }


                        players.add(currentPlayer);
                        statsAdapter = new BattingRecordAdapter(players, RunsAllActivity.this);
                        recyclerView.setAdapter(statsAdapter);
                        layoutManager = new LinearLayoutManager(RunsAllActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed; rows added before it stay on screen.
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors leave players and the list unchanged, and no message is shown.
                if (error instanceof NetworkError || error instanceof ServerError) {
                }
                if (error instanceof TimeoutError) {
                }

            }

        });

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }


    /**
     * Same as fetchTestStats except that it reads the "Odi" array; JSONObject key lookups are
     * case-sensitive, so the key must match the response exactly.
     */
    public void fetchOdiStats() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                seriesUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (players.size() > 0) {
                    players.clear();
                    statsAdapter.notifyDataSetChanged();
                }
                try {

                    JSONObject obj = new JSONObject(response);

                    JSONObject seriesStats = obj.getJSONObject("series-stats");

                    JSONArray data = seriesStats.getJSONArray("Odi");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject currentValue = data.getJSONObject(i);

                        currentPlayer = new BowlingStat();


                        currentPlayer.id = currentValue.getString("Id");
                        currentPlayer.name = currentValue.getString("name");

                        if (currentValue.has("matches"))
                            currentPlayer.matches = currentValue.getString("matches");

                        else if (currentValue.has("highestscore")) {
                            currentPlayer.highestScore = currentValue.getString("highestscore");

                        }


                        if (currentValue.has("innings"))
                            currentPlayer.innings = currentValue.getString("innings");

                        else if (currentValue.has("balls")) {
                            currentPlayer.balls = currentValue.getString("balls");
                        }


                        if (currentValue.has("runs")) {
                            currentPlayer.runs = currentValue.getString("runs");
                        } else if (currentValue.has("sr")) {
                            currentPlayer.highScoreStrikeRate = currentValue.getString("sr");
                        }


                        if (currentValue.has("avg")) {
                            currentPlayer.average = currentValue.getString("avg");
                        } else if (currentValue.has("fours")) {
                            currentPlayer.highScoreFours = currentValue.getString("fours");
                        }


                        if (currentValue.has("sr")) {
                            currentPlayer.strikeRate = currentValue.getString("sr");
                        } else if (currentValue.has("hundreds")) {
                            currentPlayer.hundreds = currentValue.getString("hundreds");
                        } else if (currentValue.has("fifties")) {
                            currentPlayer.fifties = currentValue.getString("fifties");
                        } else if (currentValue.has("fours")) {
                            currentPlayer.fours = currentValue.getString("fours");
                        } else if (currentValue.has("sixes")) {
                            currentPlayer.sixes = currentValue.getString("sixes");
                        } else if (currentValue.has("nineties")) {
                            currentPlayer.nineties = currentValue.getString("nineties");
                        } else if (currentValue.has("sixes")) {
                            currentPlayer.highScoreSixes = currentValue.getString("sixes");
                        }


                        players.add(currentPlayer);
                        statsAdapter = new BattingRecordAdapter(players, RunsAllActivity.this);
                        recyclerView.setAdapter(statsAdapter);
                        layoutManager = new LinearLayoutManager(RunsAllActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NetworkError || error instanceof ServerError) {
                }
                if (error instanceof TimeoutError) {
                }

            }

        });

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow closes the activity, as enabled by setDisplayHomeAsUpEnabled
        // in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts all three tabs in the highlighted style. Each tab handler calls it first and then
     * repaints the two unselected tabs, so calling it alone would leave every tab looking
     * selected.
     */
    public void resetTabColors() {

        testTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        testTab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.new_bg));

        odiTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        odiTab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.new_bg));

        t20Tab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        t20Tab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.new_bg));
    }

    /**
     * Also runs right after onCreate on first start, so T20 is requested here in addition to the
     * connectivity callback. It runs again every time the activity resumes.
     * Later resumes fetch the tab that was last tapped, so the list stays in step with the tabs.
     */
    @Override
    public void onResume() {
        super.onResume();
        // When the connectivity callback also fetches T20, the rows still do not double: each
        // response clears players before adding, and responses are handled one at a time on the
        // main thread.
        selectedFetch.run();
    }

}
