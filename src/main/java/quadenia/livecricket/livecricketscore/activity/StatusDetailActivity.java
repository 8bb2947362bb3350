/*
 * Shows one series' player statistics split into T20, Test and Odi tabs. onCreate themes the
 * status bar, starts a banner ad load, reads the optional title, series_id and url extras, sets up
 * the toolbar and then calls loadSeriesStats. That method fetches url + "/" + seriesId through the
 * app's shared Volley queue. The response fills the static header array and the three static
 * player lists, and it records in tabTitles which formats had rows. Only after parsing does it
 * attach a StatsPagerAdapter to the ViewPager, whose page count, titles and fragments all come
 * from tabTitles, so tabTitles must be complete before the adapter is set.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.fragments.PlayerStatsFragment;
import quadenia.livecricket.livecricketscore.fragments.T20StatsFragment;
import quadenia.livecricket.livecricketscore.fragments.TestStatsFragment;
import quadenia.livecricket.livecricketscore.model.OdiPlayer;
import quadenia.livecricket.livecricketscore.model.T20Player;
import quadenia.livecricket.livecricketscore.model.PlayerInfo;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusDetailActivity extends AppCompatActivity {
    /**
     * Column headings split on commas from the response's "header" field. Public static, so one
     * array is shared by every instance; a response without "header" leaves the previous array in
     * place.
     */
    public static String[] header = null;
    /**
     * Static row lists, one per format. A list is cleared only when its format arrives with at
     * least one row, so a later response that omits the format or sends an empty array leaves the
     * earlier rows in it.
     */
    public static ArrayList<T20Player> t20Players = new ArrayList<>();
    public static ArrayList<PlayerInfo> testPlayers = new ArrayList<>();
    public static ArrayList<OdiPlayer> odiPlayers = new ArrayList<>();
    /**
     * Tab order follows parse order: any of "T20", "Test" and "Odi" in that sequence, so it holds
     * zero to three entries. Cleared at the start of every response.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    TabLayout tabLayout;
    ViewPager viewPager;
    String url;
    String title;
    String seriesId;
    /**
     * JSON keys for a row: "Id" followed by the names in "feedHeader". Entry k names the key read
     * for the k-th constructor argument of each player object.
     */
    String[] columns;
    private ProgressBar adsProgressBar;
    TextView adsLabel;

    /**
     * Does nothing below API 21. From 21 on, the status bar takes colorPrimary and the window
     * background becomes the gradient_theme drawable, which shows wherever the layout leaves the
     * window uncovered.
     */
    public static void applyStatusBarTheme(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            Resources resources = activity.getResources();
            Drawable background = resources.getDrawable(R.drawable.gradient_theme);
            // The window must draw the system bar backgrounds, set by
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Without it the status bar color set next has no
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(resources.getColor(R.color.colorPrimary));
            window.setBackgroundDrawable(background);
        }
    }

    private void loadAds() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        // Requests built with addTestDevice serve test ads on the device with the given id and
        // ordinary ads elsewhere.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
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
     * Sends no request unless url and seriesId are both non-null and non-empty; in that case no
     * tabs are ever built. For url "base" and seriesId "42" the request goes to "base/42". Volley
     * delivers the callbacks on the main thread, so the listener can touch views directly.
     */
    private void loadSeriesStats() {
        if (url != null && seriesId != null && !url.isEmpty() && !seriesId.isEmpty()) {
            String statsUrl = url + "/" + seriesId;
            StringRequest strReq = new StringRequest(Request.Method.GET, statsUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cleared before parsing so the titles reflect only this response.
                            tabTitles.clear();
                            try {
                                // A response without a "series-stats" object throws here; the
                                // catch below handles it by printing the trace, and no tabs are
                                // set up.
                                JSONObject series_stats = new JSONObject(response).getJSONObject("series-stats");
                                JSONArray players;
                                if (series_stats.has("header")) {
                                    if (header != null) {
                                        // Nulls the entries of the old array before a new one
                                        // replaces it, so code still holding the old array sees
                                        // nulls rather than old headings.
                                        Arrays.fill(header, null);
                                    }
                                    String series_header = series_stats.getString("header");
                                    header = series_header.split(",");
                                }

                                if (series_stats.has("feedHeader")) {
                                    if (columns != null) {
                                        Arrays.fill(columns, null);
                                    }
                                    // Prepending "Id" makes columns[0] the row's id key. For
                                    // feedHeader "name,m,r,hs,avg,sr" the result is
                                    // ["Id","name","m","r","hs","avg","sr"]: seven keys, the count
                                    // the row loops below require.
                                    String feedHeader = "Id," + series_stats.getString("feedHeader");
                                    columns = feedHeader.split(",");
                                }

                                if (series_stats.has("T20")) {
                                    players = series_stats.getJSONArray("T20");
                                    // An empty array adds no tab and leaves t20Players as it was.
                                    if (players.length() > 0) {
                                        tabTitles.add("T20");
                                        t20Players.clear();
                                        for (int i = 0; i < players.length(); i++) {
                                            T20Player player;
                                            // Rows are read only when there are exactly seven
                                            // column names. With any other count the T20 tab is
                                            // still added but its list stays empty. String.split
                                            // drops trailing empty fields, so "Id,a,b,c,d,e,f,"
                                            // still gives seven.
                                            // Without a feedHeader there are no column names,
                                            // and the list stays empty too.
                                            if (columns != null && columns.length == 7) {
                                                JSONObject volleyball = players.getJSONObject(i);
                                                // Each getString reads the key named in columns and
                                                // returns a numeric value as text. A row lacking any
                                                // of those keys throws JSONException, which ends the
                                                // whole parse in the catch below, so no tabs are set
                                                // up even for formats already read.
                                                player = new T20Player(volleyball.getString(columns[0]),
                                                        volleyball.getString(columns[1]), volleyball.getString(
                                                        columns[2]), volleyball.getString(columns[3]),
                                                        volleyball.getString(columns[4]),
                                                        volleyball.getString(columns[5]),
                                                        volleyball.getString(columns[6]));
                                                t20Players.add(player);
                                            }
                                        }
                                    }
                                }
                                if (series_stats.has("Test")) {
                                    players = series_stats.getJSONArray("Test");
                                    if (players.length() > 0) {
                                        tabTitles.add("Test");
                                        testPlayers.clear();
                                        for (int i = 0; i < players.length(); i++) {
                                            PlayerInfo player;
                                            // Same seven-column rule as the T20 rows; here each
                                            // row becomes a PlayerInfo in testPlayers.
                                            if (columns != null && columns.length == 7) {
                                                JSONObject volleyball = players.getJSONObject(i);
                                                player = new PlayerInfo(volleyball.getString(columns[0]),
                                                        volleyball.getString(columns[1]), volleyball.getString(
                                                        columns[2]), volleyball.getString(columns[3]),
                                                        volleyball.getString(columns[4]),
                                                        volleyball.getString(columns[5]),
                                                        volleyball.getString(columns[6]));
                                                testPlayers.add(player);
                                            }
                                        }
                                    }
                                }
                                if (series_stats.has("Odi")) {
                                    players = series_stats.getJSONArray("Odi");
                                    if (players.length() > 0) {
                                        tabTitles.add("Odi");
                                        odiPlayers.clear();
                                        for (int i = 0; i < players.length(); i++) {
                                            OdiPlayer player;
                                            // Same seven-column rule again; each row becomes an
                                            // OdiPlayer in odiPlayers.
                                            if (columns != null && columns.length == 7) {
                                                JSONObject volleyball = players.getJSONObject(i);
                                                player = new OdiPlayer(volleyball.getString(columns[0]),
                                                        volleyball.getString(columns[1]), volleyball.getString(
                                                        columns[2]), volleyball.getString(columns[3]),
                                                        volleyball.getString(columns[4]),
                                                        volleyball.getString(columns[5]),
                                                        volleyball.getString(columns[6]));
                                                odiPlayers.add(player);
                                            }
                                        }
                                    }
                                }

                                // Views are found and wired only after all three formats are
                                // parsed, because the adapter reads tabTitles for its count and
                                // titles. A new adapter replaces any earlier one, and
                                // setupWithViewPager builds one tab per page from getPageTitle.
                                tabLayout = (TabLayout) findViewById(R.id.tabs);
                                // The same white is passed for normal and selected text, so
                                // selected tabs are not marked by text color.
                                int colorWhite = Color.parseColor("#ffffff");
                                tabLayout.setTabTextColors(colorWhite, colorWhite);
                                viewPager = (ViewPager) findViewById(R.id.viewPager);
                                viewPager.setAdapter(new StatsPagerAdapter(getSupportFragmentManager()));
                                tabLayout.setupWithViewPager(viewPager);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NetworkError) {
                    } else if (error instanceof ServerError) {
                    }
                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "string_req");
        }
    }

    /**
     * Calling finish() after super.onBackPressed closes the activity even when the superclass used
     * the back press for something else, such as popping a fragment back stack entry.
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
        setContentView(R.layout.activity_detail_stats);
        adsProgressBar = (ProgressBar) findViewById(R.id.progreesBar_ads);
        adsLabel = (TextView) findViewById(R.id.text_ads_fb);
        loadAds();
        // Each extra is optional. A missing title leaves the toolbar untitled. A missing series_id
        // or url leaves its field null, and loadSeriesStats then sends no request.
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("series_id")) {
            seriesId = getIntent().getStringExtra("series_id");
        }
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        // getSupportActionBar is called only after setSupportActionBar, so it returns the action
        // bar backed by this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs last, once the layout that the response callback searches is in place.
        loadSeriesStats();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner, not static, so each call reads the enclosing activity's current tabTitles rather than
     * a copy.
     */
    public class StatsPagerAdapter extends FragmentPagerAdapter {
        StatsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero to three pages, one per format that had rows.
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (tabTitles.get(0).equalsIgnoreCase("T20")) {
                    return new T20StatsFragment();
                } else if (tabTitles.get(0).equalsIgnoreCase("Test")) {
                    return new TestStatsFragment();
                } else if (tabTitles.get(0).equalsIgnoreCase("Odi")) {
                    return new PlayerStatsFragment();
                }
            } else if (position == 1) {
                if (tabTitles.get(1).equalsIgnoreCase("T20")) {
                    return new T20StatsFragment();
                } else if (tabTitles.get(1).equalsIgnoreCase("Test")) {
                    return new TestStatsFragment();
                } else if (tabTitles.get(1).equalsIgnoreCase("Odi")) {
                    return new PlayerStatsFragment();
                }
            } else if (position == 2) {
                if (tabTitles.get(2).equalsIgnoreCase("T20")) {
                    return new T20StatsFragment();
                } else if (tabTitles.get(2).equalsIgnoreCase("Test")) {
                    return new TestStatsFragment();
                } else if (tabTitles.get(2).equalsIgnoreCase("Odi")) {
                    return new PlayerStatsFragment();
                }
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return tabTitles.get(0);
            } else if (position == 1) {
                return tabTitles.get(1);
            } else if (position == 2) {
                return tabTitles.get(2);
            } else {
                return null;
            }
        }
    }
}
