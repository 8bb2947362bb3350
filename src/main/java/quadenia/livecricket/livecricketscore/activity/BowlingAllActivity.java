/*
 * Shows a bowling statistics leaderboard picked by the "type" and "header" intent extras, with
 * Test, ODI and T20 tabs. onCreate binds the views, reveals the column headers that fit the type,
 * and builds one request URL from a decrypted base plus the type. It then registers a connectivity
 * listener that loads the T20 list each time the device reports being online. Each of the three
 * loaders sends a Volley GET to that same URL and reads a different array ("Test", "Odi" or "T20")
 * under "series-stats", refilling the shared stats list that the adapter displays. Tab taps call a
 * loader and then recolour the three tabs.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.adapter.BattingRecordAdapter2;
import quadenia.livecricket.livecricketscore.model.BowlingStat;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BowlingAllActivity extends AppCompatActivity {
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by all three loaders and handed to every adapter they create. Each response clears it
     * before refilling, so it holds the rows of one response at a time. Non-empty only after a
     * loop iteration has also assigned adapter, which is why the clear step can call
     * adapter.notifyDataSetChanged() without a null check.
     */
    public ArrayList<BowlingStat> stats = new ArrayList<>();
    ProgressBar progressBar;
    RelativeLayout coordinatorLayout;
    SnackbarHelper networkSnackbar;
    String baseUrl, requestUrl, type, header;

    RecyclerView recyclerView;
    TextView matchView,
            versusView,
            oversView,
            inningsView,
            wicketsView,
            ecoView,
            fiveWktView,
            runsView,
            econView,
            avgView,
            wicket1View,
            bbwView,
            eco2View,
            srView,
            testView,
            odiView,
            t20View;

    BattingRecordAdapter2 adapter;
    /**
     * Scratch slot for the row being parsed. Each loop iteration replaces it with a fresh
     * BowlingStat before adding it to stats, so rows already in the list are never overwritten by
     * later ones.
     */
    BowlingStat currentStat;

    @Override
    public void onBackPressed() {
        // The extra finish() closes the activity even if the superclass handling chose not to.
        super.onBackPressed();
        finish();
    }

    private ProgressBar adsProgressBar;
    TextView adsFbText;

    /**
     * Requests one banner for adView and sets its visibility from the outcome: GONE on failure so
     * the empty slot takes no space, VISIBLE once an ad has loaded.
     */
    private void initAds() {

        final AdView adView = findViewById(R.id.adView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Marks the device with this id as a test device, so it is served test ads rather than
        // live ones.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adView.loadAd(adRequestBuilder.build());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static so any activity can reuse it. Below API 21 it does nothing, because setStatusBarColor
     * and the system-bar flag exist only from that level. The flag must be added for the status
     * bar colour to take effect.
     */
    public static void setStatusBarTheme(Activity pActivity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = pActivity.getWindow();
            Drawable drawable = pActivity.getResources().getDrawable(R.drawable.gradient_theme);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(pActivity.getResources().getColor(R.color.colorPrimary));
            window.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the window background and status bar colour are in place
        // when the layout is inflated.
        setStatusBarTheme(BowlingAllActivity.this);

        setContentView(R.layout.activity_bowlingwkt);

        adsProgressBar = findViewById(R.id.progreesBar_ads);
        adsFbText = findViewById(R.id.text_ads_fb);
        initAds();

        networkSnackbar = new SnackbarHelper();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        progressBar = findViewById(R.id.progressBar);

        // type must be present: the switch below on a null String throws NullPointerException. It
        // also forms part of requestUrl.
        type = getIntent().getStringExtra("type");
        header = getIntent().getStringExtra("header");

        // Relies on the activity theme supplying an action bar; getSupportActionBar() returns null
        // otherwise and every call here would fail.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_theme));
        getSupportActionBar().setTitle(header);


        matchView = findViewById(R.id.tv_match);
        versusView = findViewById(R.id.tv_vs);
        oversView = findViewById(R.id.tv_over);
        inningsView = findViewById(R.id.tv_inng);
        wicketsView = findViewById(R.id.tv_wicket);
        ecoView = findViewById(R.id.tv_eco);

        fiveWktView = findViewById(R.id.tv_5wkt);
        runsView = findViewById(R.id.tv_run);
        econView = findViewById(R.id.tv_econ);
        avgView = findViewById(R.id.tv_avg);

        wicket1View = findViewById(R.id.tv_wicket1);
        bbwView = findViewById(R.id.tv_bbw);
        eco2View = findViewById(R.id.tv_eco2);
        srView = findViewById(R.id.tv_sr);

        testView = findViewById(R.id.tv_test);
        odiView = findViewById(R.id.tv_odi);
        t20View = findViewById(R.id.tv_t20);


        recyclerView = (RecyclerView) findViewById(R.id.rv_data);
        // The list's own size does not change with its contents, which lets RecyclerView skip
        // relayout of the parent when rows change.
        recyclerView.setHasFixedSize(true);

        // Turns on only the header columns that fit the leaderboard type; an unrecognised value
        // makes none of these calls. Example: "mostFiveWickets" shows matches, overs, five-wicket
        // hauls, economy and best bowling.
        switch (type) {
            case "mostWickets":
                matchView.setVisibility(View.VISIBLE);
                oversView.setVisibility(View.VISIBLE);
                wicketsView.setVisibility(View.VISIBLE);
                wicketsView.setVisibility(View.VISIBLE);
                econView.setVisibility(View.VISIBLE);
                bbwView.setVisibility(View.VISIBLE);
                break;
            // lowestAvg, lowestEcon and lowestSr show the same five columns. Rows are shown in the
            // order the server sends them; nothing here sorts them.
            case "lowestAvg":
                matchView.setVisibility(View.VISIBLE);
                inningsView.setVisibility(View.VISIBLE);
                ecoView.setVisibility(View.VISIBLE);
                avgView.setVisibility(View.VISIBLE);
                srView.setVisibility(View.VISIBLE);
                break;
            case "mostFiveWickets":
                matchView.setVisibility(View.VISIBLE);
                oversView.setVisibility(View.VISIBLE);
                fiveWktView.setVisibility(View.VISIBLE);
                econView.setVisibility(View.VISIBLE);
                bbwView.setVisibility(View.VISIBLE);
                break;
            case "lowestEcon":
                matchView.setVisibility(View.VISIBLE);
                inningsView.setVisibility(View.VISIBLE);
                ecoView.setVisibility(View.VISIBLE);
                avgView.setVisibility(View.VISIBLE);
                srView.setVisibility(View.VISIBLE);
                break;
            case "lowestSr":
                matchView.setVisibility(View.VISIBLE);
                inningsView.setVisibility(View.VISIBLE);
                ecoView.setVisibility(View.VISIBLE);
                avgView.setVisibility(View.VISIBLE);
                srView.setVisibility(View.VISIBLE);
                break;
            // The only type keyed per match rather than per player career: it shows the opponent,
            // runs, wicket1 and eco2 columns instead of matches.
            case "bestBowling":
                versusView.setVisibility(View.VISIBLE);
                oversView.setVisibility(View.VISIBLE);
                runsView.setVisibility(View.VISIBLE);
                wicket1View.setVisibility(View.VISIBLE);
                eco2View.setVisibility(View.VISIBLE);
                break;
        }

        try {
            // The base URL is kept encrypted and decrypted at startup. The type is appended as a
            // path segment, e.g. "mostWickets" gives baseUrl + "mostWickets/overallseasons/all".
            baseUrl = AesDecryptor.decrypt("c/pUEOKguB9FMlTOBWFXygHOiP0U/I9bOmKLeo7gA/Z5ZaJFHR3DLRabYoFIwXryb4u2UYDVQjnxCuoiLJvM0V==", AesDecryptor.SECRET_KEY);
            requestUrl = baseUrl + type + "/overallseasons/all";
            Log.e("url", "" + requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No loader is called directly from onCreate; the first list load comes from this
        // callback. Every online report reloads the T20 list, whichever tab is currently
        // highlighted.
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isOnline) {
                if (isOnline) {
                    loadT20Stats();
                } else {
                    // Offline reports only show the snackbar; the list keeps its last rows.
                    networkSnackbar.show(coordinatorLayout);
                }
            }
        });


        // Each tab handler starts its load first, then resets all tabs to the highlighted style
        // and restores the other two to plain. Calling resetTabColors after the overrides would
        // wipe them and highlight all three.
        testView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTestStats();
                resetTabColors();
                odiView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                odiView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
                t20View.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                t20View.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        });
        odiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOdiStats();
                resetTabColors();
                t20View.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                t20View.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
                testView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                testView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        });

        t20View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadT20Stats();
                resetTabColors();
                testView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                testView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
                odiView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                odiView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        });

    }

    /**
     * Paints all three tabs as selected (new_bg background, white text). The callers then return
     * the two unselected tabs to textColor on white, so only the tapped one stays highlighted.
     */
    public void resetTabColors() {
        testView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.new_bg));
        testView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
        odiView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
        odiView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.new_bg));
        t20View.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
        t20View.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.new_bg));

    }

    /**
     * Same request and parsing as the other loaders but reads the "Odi" array. Unlike loadT20Stats
     * it does not show or hide the progress bar.
     */
    public void loadOdiStats() {
        com.android.volley.toolbox.StringRequest jsonObjectRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is emptied when the response arrives, not before the request is sent,
                // so an answer for an earlier tap never mixes its rows into this one.
                if (stats.size() > 0) {
                    stats.clear();
                    adapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "series-stats" object or "Odi" array throws JSONException; the
                    // list has already been cleared, so the screen ends up empty.
                    JSONObject jObj = jsonObject.getJSONObject("series-stats");
                    JSONArray jsonArray = jObj.getJSONArray("Odi");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        currentStat = new BowlingStat();
                        // "Id" and "name" are required. getString throws on a missing key, which
                        // stops the loop at that row.
                        currentStat.id = o.getString("Id");
                        currentStat.name = o.getString("name");

                        // Each if/else-if group stores only the first key it finds, since one
                        // response type carries one column set. Example: a row with matches,
                        // Overs, wickets, econ and bbw fills those five fields. A row with versus,
                        // Overs, runs, econ and bbw fills versus, overs, runs, econ and bbw.
                        if (o.has("matches")) {
                            currentStat.matches = o.getString("matches");
                        } else if (o.has("versus")) {
                            currentStat.versus = o.getString("versus");
                        }

                        if (o.has("Overs")) {
                            currentStat.overs = o.getString("Overs");
                        } else if (o.has("innings")) {
                            currentStat.innings = o.getString("innings");
                        }

                        // Order sets precedence: a row carrying both "wickets" and "runs" stores
                        // only wickets.
                        if (o.has("wickets")) {
                            currentStat.wickets = o.getString("wickets");
                        } else if (o.has("eco")) {
                            currentStat.eco = o.getString("eco");
                        } else if (o.has("fiveWkt")) {
                            currentStat.fiveWkt = o.getString("fiveWkt");
                        } else if (o.has("runs")) {
                            currentStat.runs = o.getString("runs");
                        }

                        // The wickets branch is reached only when neither econ nor avg exists. It
                        // then stores the same value the previous group already set.
                        if (o.has("econ")) {
                            currentStat.econ = o.getString("econ");
                        } else if (o.has("avg")) {
                            currentStat.avg = o.getString("avg");
                        } else if (o.has("wickets")) {
                            currentStat.wickets = o.getString("wickets");
                        }

                        // The econ branch is reached only when neither bbw nor sr exists. It
                        // repeats the value the previous group stored for econ.
                        if (o.has("bbw")) {
                            currentStat.bbw = o.getString("bbw");
                        } else if (o.has("sr")) {
                            currentStat.sr = o.getString("sr");
                        } else if (o.has("econ")) {
                            currentStat.econ = o.getString("econ");
                        }
                        // The adapter and layout manager are created again on every row, so after
                        // the loop the last adapter is bound to the full stats list. An empty
                        // array leaves the previous adapter in place, bound to the now-empty list.
                        // It was told of the emptying when the list was cleared.
                        stats.add(currentStat);
                        adapter = new BattingRecordAdapter2(stats, BowlingAllActivity.this);
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(BowlingAllActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e) {
                    // Rows added before the failing one remain in stats and stay displayed through
                    // the adapter set in their iteration.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // No error type changes the screen; the list keeps whatever the previous response left
            // in it.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof NetworkError) {

                } else if (volleyError instanceof ServerError) {

                } else if (volleyError instanceof TimeoutError) {

                }
            }
        });
        // All three loaders queue with the same tag through the shared AppController queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "string_req");
    }

    /**
     * The only loader that shows the progress bar. Both the response and error listeners hide it
     * again, so it does not stay visible after the request ends.
     */
    public void loadT20Stats() {
        progressBar.setVisibility(View.VISIBLE);
        com.android.volley.toolbox.StringRequest jsonObjectRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (stats.size() > 0) {
                    stats.clear();
                    adapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jObj = jsonObject.getJSONObject("series-stats");
                    // Reads the "T20" array from the same response shape the other loaders parse.
                    JSONArray jsonArray = jObj.getJSONArray("T20");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        currentStat = new BowlingStat();
                        // Required keys; a missing one aborts the rest of the array, leaving the
                        // earlier rows listed.
                        currentStat.id = o.getString("Id");
                        currentStat.name = o.getString("name");

                        // Same first-key-wins field mapping as the ODI parser; both copies must be
                        // kept in step when the response format changes.
                        if (o.has("matches")) {
                            currentStat.matches = o.getString("matches");
                        } else if (o.has("versus")) {
                            currentStat.versus = o.getString("versus");
                        }

                        if (o.has("Overs")) {
                            currentStat.overs = o.getString("Overs");
                        } else if (o.has("innings")) {
                            currentStat.innings = o.getString("innings");
                        }

                        if (o.has("wickets")) {
                            currentStat.wickets = o.getString("wickets");
                        } else if (o.has("eco")) {
                            currentStat.eco = o.getString("eco");
                        } else if (o.has("fiveWkt")) {
                            currentStat.fiveWkt = o.getString("fiveWkt");
                        } else if (o.has("runs")) {
                            currentStat.runs = o.getString("runs");
                        }

                        if (o.has("econ")) {
                            currentStat.econ = o.getString("econ");
                        } else if (o.has("avg")) {
                            currentStat.avg = o.getString("avg");
                        } else if (o.has("wickets")) {
                            currentStat.wickets = o.getString("wickets");
                        }

                        if (o.has("bbw")) {
                            currentStat.bbw = o.getString("bbw");
                        } else if (o.has("sr")) {
                            currentStat.sr = o.getString("sr");
                        } else if (o.has("econ")) {
                            currentStat.econ = o.getString("econ");
                        }
                        // Per-row adapter rebuild, matching the ODI loader.
                        stats.add(currentStat);
                        adapter = new BattingRecordAdapter2(stats, BowlingAllActivity.this);
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(BowlingAllActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so a JSON failure still hides the spinner.
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof NetworkError) {

                } else if (volleyError instanceof ServerError) {

                } else if (volleyError instanceof TimeoutError) {

                }
                // Every failure path, whatever its error type, ends with the spinner hidden.
                progressBar.setVisibility(View.GONE);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "string_req");
    }

    /**
     * Same flow as loadOdiStats but reads the "Test" array. There is no progress bar here, so a
     * slow Test request shows no loading sign.
     */
    public void loadTestStats() {
        com.android.volley.toolbox.StringRequest jsonObjectRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (stats.size() > 0) {
                    stats.clear();
                    adapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jObj = jsonObject.getJSONObject("series-stats");
                    JSONArray jsonArray = jObj.getJSONArray("Test");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        currentStat = new BowlingStat();
                        currentStat.id = o.getString("Id");
                        currentStat.name = o.getString("name");

                        // First-key-wins mapping identical to the other two loaders.
                        if (o.has("matches")) {
                            currentStat.matches = o.getString("matches");
                        } else if (o.has("versus")) {
                            currentStat.versus = o.getString("versus");
                        }

                        if (o.has("Overs")) {
                            currentStat.overs = o.getString("Overs");
                        } else if (o.has("innings")) {
                            currentStat.innings = o.getString("innings");
                        }

                        if (o.has("wickets")) {
                            currentStat.wickets = o.getString("wickets");
                        } else if (o.has("eco")) {
                            currentStat.eco = o.getString("eco");
                        } else if (o.has("fiveWkt")) {
                            currentStat.fiveWkt = o.getString("fiveWkt");
                        } else if (o.has("runs")) {
                            currentStat.runs = o.getString("runs");
                        }

                        if (o.has("econ")) {
                            currentStat.econ = o.getString("econ");
                        } else if (o.has("avg")) {
                            currentStat.avg = o.getString("avg");
                        } else if (o.has("wickets")) {
                            currentStat.wickets = o.getString("wickets");
                        }

                        if (o.has("bbw")) {
                            currentStat.bbw = o.getString("bbw");
                        } else if (o.has("sr")) {
                            currentStat.sr = o.getString("sr");
                        } else if (o.has("econ")) {
                            currentStat.econ = o.getString("econ");
                        }
                        // Per-row adapter rebuild, matching the ODI loader.
                        stats.add(currentStat);
                        adapter = new BattingRecordAdapter2(stats, BowlingAllActivity.this);
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(BowlingAllActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e) {
                    // A parse failure leaves any rows added before it on screen.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof NetworkError) {

                } else if (volleyError instanceof ServerError) {

                } else if (volleyError instanceof TimeoutError) {

                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "string_req");
    }

    /**
     * The toolbar Up arrow closes this screen; the item is still passed to the superclass
     * afterwards.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
