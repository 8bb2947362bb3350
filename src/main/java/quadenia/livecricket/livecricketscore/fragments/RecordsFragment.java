/*
 * Lists record categories, each with a type, header and url, fetched as JSON and shown through
 * RunsRecordAdapter. onCreateView decrypts the fixed request address into url, finds the loading
 * indicator and RecyclerView, and registers a connectivity listener. The listener fetches when
 * online and shows a snackbar when offline, and onResume fetches as well. fetchRecords shows the
 * spinner, queues a Volley GET and, on success, rebuilds stats from the "battingStats" array
 * inside "top-stats". The spinner is hidden after both success and error.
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
import quadenia.livecricket.livecricketscore.adapter.RunsRecordAdapter;
import quadenia.livecricket.livecricketscore.model.BowlingStat;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordsFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Reference reused across loop passes. Each array entry gets a new BowlingStat, so every item
     * in stats is a distinct object.
     */
    BowlingStat battingStat;
    public ArrayList<BowlingStat> stats;

    CoordinatorLayout coordinatorLayout;
    String url;
    SnackbarHelper snackbarHelper;
    private RecyclerView.LayoutManager layoutManager;
    RunsRecordAdapter adapter;
    /**
     * Set in onCreateView and used by fetchRecords, which therefore depends on onCreateView having
     * run first.
     */
    private AVLoadingIndicatorView loadingIndicator;

    public RecordsFragment() {
        stats = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time onResume runs. This is in addition to the fetch started by the
        // connection check in onCreateView.
        fetchRecords();
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_records, container, false);
        snackbarHelper = new SnackbarHelper();
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);

        loadingIndicator = v.findViewById(R.id.avi);


        recyclerView = (RecyclerView) v.findViewById(R.id.rv_records);
        recyclerView.setHasFixedSize(true);

        try {
            // The request URL is stored encrypted
            String smeg = "c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/NRSjHtdj+aNooMipRVWPuR";
            // No id is appended, so every instance requests the same address.
            url = AesDecryptor.decrypt(smeg, AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+url);
            Log.e("url",""+url);

        } catch (Exception e) {
            e.printStackTrace();
        }

        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean connected) {
                if (connected) {
                    fetchRecords();
                } else {
                    snackbarHelper.showNoConnection(coordinatorLayout);
                }
            }
        });
        return v;

    }


    public void fetchRecords() {

        // Shown before the request is queued. The response handler and the error handler both hide
        // it.
        loadingIndicator.smoothToShow();

        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared when the answer comes so that a repeated fetch does not append a
                        // second copy of every row.
                        if (stats.size() > 0) {
                            stats.clear();
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // Both "top-stats" and its "battingStats" array are required. Either
                            // one missing throws, and stats stays empty from the clear above.
                            JSONArray statsType = object.getJSONObject("top-stats").getJSONArray
                                    ("battingStats");
                            for (int i = 0; i < statsType.length(); i++) {
                                JSONObject jsonObject = statsType.getJSONObject(i);
                                battingStat = new BowlingStat();
                                // All three keys are required. An entry missing one throws and
                                // ends the loop, but entries added earlier stay in the list.
                                battingStat.type = jsonObject.getString("type");
                                battingStat.header =jsonObject.getString("header");
                                battingStat.url = (jsonObject.getString("url"));
                                stats.add(battingStat);

                                // A new adapter and layout manager are made on every pass, and all
                                // of them share stats. With five entries, five adapters are built
                                // and the last one shows all five. With an empty array, no adapter
                                // is set in this response.
                                adapter = new RunsRecordAdapter(stats, getActivity
                                        ());
                                recyclerView.setAdapter(adapter);

                                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                                        .VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // Hidden whether or not parsing failed, because the catch does not return.
                        loadingIndicator.smoothToHide();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                if (error instanceof com.android.volley.NetworkError) {

                } else if (error instanceof com.android.volley.ServerError) {

                } else if (error instanceof com.android.volley.TimeoutError) {

                }
                // Hidden on every failure type, so the spinner does not keep running after an
                // error.
                loadingIndicator.smoothToHide();
            }
        }), "string_req");
    }
}
