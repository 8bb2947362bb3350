/*
 * Shows a series' points table, flattening all groups into one vertical list. The address is a
 * decrypted base with the series id from the activity's intent appended. loadPointTable sends a
 * GET through the app-wide Volley queue. In the answer, the "order" array names the groups and
 * "group" maps each name to its team rows. Each row becomes a LiveMatch holding played, won, lost,
 * no-result, points and net run rate as strings. An answer without "order" switches to the no-data
 * layout. Loading runs on each resume and when connectivity returns, and losing connectivity shows
 * a snackbar.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.PointsTableAdapter;
import quadenia.livecricket.livecricketscore.model.LiveMatch;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointTableFragment extends Fragment {

    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public ArrayList<LiveMatch> teams = new ArrayList<LiveMatch>();
    PointsTableAdapter adapter;
    LiveMatch currentTeam;
    String baseUrl;
    /**
     * Static, so all instances share it, and each onCreateView overwrites it with the current
     * intent's "series_id". It is a separate field from the one in AllMatchesFragment2.
     */
    public static String seriesId;
    String url;
    /**
     * noDataLayout is shown for an answer without "order". mainLayout becomes visible once at
     * least one team row is added.
     */
    RelativeLayout noDataLayout,mainLayout;
    TextView titleView;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHandler;

    @Override
    public void onResume() {
        super.onResume();
        // This reloads on every resume. Each answer clears teams first, so rows from an earlier
        // load are not repeated.
        loadPointTable();
    }

    public PointTableFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pointtable, container, false);
        networkHandler = new SnackbarHelper();
        seriesId = getActivity().getIntent().getStringExtra("series_id");


        try {
            baseUrl = AesDecryptor.decrypt("e12/alUXmThuAcZGfV26rM5WppnE5xdMJrQAPu1B1szb+g6m/Z0n6ldWKkl6ta01\n",
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL", "" + baseUrl);
            // The id is appended with no separator, so a base followed by "42" gives an address
            // ending directly in "42". A missing extra puts the text "null" there instead.
            url = baseUrl + seriesId;
            Log.e("url", "" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_nodata);
        titleView = (TextView) view.findViewById(R.id.tv_name);
        mainLayout = (RelativeLayout) view.findViewById(R.id.rl_main);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_point);
        recyclerView.setHasFixedSize(true);

        // Each onCreateView registers another listener with the shared checker. Going online
        // reloads the table.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener(){
            @Override
            public void onInternetConnectivityChanged(boolean isOnline) {
                if(isOnline)
                    loadPointTable();
                else
                    networkHandler.showNoConnection(coordinatorLayout);
            }
        });

        return view;
    }

    /**
     * teams is cleared when an answer comes, so a failed request leaves the earlier rows.
     */
    public void loadPointTable(){

        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(teams.size()>0)
                    teams.clear();
                // object stays null when the body is not valid JSON, which leads to the no-data
                // branch below.
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object != null && object.has("order")){
                    noDataLayout.setVisibility(View.GONE);
                    JSONArray keys = null;
                    try {
                        keys = object.getJSONArray("order");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Groups are read in the order the "order" array lists them, and their rows
                    // are appended to one list. For order ["A","B"], every row of group A comes
                    // before those of group B.
                    for (int i =0; i < keys.length(); i++) {
                        // Without a "group" key no rows are added on any pass. The list is then
                        // left empty, noDataLayout stays hidden and mainLayout keeps its earlier
                        // visibility.
                        if(object.has("group")) {
                            JSONArray matches = null;
                            try {
                                // Each key from "order" is looked up by name inside the "group"
                                // object.
                                matches = object.getJSONObject("group").getJSONArray(keys.getString(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            for (int j = 0; j < matches.length(); j++) {
                                JSONObject currentMatch = null;
                                try {
                                    currentMatch = matches.getJSONObject(j);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Set on each row, so mainLayout turns visible only when at least
                                // one row exists.
                                mainLayout.setVisibility(View.VISIBLE);
                                currentTeam = new LiveMatch();
                                // Each field has its own try, so a row that lacks one key, such as
                                // "nrr", is still added with that field unset and the rest filled.
                                try {
                                    currentTeam.id = currentMatch.getString("id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentTeam.teamName = currentMatch.getString("name");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // getString turns numbers into text, so "p": 5 is stored as
                                    // "5". The table keeps all its stats as strings.
                                    currentTeam.played = currentMatch.getString("p");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentTeam.won = currentMatch.getString("w");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentTeam.lost = currentMatch.getString("l");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentTeam.noResult = currentMatch.getString("nr");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentTeam.points = currentMatch.getString("points");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentTeam.netRunRate = currentMatch.getString("nrr");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                teams.add(currentTeam);
                                // Rebuilt for every row. The final pass leaves an adapter over the
                                // whole flattened list.
                                adapter = new PointsTableAdapter(teams, getActivity());
                                recyclerView.setAdapter(adapter);
                                layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                            }
                        }
                        }

                    }
                    else{
                    // Hides the list and the main layout together, so only the no-data message
                    // shows.
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.GONE);


                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Both error branches are empty. teams and the views keep their current rows,
                // adapter and visibility.
                if (error instanceof com.android.volley.NetworkError) {

                } else if (error instanceof com.android.volley.ServerError) {

                }
            }
        });
        // Queued on the app-wide Volley queue, which delivers the callbacks on the main thread so
        // they can change views directly.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
}
