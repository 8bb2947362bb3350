/*
 * Shows the overs of one match as a list, fetched from an address built in onCreateView from a
 * decrypted base, the intent's match_id and "/mini-commentary". loadOvers empties the shared overs
 * list, parses the response into it and creates a new adapter. refreshOvers parses into a local
 * list and copies it into overs only if an adapter already exists. Both methods turn batsman and
 * bowler ids into first names through playerStore.playerList, and both show noDataLayout when the
 * header is missing or the toss value is empty. onCreateView must run first, because it sets
 * commentaryUrl and the views that both methods use.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.adapter.OverListAdapter;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;
import quadenia.livecricket.livecricketscore.callbacks.Reloadable;
import quadenia.livecricket.livecricketscore.model.OverSummary;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class OversFragment extends Fragment implements Reloadable {
    private RecyclerView oversRecycler;
    private OverListAdapter oversAdapter;
    CoordinatorLayout coordinatorLayout;
    RelativeLayout noDataLayout;
    /**
     * Working object for the over currently being parsed in loadOvers; after the loop it refers to
     * the last over added.
     */
    OverSummary currentOver;
    /**
     * Backing list for the recycler. loadOvers clears it and appends to it; refreshOvers swaps its
     * whole content at once.
     */
    ArrayList<OverSummary> overs = new ArrayList<>();
    String baseUrl;
    /**
     * Set once in onCreateView. It stays null if decryption throws there.
     */
    String commentaryUrl;
    String matchId;
    /**
     * Its playerList supplies the id-to-name lookup. When that list is null, every name lookup is
     * skipped and the name fields stay unset.
     */
    SnackbarHelper playerStore;
    SwipeRefreshLayout swipeRefresh;
    private RecyclerView.LayoutManager layoutManager;


    /**
     * Each call to onResume fetches the over list again; loadOvers empties the list first, so repeated
     * calls do not stack duplicate rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadOvers();
    }


    public void loadOvers(){

        // Queues a GET under the tag "string_req". Both callbacks arrive later, so the views must
        // already be bound by onCreateView.
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, commentaryUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String jsonObject) {
                        try {

                            // overs gets items only in the loop below, right before an adapter is
                            // created, so a non-empty list means oversAdapter is already set here.
                            if (overs.size()>0) {
                                overs.clear();
                                oversAdapter.notifyDataSetChanged();
                            }
                            // The spinner stops as soon as any response arrives, before parsing,
                            // so a parse failure later on does not leave it spinning.
                            swipeRefresh.setRefreshing(false);

                            final JSONObject response = new JSONObject(jsonObject);
                            // A response without "header" goes to the else branch at the end and
                            // shows the placeholder.
                            if (response.has("header")){


                                String toss = response.getJSONObject("header").getString("toss");

                                // An empty toss value shows the placeholder and skips comm_lines
                                // completely. Rows cleared above stay cleared.
                                if (toss.equals(""))
                                {
                                    oversRecycler.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                                else{
                                    // Each element is one over. A missing key throws
                                    // JSONException, which is caught below with the list already
                                    // empty.
                                    JSONArray overArray = response.getJSONArray("comm_lines");


                                    for (int i = 0; i < overArray.length(); i++) {
                                        JSONObject overObject = overArray.getJSONObject(i);
                                        currentOver = new OverSummary();
                                        // Example: wkts "2", o_no "15" and runs "8" give "WKTS -
                                        // 2", "OVERS - 15" and "RUNS - 8".
                                        currentOver.wicketsText = "WKTS - "+overObject.getString("wkts");
                                        currentOver.oversText = "OVERS - "+overObject.getString("o_no");
                                        currentOver.runsText = "RUNS - "+overObject.getString("runs");
                                        // Ball entries are appended in array order, each read as a
                                        // string.
                                        JSONArray summaries = overObject.getJSONArray("o_summary");
                                        for (int y=0;y<summaries.length();y++){
                                            currentOver.balls.add(summaries.getString(y));
                                        }
                                        JSONArray batsman = overObject.getJSONArray("batsman");
                                        // Batsman ids are matched against playerStore.playerList by
                                        // String.equals. Only positions 0 to 2 are kept, and an id
                                        // with no matching player leaves its field unset.
                                        for (int o=0;o<batsman.length();o++){
                                            // Every id is checked against the whole player list,
                                            // so the cost is the id count times the player count.
                                            // A batsman id held as a JSON number is never equal to
                                            // the player's string id.
                                            for (int m=0;playerStore.playerList != null && m<playerStore.playerList.length();m++){

                                                JSONObject player = playerStore.playerList.getJSONObject(m);
                                                if (player.getString("id").equals(batsman.get(o))){
                                                    if (o==0){
                                                        currentOver.batsman1 = player.getString("f_name");
                                                    } else if (o==1){
                                                        currentOver.batsman2 = player.getString("f_name");
                                                    } else if (o==2){
                                                        currentOver.batsman3 = player.getString("f_name");
                                                    }

                                                }

                                            }
                                        }

                                        // Each matching bowler id overwrites the field. With
                                        // bowler [A, B] and both found, the field ends up with B's
                                        // name.
                                        JSONArray bowler = overObject.getJSONArray("bowler");
                                        for (int e=0;e<bowler.length();e++){
                                            for (int f=0;playerStore.playerList != null && f<playerStore.playerList.length();f++){

                                                JSONObject player = playerStore.playerList.getJSONObject(f);
                                                if (player.getString("id").equals(bowler.get(e))){
                                                    currentOver.bowler = player.getString("f_name");
                                                }

                                            }
                                        }

                                        // Overs keep their order from comm_lines.
                                        overs.add(currentOver);
                                        // The placeholder is hidden, and the list shown again, as
                                        // soon as an over is in the list, i.e. from the first on.
                                        if (overs.size()>0){
                                            oversRecycler.setVisibility(View.VISIBLE);
                                            noDataLayout.setVisibility(View.GONE);
                                        }

                                        // The adapter and the vertical LinearLayoutManager are set
                                        // only inside the loop. If comm_lines is empty,
                                        // oversAdapter keeps whatever it held before, possibly
                                        // null.
                                        oversAdapter = new OverListAdapter(getActivity(), overs);
                                        oversRecycler.setAdapter(oversAdapter);
                                        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                        oversRecycler.setLayoutManager(layoutManager);


                                    }
                                }

                            } else {
                                // No "header" key: the list is hidden and the placeholder shown.
                                oversRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }



                        } catch (JSONException e) {
                            // Overs parsed before the failing entry stay in the list.
                            e.printStackTrace();
                            swipeRefresh.setRefreshing(false);

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // On a network or server error, only the spinner stops. Current rows stay, since
                // clearing happens only in onResponse.
                swipeRefresh.setRefreshing(false);

            }
        }), "string_req");
    }

    /**
     * Builds the new overs in a local list first, so a JSON error partway through leaves the
     * displayed rows unchanged. Runs through reload().
     */
    public void refreshOvers(){

        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, commentaryUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String jsonObject) {
                        try {

                            ArrayList<OverSummary> overList = new ArrayList<>();
                            if (overList.size()>0) {
                                overList.clear();
                            }
                            swipeRefresh.setRefreshing(false);
                            Log.e("interface","getOversUpdate()");
                            final JSONObject response = new JSONObject(jsonObject);
                            OverSummary overItem;
                            // Same header and toss checks as loadOvers, with the same placeholder
                            // result.
                            if (response.has("header")){

                                String toss = response.getJSONObject("header").getString("toss");
                                if (toss.equals(""))
                                {
                                    oversRecycler.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                                else{
                                    JSONArray overArray = response.getJSONArray("comm_lines");


                                    for (int i = 0; i < overArray.length(); i++) {
                                        JSONObject overObject = overArray.getJSONObject(i);
                                        overItem = new OverSummary();
                                        overItem.wicketsText = "WKTS - "+overObject.getString("wkts");
                                        overItem.oversText = "OVERS - "+overObject.getString("o_no");
                                        overItem.runsText = "RUNS - "+overObject.getString("runs");
                                        JSONArray summaries = overObject.getJSONArray("o_summary");
                                        for (int y=0;y<summaries.length();y++){
                                            overItem.balls.add(summaries.getString(y));
                                        }

                                        JSONArray batsman = overObject.getJSONArray("batsman");
                                        // Same id-to-name matching as in loadOvers: positions 0 to
                                        // 2 only, and no match leaves the field unset.
                                        for (int o=0;o<batsman.length();o++){
                                            for (int m=0;playerStore.playerList != null && m<playerStore.playerList.length();m++){

                                                JSONObject player = playerStore.playerList.getJSONObject(m);
                                                if (player.getString("id").equals(batsman.get(o))){
                                                    if (o==0){
                                                        overItem.batsman1 = player.getString("f_name");
                                                    } else if (o==1){
                                                        overItem.batsman2 = player.getString("f_name");
                                                    } else if (o==2){
                                                        overItem.batsman3 = player.getString("f_name");
                                                    }

                                                }

                                            }
                                        }

                                        JSONArray bowler = overObject.getJSONArray("bowler");
                                        // As in loadOvers, the last matching bowler id wins.
                                        for (int e=0;e<bowler.length();e++){
                                            for (int f=0;playerStore.playerList != null && f<playerStore.playerList.length();f++){

                                                JSONObject player = playerStore.playerList.getJSONObject(f);
                                                if (player.getString("id").equals(bowler.get(e))){
                                                    overItem.bowler = player.getString("f_name");
                                                }

                                            }
                                        }


                                        // Collected in the local list only. overs is untouched
                                        // until the whole response has parsed.
                                        overList.add(overItem);


                                    }

                                    // An empty comm_lines changes neither visibility nor rows, so
                                    // the old list stays on screen.
                                    if (overList.size()>0){
                                        oversRecycler.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                        // With no adapter yet, because loadOvers never added an
                                        // over, the parsed list is thrown away and only visibility
                                        // changes. A useful refresh therefore needs an earlier
                                        // loadOvers that produced at least one over.
                                        if (oversAdapter != null) {
                                            overs.clear();
                                            overs.addAll(overList);
                                            // notifyDataSetChanged() is called only after overs holds the complete
                                            // new list.
                                            oversAdapter.notifyDataSetChanged();

                                        }
                                    }

                                }

                            } else {
                                // No "header": the placeholder replaces the list even though overs
                                // keeps its rows.
                                oversRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }



                        } catch (JSONException e) {
                            // The error comes before the swap, so overs and the adapter keep their
                            // previous content.
                            e.printStackTrace();
                            swipeRefresh.setRefreshing(false);

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Network errors leave the list as it was and only stop the spinner.
                swipeRefresh.setRefreshing(false);

            }
        }), "string_req");
    }


    /**
     * Called through the Reloadable interface; it refreshes the list in place instead of
     * rebuilding the adapter.
     */
    @Override
    public void reload() {
        Log.e("Onupdateoverdata","Over_Frag");
        refreshOvers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragView = inflater.inflate(R.layout.fragment_overs, container, false);
        playerStore = new SnackbarHelper();
        // Stores this fragment in the static activity field, so code holding that field can call
        // reload() and so refreshOvers.
        FullScorecardActivity.commentaryRefresher = this;
        // If the intent has no match_id, the string concatenation below puts "null" into the
        // address.
        matchId = getActivity().getIntent().getStringExtra("match_id");

        //[passed url]
        String passed_url="c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/M1cypQgc7kMbqa07Si/DW3";
        try {
            // If decrypt throws, the exception is only printed and commentaryUrl stays null.
            baseUrl = AesDecryptor.decrypt(passed_url,
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL", baseUrl + "");
            // Example: match id "123" gives the decrypted base followed by "123/mini-commentary".
            commentaryUrl = baseUrl+matchId+"/mini-commentary";
            Log.e("url", commentaryUrl + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        coordinatorLayout = (CoordinatorLayout) fragView.findViewById(R.id.coordinatorLayout);


        //nodata_layout
        noDataLayout = (RelativeLayout) fragView.findViewById(R.id.rl_nodata);


        oversRecycler = (RecyclerView)fragView.findViewById(R.id.rv_overs);
        oversRecycler.setHasFixedSize(true);
        // The placeholder shows from the start and is hidden only once an over is parsed.
        noDataLayout.setVisibility(View.VISIBLE);
        swipeRefresh = (SwipeRefreshLayout) fragView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh runs the full loadOvers rebuild, not refreshOvers.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOvers();
                // The response arrives asynchronously after this call, so its setRefreshing(false)
                // comes later and turns the spinner off.
                swipeRefresh.setRefreshing(true);
            }
        });




        // A new listener is added on each onCreateView. Every report of a connection runs
        // loadOvers, and every loss shows a snackbar in coordinatorLayout.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {

                if(isConnected){
                    loadOvers();
                }else{
                    playerStore.showNoInternetSnackbar(coordinatorLayout);
                }

            }
        });

        return fragView;
    }

}
