/*
 * Shows the details of one match whose id and starting team names come from the host activity's
 * intent. onCreateView decrypts a base address and appends the match id to form infoUrl. It also
 * binds the views, starts the banner ad and registers a connectivity listener. loadInfo then runs
 * from onResume and again whenever the connection returns. Its Volley response fills the header,
 * venue and team views, keeps seriesId and both team ids and names in fields, and refills the
 * static squad lists in MatchSquads. Tapping a team's layout passes those fields to
 * TeamplayerActivity, so what it sends is whatever the last response set.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.activity.TeamplayerActivity;
import quadenia.livecricket.livecricketscore.model.Match;
import quadenia.livecricket.livecricketscore.model.MatchSquads;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and ids are kept as fields because the Volley callbacks and click listeners created in
 * onCreateView read them later, after onCreateView has returned.
 */
public class InfoFragment extends Fragment {
    RelativeLayout rootLayout;
    TextView matchDescView, seriesNameView, dateView, tossView, stadiumView, cityView, adsTextView,
            team1NameView,team2NameView;
    LinearLayout team1Layout,team2Layout;
    SnackbarHelper snackbarHelper;
    /**
     * infoUrl is built once in onCreateView and reused by every loadInfo call. seriesId and the
     * team ids stay null until a response sets them. The team names start out as the intent
     * extras.
     */
    String infoUrl, matchId, seriesId, team1Id, team2Id,team1Name,team2Name, infoBaseUrl;
    private ProgressBar adsProgressBar;
    private AdView adView;
    public ArrayList<Match> seriesList = new ArrayList<>();
    /**
     * Requests a banner for adView and lets the listener make it visible on success and remove it
     * from the layout on failure, so the ad takes no space when none loads.
     */
    private void setupAds() {
        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
         loadInfo();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info,container,false);
        // get match id
       matchId = getActivity().getIntent().getStringExtra("match_id");
       team1Name = getActivity().getIntent().getStringExtra("t1name");
        team2Name = getActivity().getIntent().getStringExtra("t2name");

        // init url
        try {
            // If decryption throws, the exception is only printed and infoUrl keeps its previous
            // value, which is null on first creation.
            infoBaseUrl = AesDecryptor.decrypt("c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/M1cypQgc7kMbqa07Si/DW3",
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+infoBaseUrl);
            // The match id is appended with no separator, so the decrypted base has to already end
            // where the id belongs.
            infoUrl = infoBaseUrl + matchId;
            Log.e("infourl",""+ infoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        snackbarHelper = new SnackbarHelper();
        rootLayout = (RelativeLayout)view.findViewById(R.id.coordinatorLayout);
        matchDescView = (TextView)view.findViewById(R.id.tv_match);
        dateView = (TextView)view.findViewById(R.id.tv_time_date);
        seriesNameView = (TextView)view.findViewById(R.id.tv_series);
        tossView = (TextView)view.findViewById(R.id.tv_toss);
        stadiumView = (TextView)view.findViewById(R.id.tv_stadium);
        cityView = (TextView)view.findViewById(R.id.tv_city);
        team1Layout = (LinearLayout)view.findViewById(R.id.ll_team1);
        team2Layout = (LinearLayout)view.findViewById(R.id.ll_team2);
        team1NameView = (TextView)view.findViewById(R.id.tv_team1);
        team2NameView = (TextView)view.findViewById(R.id.tv_team2);
        adsProgressBar = (ProgressBar) view.findViewById(R.id.progreesBar_ads);
        adsTextView = (TextView) view.findViewById(R.id.text_ads_fb);
        adView = (AdView) view.findViewById(R.id.adView);
        // The ad is requested only after adView has been bound on the line before.
        setupAds();
        // onResume also calls loadInfo, so the info can load twice.
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {
                // Each time the connection comes back the info is fetched again; when it is lost,
                // the helper's snackbar is shown on rootLayout instead.
                if (isConnected){
                    // load info
                    loadInfo();
                }else {
                    // show snakbar
                    snackbarHelper.show(rootLayout);
                }
            }
        });

        // Clicks read the fields at click time. Before the first response arrives, seriesId and
        // team1Id are null and team1Name is still the intent's t1name value.
        team1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to team player page
                // start activity
                Intent intent = new Intent(getActivity(), TeamplayerActivity.class);
                intent.putExtra("series_id",seriesId);
                intent.putExtra("team_id",team1Id);
                intent.putExtra("team_name",team1Name);
                // Both listeners send the same five keys; only team_id, team_name and the team
                // value (team1 here, team2 below) differ.
                intent.putExtra("match2info","match2info");
                intent.putExtra("team","team1");
                startActivity(intent);
            }
        });
        team2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to team player page
                // start activity
                Intent intent = new Intent(getActivity(), TeamplayerActivity.class);
                intent.putExtra("series_id",seriesId);
                intent.putExtra("team_id",team2Id);
                intent.putExtra("team_name",team2Name);
                intent.putExtra("match2info","match2info");
                intent.putExtra("team","team2");

                startActivity(intent);
            }
        });

        return view;
    }
    /**
     * Builds a GET for infoUrl and queues it on the app-wide Volley queue under the string_req
     * tag. Volley delivers the response later on the main thread, so the views are updated from
     * the callback rather than here.
     */
    public void loadInfo(){
        if (seriesList.size() > 0){
            seriesList.clear();
        }
        com.android.volley.toolbox.StringRequest infoStringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                infoUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject simulatorObj = new JSONObject(response);
                            // getString throws JSONException for a missing key, and the single
                            // catch below then abandons the rest of the response. Any view not yet
                            // set keeps its old text, so series_id and series_name must be present
                            // for anything after them to show.
                            seriesId = simulatorObj.getString("series_id");
                            seriesNameView.setText(simulatorObj.getString("series_name"));
                            if (simulatorObj.has("header")){
                                JSONObject headerObj = simulatorObj.getJSONObject("header");
                                // start_time arrives as a string of Unix seconds; it is parsed to
                                // long and multiplied by 1000L, so 90 becomes 90000 milliseconds
                                // for Date.
                                long sunixdate = Long.parseLong(headerObj.getString("start_time"));

                                Date date = new Date(sunixdate*1000L); // *1000 is to convert seconds to milliseconds
                                // SimpleDateFormat built without a locale uses the device's
                                // default locale and time zone, so the month abbreviation and the
                                // calendar day depend on the device; the pattern also puts no
                                // space after the comma.
                                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy"); // the format of your date
                                String formattedDate = sdf.format(date);
                                dateView.setText(formattedDate);
                                matchDescView.setText(headerObj.getString("match_desc"));
                                // Toss is optional; without it tossView keeps whatever text it
                                // already had.
                                if (headerObj.has("toss")){
                                    tossView.setText(headerObj.getString("toss"));
                                }
                            }
                             if (simulatorObj.has("venue")){
                                 JSONObject venueObj = simulatorObj.getJSONObject("venue");
                                 stadiumView.setText(venueObj.getString("name"));
                                 cityView.setText(venueObj.getString("location"));
                             }
                           if (simulatorObj.has("team1")){
                               JSONObject team1Obj = simulatorObj.getJSONObject("team1");
                               team1Id = team1Obj.getString("id");
                               team1Name = team1Obj.getString("name");
                               team1NameView.setText(team1Name);

                               // squads
                               JSONArray squadArray = team1Obj.getJSONArray("squad");
                               // The squad array is read just before this clear, so a missing
                               // squad key throws first and leaves the previous list in place,
                               // along with team1Bench and all team2 data. MatchSquads holds these
                               // lists statically, so their contents outlive this fragment and
                               // reflect the last response parsed by any InfoFragment.
                               MatchSquads.team1PlayingXi.clear();
                               // An empty array leaves the list empty after the clear above.
                               if (squadArray.length() > 0){
                                   for (int i=0; i < squadArray.length(); i++){
                                       MatchSquads.team1PlayingXi.add(squadArray.getString(i));
                                   }
                               }
                               JSONArray squadBenchArray = team1Obj.getJSONArray("squad_bench");
                               MatchSquads.team1Bench.clear();
                               if (squadBenchArray.length() > 0){
                                   for (int i=0; i < squadBenchArray.length(); i++){
                                       MatchSquads.team1Bench.add(squadBenchArray.getString(i));
                                   }
                               }

                           }
                            // team2 follows the same order as team1: id and name first, then the
                            // playing list and the bench, each cleared just before it is refilled.
                            if (simulatorObj.has("team2")){
                                JSONObject team2Obj = simulatorObj.getJSONObject("team2");
                                team2Id = team2Obj.getString("id");
                                team2Name = team2Obj.getString("name");
                                team2NameView.setText(team2Name);

                                JSONArray squadArray = team2Obj.getJSONArray("squad");
                                MatchSquads.team2PlayingXi.clear();
                                if (squadArray.length() > 0){
                                    for (int i=0; i < squadArray.length(); i++){
                                        MatchSquads.team2PlayingXi.add(squadArray.getString(i));
                                    }
                                }
                                JSONArray squadBenchArray = team2Obj.getJSONArray("squad_bench");
                                MatchSquads.team2Bench.clear();
                                if (squadBenchArray.length() > 0){
                                    for (int i=0; i < squadBenchArray.length(); i++){
                                        MatchSquads.team2Bench.add(squadBenchArray.getString(i));
                                    }
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // No error type changes a view or squad list, so after a failed request the screen
                // keeps the data from the previous load.
                if (error instanceof com.android.volley.NetworkError) {
                } else if (error instanceof com.android.volley.ServerError) {
                } else if (error instanceof com.android.volley.TimeoutError) {
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(infoStringRequest, "string_req");
    }

}
