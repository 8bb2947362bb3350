/*
 * Shows one kind of cricket milestone record in a list with Test, ODI and T20 tabs, each loaded
 * from a remote JSON service. onCreate reads the record type and title from the launching intent
 * and chooses which column headers to show. It builds one request URL from the
 * AesDecryptor.decrypt result plus the type, then wires up the tabs and a connectivity listener.
 * Each loader sends a Volley GET to that same URL, reads its own array under "series-stats", and
 * turns every element into a BowlingStat in the shared items list behind the RecyclerView. Going
 * online starts a T20 load; going offline shows a snackbar.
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
import quadenia.livecricket.livecricketscore.adapter.FastestRecordAdapter;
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

public class FastestAllActivity extends AppCompatActivity {
    /**
     * All three loaders share this list: each one clears it and refills it, and every adapter they
     * build wraps this same instance, so the list shows whichever response was parsed last.
     */
    public ArrayList<BowlingStat> items = new ArrayList<>();
    SnackbarHelper networkSnackbar;
    TextView fbAdsTextView;
    RecyclerView recyclerView;
    /**
     * url is set once in onCreate and used unchanged by every loader. If building baseUrl throws,
     * url stays null.
     */
    String matchType, url, baseUrl,header;
    FastestRecordAdapter adapter;
    RelativeLayout coordinatorLayout,noDataLayout;
    /**
     * Working reference to the row being filled. It gets a fresh BowlingStat for each JSON
     * element, so rows already in items are never overwritten.
     */
    BowlingStat currentItem;
    ProgressBar progressBar;
    private RecyclerView.LayoutManager layoutManager;
    TextView testTextView, odiTextView, t20TextView,vsTextView,matchTextView,ballTextView,inningsTextView;
    private ProgressBar adProgressBar;

    /**
     * Requests a banner for R.id.adView, with one test device id registered on the request. The
     * listener shows the view only when an ad arrives and sets it to GONE on failure, so a failed
     * ad takes no layout space.
     */
    private void loadBannerAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = builder.build();
        adView.loadAd(request);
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
     * Static so any activity can use it. It only does anything on API 21 or later, where
     * Window.setStatusBarColor exists; on older devices the window keeps its default look.
     */
    public static void applyGradientTheme(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_theme);
            // Without this flag the window does not draw the system bar backgrounds, and the
            // status bar colour set on the next line would not take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * This loads ODI rows from url into the shared list. The progress bar is shown until the rows
     * are bound.
     * It is also hidden when the answer has no rows or the request fails.
     */
    public void loadOdiStats() {
        // The spinner is shown before the request is queued, because the response arrives later on
        // a callback.
        progressBar.setVisibility(View.VISIBLE);
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    noDataLayout.setVisibility(View.GONE);
                    // If the body is not valid JSON or lacks "series-stats" or "Odi", a
                    // JSONException jumps to the catch before the clear below runs, so the
                    // previous rows stay on screen.
                    JSONObject obj = new JSONObject(response);

                    JSONArray jsonArray = obj.getJSONObject("series-stats").getJSONArray("Odi");

                    // The old rows are cleared and the adapter is notified before parsing. With an
                    // empty Odi array the list ends up empty, and noDataLayout stays hidden
                    // because it was set GONE above.
                    if (items.size() > 0) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // "Id", "name" and "team" are required. If one is missing, getString throws,
                    // the loop stops, and only the rows parsed before it remain.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        currentItem = new BowlingStat();
                        currentItem.id = jsonObj.getString("Id");
                        currentItem.name = jsonObj.getString("name");
                        currentItem.team = jsonObj.getString("team");

                        // Each optional pair is either/or: "versus" is used ahead of "matches",
                        // and "balls" ahead of "innings". For example, {versus, matches, innings}
                        // fills versus and innings and leaves matches and balls unset.
                        if(jsonObj.has("versus")){
                            currentItem.versus = jsonObj.getString("versus");
                        } else if(jsonObj.has("matches")){
                            currentItem.matches = jsonObj.getString("matches");
                        }

                        if(jsonObj.has("balls")){
                            currentItem.balls = jsonObj.getString("balls");
                        } else if(jsonObj.has("innings")){
                            currentItem.innings = jsonObj.getString("innings");
                        }

                        items.add(currentItem);

                        // A new adapter and a new vertical layout manager are attached after every
                        // row, so the list always binds all rows parsed so far.
                        adapter = new FastestRecordAdapter(items, FastestAllActivity.this);
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(FastestAllActivity.this, RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the spinner is hidden after any response,
                // parsed or not.
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof TimeoutError) {
                }
                // Whatever the Volley error type, the only visible effect is hiding the spinner;
                // items and the list keep their previous contents.
                progressBar.setVisibility(View.GONE);
            }
        }), "string_req");

    }

    /**
     * This loads T20 rows. Unlike the other two loaders, it shows the no-data layout when the
     * array does not pass the length check.
     */
    public void loadT20Stats() {
        progressBar.setVisibility(View.VISIBLE);
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONObject("series-stats").getJSONArray("T20");
                    // An empty "T20" array goes to the else branch below, which shows the no-data
                    // layout instead of a blank list.
                    if (jsonArray.length() > 0) {
                        // No notify is needed here: at least one row follows, and the loop
                        // attaches a fresh adapter over items.
                        if (items.size() > 0) {
                            items.clear();
                        }
                        noDataLayout.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            currentItem = new BowlingStat();

                            currentItem.id = jsonObj.getString("Id");
                            currentItem.name = jsonObj.getString("name");
                            currentItem.team = jsonObj.getString("team");

                            if(jsonObj.has("versus")){
                                currentItem.versus = jsonObj.getString("versus");
                            } else if(jsonObj.has("matches")){
                                currentItem.matches = jsonObj.getString("matches");
                            }

                            if(jsonObj.has("balls")){
                                currentItem.balls = jsonObj.getString("balls");
                            } else if(jsonObj.has("innings")){
                                currentItem.innings = jsonObj.getString("innings");
                            }

                            items.add(currentItem);

                            adapter = new FastestRecordAdapter(items, FastestAllActivity.this);
                            recyclerView.setAdapter(adapter);
                            layoutManager = new LinearLayoutManager(FastestAllActivity.this, RecyclerView.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);

                            // Runs on every pass; after the first row the spinner is already gone.
                            progressBar.setVisibility(View.GONE);

                        }
                    }else {
                        // Empty result: stale rows from an earlier tab or load are removed and the
                        // adapter is told, so only the no-data layout is visible.
                        if (items.size() > 0) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }
                        noDataLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // This loader has no shared hide after the try/catch, so a parse failure must
                    // hide the spinner here.
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof TimeoutError) {
                }
                progressBar.setVisibility(View.GONE);
            }
        }), "string_req");

    }
    /**
     * Follows the same steps as loadOdiStats, but reads the "Test" array, so an empty result
     * likewise leaves an empty list with noDataLayout hidden.
     */
    public void loadTestStats() {
        progressBar.setVisibility(View.VISIBLE);
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    noDataLayout.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(response);

                    // A missing "Test" key throws before the clear, so the rows from the previous
                    // tab remain visible.
                    JSONArray jsonArray = obj.getJSONObject("series-stats").getJSONArray("Test");

                    if (items.size() > 0) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        currentItem = new BowlingStat();
                        currentItem.id = jsonObj.getString("Id");
                        currentItem.name = jsonObj.getString("name");
                        currentItem.team = jsonObj.getString("team");

                        if(jsonObj.has("versus")){
                            currentItem.versus = jsonObj.getString("versus");
                        } else if(jsonObj.has("matches")){
                            currentItem.matches = jsonObj.getString("matches");
                        }

                        if(jsonObj.has("balls")){
                            currentItem.balls = jsonObj.getString("balls");
                        } else if(jsonObj.has("innings")){
                            currentItem.innings = jsonObj.getString("innings");
                        }

                        items.add(currentItem);

                        adapter = new FastestRecordAdapter(items, FastestAllActivity.this);
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(FastestAllActivity.this, RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof TimeoutError) {
                }
                progressBar.setVisibility(View.GONE);
            }
        }), "string_req");

    }

    /**
     * Paints all three tabs white on new_bg. Each tab click calls this and then repaints the other
     * two tabs as textColor on white, so only the clicked tab keeps the new_bg colours.
     */
    public void resetTabColors() {
        testTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        testTextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.new_bg));

        odiTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        odiTextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.new_bg));

        t20TextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        t20TextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.new_bg));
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
        setContentView(R.layout.activity_fastest_all);

        adProgressBar = findViewById(R.id.progreesBar_ads);
        fbAdsTextView = findViewById(R.id.text_ads_fb);

        loadBannerAd();

        networkSnackbar = new SnackbarHelper();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        progressBar = findViewById(R.id.progressBar);
        // The intent must carry a "type" extra: the switch below on a null String throws
        // NullPointerException. "header" becomes the action bar title.
        matchType = getIntent().getStringExtra("type");
        header = getIntent().getStringExtra("header");
        // getSupportActionBar() returns null when the theme has no action bar, so these calls need
        // a theme that provides one.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_theme));
        getSupportActionBar().setTitle(header);

        vsTextView = findViewById(R.id.tv_vs);
        matchTextView = findViewById(R.id.tv_match);
        ballTextView = findViewById(R.id.tv_ball);
        inningsTextView = findViewById(R.id.tv_inng);
        noDataLayout = findViewById(R.id.rl_nodata);


        // Picks the extra column headers for the record type. Milestones like "fifty" show versus
        // and balls, run totals show matches and innings, and wicket totals show only matches. Any
        // other type leaves all four with their layout visibility.
        switch (matchType) {
            case "fifty":
            case "hundred":
            case "doubleHundred":
                vsTextView.setVisibility(View.VISIBLE);
                ballTextView.setVisibility(View.VISIBLE);
                break;

            case "1000runs":
            case "5000runs":
            case "10000runs":
                matchTextView.setVisibility(View.VISIBLE);
                inningsTextView.setVisibility(View.VISIBLE);
                break;

            case "50wkts":
            case "100wkts":
            case "200wkts":
            case "300wkts":
                matchTextView.setVisibility(View.VISIBLE);
                break;

        }

        testTextView = findViewById(R.id.tv_test);
        odiTextView = findViewById(R.id.tv_odi);
        t20TextView = findViewById(R.id.tv_t20);

        recyclerView = findViewById(R.id.rv_data);
        // Tells the RecyclerView that its size does not depend on adapter contents, so it can skip
        // a layout pass when rows change.
        recyclerView.setHasFixedSize(true);

        // The base URL of the stats service is stored encrypted
        try {
            baseUrl = AesDecryptor.decrypt("c/pUEOKguB9FMlTOBWFXygHOiP0U/I9bOmKLeo7gA/Z5ZaJFHR3DLRabYoFIwXryb4u2UYDVQjnxCuoiLJvM0V==", AesDecryptor.SECRET_KEY);
            // Example: with matchType "fifty", url is baseUrl followed by
            // "fifty/overallseasons/all". All three tabs request this one URL and differ only in
            // which array they read.
            url = baseUrl + matchType + "/overallseasons/all";
            Log.e("url", "" + url);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Every report of connectivity becoming available reloads T20 rows, even if another tab is
        // highlighted. Losing connectivity shows the snackbar on coordinatorLayout and leaves the
        // list unchanged.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean connected) {
                if (connected) {
                    loadT20Stats();
                } else {
                    networkSnackbar.show(coordinatorLayout);
                }
            }
        });

        // The load is asynchronous, so the tab colours change at once and the rows arrive later.
        // Example: tapping Test leaves Test in white on new_bg and turns ODI and T20 to textColor
        // on white.
        testTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTestStats();
                resetTabColors();
                odiTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                odiTextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                t20TextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                t20TextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        });
        // Same pattern as the Test tab: loadOdiStats starts, and then ODI is left as the only tab
        // in new_bg colours.
        odiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOdiStats();
                resetTabColors();
                t20TextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                t20TextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                testTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                testTextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        });
        // Same pattern again: T20 is highlighted, and loadT20Stats may show the no-data layout if
        // its array is empty.
        t20TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadT20Stats();
                resetTabColors();
                testTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                testTextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                odiTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColor));
                odiTextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity. The item is still passed to super, whose result
        // becomes the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
