/*
 * Shows the venues of one series, taking the series id from the host activity's intent and loading
 * from a decrypted base URL with "/venues" appended. Each response is parsed into LiveMatch
 * objects and shown through a VenueAdapter. Loads run on resume and whenever the connectivity
 * listener reports a connection, while an offline report shows a snackbar instead. The listener is
 * kept in a field so onDestroyView can unregister it. onCreateView must run first, because it sets
 * venuesUrl and the views each load uses.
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

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.VenueAdapter;
import quadenia.livecricket.livecricketscore.model.LiveMatch;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesVenuesFragment extends Fragment {

    /**
     * Static, so every instance shares it and the last onCreateView to run sets it for all of
     * them. venuesUrl is built per instance from the value read at that moment.
     */
    public static String seriesId;
    String venuesUrl;

    String baseUrl;

    LiveMatch venue;

    public ArrayList<LiveMatch> venuesList = new ArrayList<LiveMatch>();

    RecyclerView venuesView;

    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHelper;
    com.treebo.internetavailabilitychecker.InternetConnectivityListener connectivityListener;


    VenueAdapter venueAdapter;

    private RecyclerView.LayoutManager layoutManager;


    @Override
    public void onResume() {
        super.onResume();
        loadVenues();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_allmatches, container, false);
        networkHelper = new SnackbarHelper();

        // getStringExtra returns null when the extra is absent, and string concatenation then puts
        // the text "null" into the URL.
        seriesId = getActivity().getIntent().getStringExtra("series_id");

        try {
            baseUrl = AesDecryptor.decrypt("c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/OLJLCRSX95vRJX0k7yyllc",
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL", baseUrl + "");
            // For example, a series id of 7 gives the base followed by "7/venues".
            venuesUrl = baseUrl + seriesId + "/venues";
            Log.e("url", venuesUrl + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.coordinatorLayout);

        venuesView = (RecyclerView) v.findViewById(R.id.rv_matches);

        venuesView.setHasFixedSize(true);

        // Assigned to connectivityListener so that the same instance can be removed in
        // onDestroyView.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(connectivityListener = new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    loadVenues();
                } else {
                    networkHelper.show(coordinatorLayout);
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a connectivity change no longer starts a load against this fragment's old
        // views.
        InternetAvailabilityChecker.getInstance().removeInternetConnectivityChangeListener(connectivityListener);
    }

    /**
     * The list is cleared at the top of each response, so it holds only that response's venues.
     */
    public void loadVenues() {
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                venuesUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (venuesList.size() > 0) {
                            venuesList.clear();
                        }

                        try {
                            // A missing "venues" key throws into the catch, leaving the list empty
                            // after the clear above.
                            JSONObject jObj = new JSONObject(response);
                            JSONArray venues = jObj.getJSONArray("venues");

                            // A missing key in any venue throws out of the loop. The list then
                            // keeps only the venues before it, along with the adapter set for the
                            // last of those.
                            for (int i = 0; i < venues.length(); i++) {
                                JSONObject v = venues.getJSONObject(i);


                                venue = new LiveMatch();

                                venue.id = v.getString("id");
                                venue.venueName = v.getString("name");
                                venue.venueLocation = v.getString("location");
                                venue.country = v.getString("country");
                                venue.venueImage = v.getString("img");


                                venuesList.add(venue);


                                // Set on every pass, so three venues create three adapters and the
                                // view ends with one covering all three. Zero venues set none,
                                // leaving the previous adapter over the now empty list.
                                venueAdapter = new VenueAdapter(venuesList, getActivity());
                                venuesView.setAdapter(venueAdapter);
                                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                venuesView.setLayoutManager(layoutManager);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                // Both error branches are empty; after a failed request the list stays as it was.
                if (error instanceof com.android.volley.NetworkError) {

                }

                else if (error instanceof com.android.volley.ServerError) {
                }
            }
        });

        // Adding req to req queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

}
