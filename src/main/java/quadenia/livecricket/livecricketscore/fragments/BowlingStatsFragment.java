/*
 * Fetches a JSON document of bowling stat entries and lists them in a RecyclerView, with a loading
 * indicator shown while a request is pending. onCreateView builds the views, resolves the request
 * URL through AesDecryptor and registers a connectivity listener. That listener starts
 * loadBowlingStats when the device is connected and shows a no-connection snackbar otherwise;
 * onResume also starts a load. Each load queues a Volley GET whose response handler empties and
 * refills the shared bowlingStats list and then binds it.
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
import quadenia.livecricket.livecricketscore.adapter.BowlingRecordAdapter;
import quadenia.livecricket.livecricketscore.model.BowlingStat;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BowlingStatsFragment extends Fragment
{
    /**
     * Backing list for the adapter. Every successful response empties it and refills it, so
     * reloading replaces the entries instead of appending to them.
     */
    public ArrayList<BowlingStat> bowlingStats= new ArrayList<>();
    /**
     * Scratch holder for the entry being parsed. Each one is appended to bowlingStats.
     */
    BowlingStat currentStat;
    BowlingRecordAdapter adapter;
    RecyclerView recyclerView;
    private AVLoadingIndicatorView progressIndicator;
    CoordinatorLayout coordinatorLayout;
    /**
     * Set once in onCreateView. If decryption throws, it stays null for every later load.
     */
    String url;
    SnackbarHelper snackbarHelper;
    private RecyclerView.LayoutManager layoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_records,
                container, false);
        snackbarHelper = new SnackbarHelper();
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        progressIndicator = view.findViewById(R.id.avi);
        recyclerView= (RecyclerView) view.findViewById(R.id.rv_records);
        recyclerView.setHasFixedSize(true);
        try {
            // The URL is decrypted from a constant with AesDecryptor's key. Any exception is
            // printed and swallowed, so the fragment still returns its view.
            url= AesDecryptor.decrypt("c/pLMPRnoH5OGyUPAMXAesPFiR1U/R3pVtGMfb0oR/WHDhQrtu+pQwoYjdWKPPdG",AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+url);
            Log.e("url",""+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fires on connectivity changes. Together with onResume this can start overlapping loads,
        // but each response clears the list before filling it, so the response handled last
        // decides the contents.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if(isConnected)
                    loadBowlingStats();
                else
                    snackbarHelper.showNoConnection(coordinatorLayout);
            }
        });
        return view;
    }

    public void loadBowlingStats(){
        // Both the success listener and the error listener hide the indicator, so it stays visible
        // until this request resolves.
        progressIndicator.smoothToShow();
        String  tag_string_req = "string_req";
        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clears before parsing. If parsing then fails, the list keeps only the entries
                // added before the failure.
                if(bowlingStats.size()>0){
                    bowlingStats.clear();
                }
                JSONArray bowlingStatsFetched;
                try {
                    // The response must be an object whose "top-stats" object holds a
                    // "bowlingStats" array. A missing key throws a JSONException, which is caught
                    // below.
                    JSONObject topStats= (JSONObject) new JSONObject(response).getJSONObject("top-stats");
                    bowlingStatsFetched=topStats.getJSONArray("bowlingStats");
                    for(int i=0;i<bowlingStatsFetched.length();i++)
                    {
                        JSONObject bowlingStat = bowlingStatsFetched.getJSONObject(i);
                        currentStat= new BowlingStat();
                        // Each entry needs string values for "type", "header" and "url". A missing
                        // one throws and stops the loop, so later entries are not added.
                        currentStat.type= bowlingStat.getString("type");
                        currentStat.header= bowlingStat.getString("header");
                        currentStat.url= bowlingStat.getString("url");
                        bowlingStats.add(currentStat);
                        // A new adapter and layout manager are bound on every pass, and the last
                        // pass binds the full list. For example, three entries create three
                        // adapters and the third stays attached. An empty array binds nothing, so
                        // any earlier adapter remains.
                        adapter= new BowlingRecordAdapter(bowlingStats,getActivity());
                        recyclerView.setAdapter(adapter);
                        layoutManager= new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressIndicator.smoothToHide();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // The branches by error type are empty, so every error only hides the indicator.
                if (error instanceof com.android.volley.NetworkError) {
                } else if (error instanceof com.android.volley.ServerError) {
                } else if (error instanceof com.android.volley.TimeoutError) {
                }
                progressIndicator.smoothToHide();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reloads every time the fragment resumes, independently of the connectivity listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBowlingStats();
    }
}
