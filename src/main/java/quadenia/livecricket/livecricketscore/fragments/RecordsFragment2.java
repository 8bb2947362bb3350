/*
 * Decrypts the endpoint in onCreateView and, on each loadRecords call, queues a GET through
 * AppController's shared Volley queue. Each entry in the response's fastestStats array becomes a
 * BowlingStat carrying type, header and url, which FastestRecordAdapter2 shows in a vertical
 * RecyclerView. onCreateView must run before any load, since it sets url and the views and
 * registers the connectivity listener that also triggers loads. The loading indicator shows when a
 * request starts and hides on both the success and the error path.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.FastestRecordAdapter2;
import quadenia.livecricket.livecricketscore.model.BowlingStat;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the fastestStats array under "top-stats" from one JSON request. It loads again on every onResume
 * call and whenever the connectivity callback reports a connection.
 */
public class RecordsFragment2 extends Fragment {
    /**
     * The same list object is passed to every new adapter; clearing it at the start of a response
     * makes the latest response replace earlier entries instead of appending to them.
     */
    public ArrayList<BowlingStat> items = new ArrayList<>();
    RecyclerView recyclerView;
    FastestRecordAdapter2 adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Reused by each loop pass in onResponse for the stat being built.
     */
    BowlingStat currentItem;
    String url;
    private AVLoadingIndicatorView loadingIndicator;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHelper;

    @Override
    public void onResume() {
        super.onResume();
        loadRecords();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_records, container, false);
        networkHelper = new SnackbarHelper();
        coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordinatorLayout);
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_records);
        recyclerView.setHasFixedSize(true);
        try {
            // If decryption throws, the stack trace is printed and url keeps its prior value,
            // which is null on the first creation.
            url = AesDecryptor.decrypt("c/pLMPRnoH5OGyUPAMXAesPFiR1U/R3pVtGMfb0oR/WHDhQrtu+pQwoYjdWKPPdG",AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+url);
            Log.e("url", ""+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A connected result here can come after onResume has already started a load, so loadRecords may
        // run twice.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if(isConnected) {
                    loadRecords();
                } else {
                    // A lost connection only shows the snackbar in coordinatorLayout; the list
                    // keeps its current entries.
                    networkHelper.showSnackbar(coordinatorLayout);
                }
            }
        });

        return rootView;
    }
    /**
     * Shows the indicator and queues the request; all list changes happen in the response
     * callback.
     */
    public void loadRecords()
    {
        loadingIndicator.smoothToShow();
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(items.size()>0)
                            items.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both "top-stats" and its "fastestStats" array must exist; if either
                            // is missing, JSONException is printed and the list stays empty after
                            // the clear above, while a bad entry stops parsing and keeps the
                            // entries added before it.
                            JSONObject top_stats = jsonObject.getJSONObject("top-stats");
                            JSONArray fastestStats = top_stats.getJSONArray("fastestStats");
                            for (int i=0; i<fastestStats.length(); i++)
                            {
                                JSONObject record = fastestStats.getJSONObject(i);
                                currentItem = new BowlingStat();
                                currentItem.type = record.getString("type");
                                currentItem.header = record.getString("header");
                                currentItem.url = record.getString("url");
                                items.add(currentItem);
                                // A new adapter and layout manager wrap the same list after each
                                // added record, so after n records the last adapter set covers all
                                // n.
                                adapter = new FastestRecordAdapter2(items, getActivity());
                                recyclerView.setAdapter(adapter);
                                layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false );
                                recyclerView.setLayoutManager(layoutManager);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits after the catch, so a parsing failure still hides the indicator.
                        loadingIndicator.smoothToHide();
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // Whatever the error type, the only effect is hiding the indicator below;
                        // the list keeps what the last successful response left.
                        if (error instanceof com.android.volley.NetworkError)
                        {
                        }
                        else if (error instanceof com.android.volley.ServerError)
                        {

                        }
                        else if (error instanceof com.android.volley.TimeoutError)
                        {

                        }
                        loadingIndicator.smoothToHide();
                    }
                });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest,"string_req");
    }
}
