/*
 * Lists the stat categories for one series. onCreateView stores the "series_id" intent extra in
 * the static seriesId, decrypts the request address, finds the no-data and main layouts, and
 * registers the connectivity listener. onResume also starts a fetch. fetchSeriesStats queues a
 * Volley GET, and the response handler reads the "statsType" array inside "series-stats". It keeps
 * entries that have type, header and url as SeriesStat items and binds a new adapter that also
 * receives seriesId. If the body cannot be parsed as JSON, the no-data layout is shown and the
 * list and main layouts are hidden.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.SeriesStatsAdapter;
import quadenia.livecricket.livecricketscore.model.SeriesStat;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesStatsFragment extends Fragment {
    RecyclerView recyclerView;
    SeriesStatsAdapter adapter;
    public ArrayList<SeriesStat> seriesStats;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper snackbarHelper;
    /**
     * Static, so it is shared by every instance, and the most recent onCreateView decides its
     * value. Opening one series and then another leaves the second id here.
     */
    public static String seriesId;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shown only when the response body cannot be parsed, and hidden again when a later response
     * parses.
     */
    RelativeLayout noDataLayout;
    RelativeLayout mainLayout;
    String rawUrl;
    String url;

    public SeriesStatsFragment() {
        seriesStats = new ArrayList<>();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time onResume runs, on top of the fetch from the connection check.
        fetchSeriesStats();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stats, container, false);
        snackbarHelper  = new SnackbarHelper();
        seriesId = getActivity().getIntent().getStringExtra("series_id");

        try {
            // The request URL is stored encrypted
            String smeg = "c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/PRwtP5W6jd8x0VxAiVA3lX";
            rawUrl = AesDecryptor.decrypt(smeg, AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+rawUrl);
            // The series id is not part of the address. It reaches the rows through the adapter
            // instead.
            url = rawUrl;
            Log.e("sturl",""+url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        noDataLayout = (RelativeLayout)v.findViewById(R.id.rl_nodata);
        mainLayout = (RelativeLayout)v.findViewById(R.id.rl_main);
        recyclerView = v.findViewById(R.id.rv_batting);
        recyclerView.setHasFixedSize(true);
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean connected) {
                if (connected) {
                    fetchSeriesStats();
                } else {
                    snackbarHelper.showNoConnection(coordinatorLayout);
                }
            }
        });
        return v;
    }

    public void fetchSeriesStats() {
        // The response handler clears the list again, so overlapping fetches from onResume and the
        // connection check end with one set of rows.
        if (seriesStats.size() > 0) {
            seriesStats.clear();
        }

        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            // On a parse failure jsonObject stays null, which selects the no-data
                            // branch below.
                            jsonObject = new JSONObject(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null && !jsonObject.equals("")){
                            // A parsed body hides the no-data view before the content is read.
                            noDataLayout.setVisibility(View.GONE);
                            seriesStats.clear();

                            JSONObject object= null;
                            try {
                                // Without "series-stats" the object stays null and the block below
                                // is skipped. The list has been cleared, but no new adapter is
                                // bound.
                                object = jsonObject.getJSONObject("series-stats");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null && object.has("statsType")) {

                                JSONArray statsArray = null;
                                try {
                                    statsArray = object.getJSONArray("statsType");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                for (int i = 0; i < statsArray.length(); i++) {
                                    JSONObject jsonObject1 = null;
                                    try {
                                        jsonObject1 = statsArray.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    SeriesStat battingStat = null;
                                    // Entries missing any of the three keys are skipped. An entry
                                    // with type and header but no url, for example, adds nothing.
                                    if (jsonObject1.has("type") && jsonObject1.has("header") &&
                                            jsonObject1.has("url")) {

                                        try {
                                            battingStat = new SeriesStat(jsonObject1.getString
                                                    ("type"), jsonObject1.getString("header"), jsonObject1
                                                    .getString("url"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // The main layout becomes visible only when at least one
                                        // entry qualifies.
                                        mainLayout.setVisibility(View.VISIBLE);
                                        seriesStats.add(battingStat);
                                    }


                                }
                                // Built once after the loop, even when no entry qualified. It
                                // receives seriesId so each row can use the series.
                                adapter = new SeriesStatsAdapter(seriesStats, getActivity(),seriesId );
                                recyclerView.setAdapter(adapter);
                                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                                        .VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                            }
                        }else{
                            // Unparsable body: the no-data view replaces both the list and the
                            // main layout.
                            noDataLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                if (error instanceof com.android.volley.NetworkError) {

                } else if (error instanceof com.android.volley.ServerError) {

                }
            }
        }), "string_req");
    }
}
