/*
 * Shows the teams of one series in a vertical list. The series id comes from the hosting
 * activity's intent, and "/teams" is appended after it to a base address decrypted when the view
 * is created. loadTeams sends a GET through the app-wide Volley queue. Each entry of the answer's
 * "teams" array becomes a LiveMatch with id, name and captain, and the list is handed to a
 * TeamAdapter. Loading runs on every resume and whenever connectivity returns, and losing
 * connectivity shows a no-connection snackbar.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.TeamAdapter;
import quadenia.livecricket.livecricketscore.model.LiveMatch;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMatchesFragment2 extends Fragment {

    RecyclerView teamsRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public ArrayList<LiveMatch> teams = new ArrayList<LiveMatch>();
    TeamAdapter teamAdapter;
    LiveMatch currentTeam;
    String baseUrl;
    /**
     * Static, so every instance of this class shares one value, and each onCreateView overwrites
     * it with the current activity's extra.
     */
    public static String seriesId;
    /**
     * Stays null when decryption throws, because the assignment below is then skipped.
     */
    String teamsUrl;
    CoordinatorLayout coordinatorLayout;
    SnackbarHelper networkHandler;

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume in the fragment lifecycle, so teamsUrl and the views
        // already exist when the first request is sent.
        loadTeams();
    }

    public AllMatchesFragment2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allmatches, container, false);
        // When the intent has no "series_id" extra this is null, and the concatenation below then
        // writes the text "null" into teamsUrl.
        seriesId = getActivity().getIntent().getStringExtra("series_id");


        try {
            baseUrl = AesDecryptor.decrypt("c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/OLJLCRSX95vRJX0k7yyllc",
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL", "" + baseUrl);
            // The id goes straight after the base with no separator added here: for seriesId "123"
            // the URL ends in "123/teams".
            teamsUrl = baseUrl + seriesId + "/teams";
            Log.e("url", "" + teamsUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        networkHandler = new SnackbarHelper();
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        teamsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_matches);
        teamsRecyclerView.setHasFixedSize(true);

        // Each onCreateView adds a new listener to the shared checker. Going online refetches the
        // teams, and going offline shows the no-connection snackbar.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener(){
            @Override
            public void onInternetConnectivityChanged(boolean isOnline) {
                if(isOnline)
                    loadTeams();
                else
                    networkHandler.showNoConnection(coordinatorLayout);
            }
        });
        return view;
    }

    /**
     * teams is cleared when an answer comes, so a failed request leaves it as it was.
     */
    public void loadTeams(){

        com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                teamsUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Clearing happens before parsing, so if an entry fails midway, teams holds only
                // the entries read before it.
                if(teams.size()>0)
                    teams.clear();

                try {
                    JSONObject object = new JSONObject(response);
                    // A missing "teams" key or a missing field in any entry throws JSONException,
                    // which ends the loop at the catch below.
                    JSONArray allTeams = object.getJSONArray("teams");
                    for (int i = 0; i < allTeams.length(); i++) {
                        JSONObject team = allTeams.getJSONObject(i);
                        currentTeam = new LiveMatch();
                        currentTeam.teamId = team.getString("id");
                        currentTeam.teamName = team.getString("name");
                        currentTeam.captain = team.getString("captain");
                        teams.add(currentTeam);
                        // The adapter and layout manager are rebuilt for each entry. The last pass
                        // leaves an adapter over the full list, and an empty array sets none.
                        teamAdapter = new TeamAdapter(teams, getActivity());
                        teamsRecyclerView.setAdapter(teamAdapter);
                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
                        teamsRecyclerView.setLayoutManager(layoutManager);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Only these three error types produce a message. Other VolleyError types pass
                // without one.
                if (error instanceof com.android.volley.NetworkError) {
                    networkHandler.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.ServerError) {
                    networkHandler.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    networkHandler.showNetworkError(coordinatorLayout);
                }
            }
        });
        // Volley runs the request off the main thread and delivers both callbacks on it, so they
        // can change views directly.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
}
