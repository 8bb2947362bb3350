/*
 * Loads one match's live state from three JSON endpoints and paints a live-score screen from it.
 * onCreateView builds the squad, commentary and mini-commentary URLs from a decrypted base plus
 * the match id, then binds views. onResume and a regained connection call loadPlayers and
 * loadScorecard, while a swipe or refresh() calls only loadScorecard. loadPlayers stores the squad
 * in the static SnackbarHelper.playerList, which loadScorecard reads to turn player ids in
 * commentary lines into names, so names resolve only if a squad response was stored first.
 * loadScorecard also starts loadCommentary, which keeps the current over's ball row in step
 * through previousOverNo and overSummaries.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.NativeAdHelper;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.adapter.CommentaryAdapter;
import quadenia.livecricket.livecricketscore.callbacks.Refreshable;
import quadenia.livecricket.livecricketscore.model.CommentaryItem;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the live score, the two batters, the current bowler, the balls of the current over and the
 * commentary list for the match whose id comes in the "match_id" intent extra. It reloads on a
 * swipe, on a connectivity callback, from onResume, and through refresh() when FullScorecardActivity
 * calls it.
 */
public class LiveScoreFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Refreshable {

    /**
     * matchId comes from the hosting activity's intent; matchState holds the header "state" of the
     * last parsed commentary response.
     */
    String matchId, matchState;
    CoordinatorLayout coordinatorLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * matchApiUrl and apiBaseUrl get the same decrypted value; playersUrl is that value plus the
     * match id, and commentaryUrl and miniCommentaryUrl add "/commentary" and "/mini-commentary"
     * after the id.
     */
    String matchApiUrl;
    String apiBaseUrl;
    String playersUrl;
    String commentaryUrl;
    String miniCommentaryUrl;

    ProgressBar progressBar;
    RelativeLayout miniScoreLayout;
    LinearLayout prevOverLayout;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Used here only to show the offline snackbar; the squad list lives in the static
     * SnackbarHelper.playerList instead.
     */
    SnackbarHelper playerCache;

    /**
     * Starts as "aa", so the first mini-commentary response fails the over check and goes to the
     * reset branch: with o_no "12.3" it stores "12.3" and clears the row, and that over's balls
     * are drawn on the next response that still reports "12.3".
     */
    String previousOverNo = "aa";
    /**
     * Ends up as the o_no of the last commentary line that has one.
     */
    String lastOverNo;
    /**
     * One entry per ball already handled in the current over, in the same order as o_summary, so
     * its size is the index of the first ball still to draw.
     */
    ArrayList<String> overSummaries;
    CommentaryAdapter commentaryAdapter;
    /**
     * Backs the commentary adapter; each successful commentary response clears and refills it.
     */
    public ArrayList<CommentaryItem> commentaries = new ArrayList<>();
    RecyclerView commentaryList;
    CommentaryItem currentCommentary;

    CircleImageView momImageView;
    TextView momNameView;
    String momName;
    int momPlayerId;
    CardView momCard;

    /**
     * Static, so it keeps the last batting team name parsed by any instance.
     */
    public static String battingTeamName;
    TextView crrView, rrView, oversLeftView, partnershipView;
    TextView batTeamNameView, batTeamScoreView, batTeamOversView;

    TextView batter1NameView, batter1RunsView, batter1BallsView, batter1FoursView, batter1SixesView;
    TextView batter2NameView, batter2RunsView, batter2BallsView, batter2FoursView, batter2SixesView;
    TextView bowlerNameView, bowlerOversView, bowlerMaidensView, bowlerRunsView, bowlerWicketsView;

    /**
     * Empty until the first scorecard response; a name click before then passes empty id and name
     * extras.
     */
    String batter1Id = "";
    String batter1Name = "";
    String batter2Id = "";
    String batter2Name = "";

    String bowlerId = "";
    String bowlerName = "";

    /**
     * onStop removes refreshRunnable from both this handler and the SwipeRefreshLayout's queue,
     * but only when it is non-null.
     */
    final Handler handler = new Handler();
    Runnable refreshRunnable;

    FrameLayout adPlaceholder;

    /**
     * Updates only the row of balls for the current over, using the first comm_lines entry of the
     * mini commentary. When its o_summary is non-empty and its o_no equals previousOverNo, only
     * balls past overSummaries.size() are added: with 2 stored and summary ["1","4","W"], only "W"
     * gets a view. An empty comm_lines makes getJSONObject(0) throw JSONException, which is
     * caught, leaving the row as it was.
     */
    private void loadCommentary() {

        com.android.volley.toolbox.StringRequest miniCommentaryRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                miniCommentaryUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject commJson = new JSONObject(response);

                    if (commJson.has("comm_lines")) {
                        org.json.JSONArray commLines = commJson.getJSONArray("comm_lines");

                        // Stays "" when the first line has no over number, and that "" is then
                        // compared with previousOverNo like any other value.
                        String overNo = "";
                        if (commLines.getJSONObject(0).has("o_no")) {
                            overNo = commLines.getJSONObject(0).getString("o_no");
                        }
                        // Without o_summary the row and previousOverNo are left unchanged.
                        if (commLines.getJSONObject(0).has("o_summary")) {

                            org.json.JSONArray summary = commLines.getJSONObject(0).getJSONArray("o_summary");

                            // Only balls not yet shown are appended while the over stays the same
                            if (summary.length() > 0 && overNo.equalsIgnoreCase(previousOverNo)) {
                                for (int k = 0; k < summary.length(); k++) {
                                    String eachBall = summary.getString(k);

                                    // Index-based skip: balls at positions already stored are
                                    // taken as drawn and are not redrawn even if their text
                                    // changed.
                                    if (k >= overSummaries.size()) {
                                        Log.e("overrun", "" + eachBall);
                                        overSummaries.add(eachBall);
                                        // When getActivity() returns null, the ball is still recorded in
                                        // overSummaries but gets no view. Later polls skip it too,
                                        // because its index is now below the list size.
                                        if (getActivity() != null) {
                                            TextView prevOverStatus = new TextView(getActivity());
                                            prevOverStatus.setPadding(5, 5, 5, 5);
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            layoutParams.setMargins(5, 5, 5, 5);
                                            prevOverStatus.setLayoutParams(layoutParams);
                                            prevOverStatus.setTypeface(prevOverStatus.getTypeface(), Typeface.BOLD);

                                            prevOverStatus.setGravity(Gravity.CENTER);

                                            prevOverStatus.setTextSize(14);

                                            // Each known outcome gets its own background with
                                            // white text; a single space gets neither text nor
                                            // background but is still added as an empty padded
                                            // box, and any other string uses textshape_other.
                                            if (eachBall.contentEquals("1")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_one);
                                            } else if (eachBall.contentEquals("2")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_two);
                                            } else if (eachBall.contentEquals("3")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_three);
                                            } else if (eachBall.contentEquals("4")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_four);
                                            } else if (eachBall.contentEquals("5")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_five);
                                            } else if (eachBall.contentEquals("6")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_six);
                                            } else if (eachBall.contentEquals("W")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_wicket);
                                            } else if (eachBall.contentEquals("Wd")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_wide);
                                            } else if (eachBall.contentEquals("0")) {
                                                prevOverStatus.setText("0");
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_zero);
                                            } else if (!eachBall.contentEquals(" ")) {
                                                prevOverStatus.setText(eachBall);
                                                prevOverStatus.setTextColor(getResources().getColor(R.color.white));
                                                prevOverStatus.setBackgroundResource(R.drawable.textshape_other);
                                            }

                                            prevOverLayout.addView(prevOverStatus);
                                        }
                                    }
                                }

                            } else {
                                // A new over or an empty summary resets the row of balls
                                previousOverNo = overNo;
                                // Clearing the list and the views together keeps overSummaries
                                // indexes matched to the children of prevOverLayout.
                                overSummaries.clear();
                                prevOverLayout.removeAllViews();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response only logs; previousOverNo, overSummaries and the row
                    // keep their previous state.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Failures are ignored, so the row keeps showing the last successful poll.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }
        });

        // All three requests in this fragment share the "string_req" tag.
        AppController.getInstance().addToRequestQueue(miniCommentaryRequest, "string_req");
    }

    /**
     * Each listener reads the id and name fields at click time, so it follows the latest scorecard
     * response rather than values captured here.
     */
    private void bindPlayerClicks() {
        batter1NameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent playerDetailIntent = new Intent(getActivity(), PlayerDetailActivity.class);
                playerDetailIntent.putExtra("player_id", batter1Id);
                playerDetailIntent.putExtra("player_name", batter1Name);
                getActivity().startActivity(playerDetailIntent);
            }
        });

        batter2NameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent playerDetailIntent = new Intent(getActivity(), PlayerDetailActivity.class);
                playerDetailIntent.putExtra("player_id", batter2Id);
                playerDetailIntent.putExtra("player_name", batter2Name);
                getActivity().startActivity(playerDetailIntent);
            }
        });

        bowlerNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent playerDetailIntent = new Intent(getActivity(), PlayerDetailActivity.class);
                playerDetailIntent.putExtra("player_id", bowlerId);
                playerDetailIntent.putExtra("player_name", bowlerName);
                getActivity().startActivity(playerDetailIntent);
            }
        });
    }

    /**
     * Runs on every resume, including the first one after the view is created, so the first data
     * load of a new view comes from here.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadPlayers();
        loadScorecard();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Drops any pending refreshRunnable so nothing scheduled through it runs while the fragment is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (refreshRunnable != null) {
            swipeRefreshLayout.removeCallbacks(refreshRunnable);
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // FullScorecardActivity keeps this static reference to call refresh(); the most recently
        // created view replaces any earlier one.
        FullScorecardActivity.scoreRefresher = this;

        // Relies on the name views found in onCreateView, which runs before onViewCreated.
        bindPlayerClicks();

        // A swipe calls onRefresh(), which reloads the scorecard and mini commentary but not the squad
        // list.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Reloads the scorecard and mini commentary only; the squad list is refreshed only by onResume
     * and the connectivity callback.
     */
    @Override
    public void onRefresh() {
        loadScorecard();
    }

    @Override
    public void refresh() {
        Log.e("Onupdatedata","LiveFragment");
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live, container, false);

        adPlaceholder = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_thumb);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) view.findViewById(R.id.native_ad_view);
        // The ad views sit in this layout, so the native ad loads into them each time the view is
        // inflated.
        NativeAdHelper.loadNativeAd(getActivity(),unifiedNativeAdView,imageView);

        // A fresh list with the freshly inflated, empty prevOverLayout, so both start from zero
        // balls; previousOverNo is not reset here and keeps any earlier value.
        overSummaries = new ArrayList<>();

        playerCache = new SnackbarHelper();

        // If the extra is missing this is null, and the string concatenations below append the
        // text "null".
        matchId = getActivity().getIntent().getStringExtra("match_id");

        // Each block decrypts the same ciphertext with AesDecryptor.SECRET_KEY; if decryption
        // throws, the URL that block builds stays null.
        try {
          matchApiUrl = AesDecryptor.decrypt("c/pMDPYajX9PXyJFKIQAwdKAiB2K/Y0gNpKYfn0rC/K3tfeRcy6oJtlw01Nd/EL1", AesDecryptor.SECRET_KEY);
            playersUrl = matchApiUrl+matchId;

            Log.e("url",""+playersUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            apiBaseUrl = AesDecryptor.decrypt("c/pMDPYajX9PXyJFKIQAwdKAiB2K/Y0gNpKYfn0rC/K3tfeRcy6oJtlw01Nd/EL1", AesDecryptor.SECRET_KEY);
            // Endpoint for loadScorecard, which reads header, score and commentary lines from one
            // response.
            commentaryUrl = apiBaseUrl+matchId+"/commentary";

            Log.e("url",""+apiBaseUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            apiBaseUrl = AesDecryptor.decrypt("c/pMDPYajX9PXyJFKIQAwdKAiB2K/Y0gNpKYfn0rC/K3tfeRcy6oJtlw01Nd/EL1", AesDecryptor.SECRET_KEY);
            // Endpoint for loadCommentary, which reads only the first line's over number and ball
            // summary.
            miniCommentaryUrl = apiBaseUrl+matchId+"/mini-commentary";

            Log.e("url",""+apiBaseUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        momNameView = (TextView) view.findViewById(R.id.tv_mom);
        momCard = (CardView) view.findViewById(R.id.cv_mom);
        momImageView = (CircleImageView) view.findViewById(R.id.civ_mom);
        commentaryList = (RecyclerView) view.findViewById(R.id.rv_commentary);
        // The RecyclerView's size does not depend on its adapter contents, which this flag
        // declares.
        commentaryList.setHasFixedSize(true);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // Registered on each onCreateView; every connectivity change either reloads squad and
        // scorecard or shows the offline snackbar.
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean connected) {
                if (connected) {
                    loadPlayers();
                    loadScorecard();
                } else {
                    // The snackbar is attached to coordinatorLayout, which is found a few lines
                    // above, before any callback can fire.
                    playerCache.showSnackbar(coordinatorLayout);
                }
            }
        });

        batTeamNameView = (TextView) view.findViewById(R.id.bat_team_name);
        batTeamScoreView = (TextView) view.findViewById(R.id.bat_team_score);
        batTeamOversView = (TextView) view.findViewById(R.id.bat_team_over);
        crrView = (TextView) view.findViewById(R.id.txt_crr);
        rrView = (TextView) view.findViewById(R.id.txt_rr);
        partnershipView = (TextView) view.findViewById(R.id.txt_pship);
        oversLeftView = (TextView) view.findViewById(R.id.txt_ovsleft);

        batter1NameView = (TextView) view.findViewById(R.id.bs_name1);
        batter1RunsView = (TextView) view.findViewById(R.id.bs1_r);
        batter1BallsView = (TextView) view.findViewById(R.id.bs1_b);
        batter1FoursView = (TextView) view.findViewById(R.id.bs1_4s);
        batter1SixesView = (TextView) view.findViewById(R.id.bs1_6s);

        batter2NameView = (TextView) view.findViewById(R.id.bs_name2);
        batter2RunsView = (TextView) view.findViewById(R.id.bs2_r);
        batter2BallsView = (TextView) view.findViewById(R.id.bs2_b);
        batter2FoursView = (TextView) view.findViewById(R.id.bs2_4s);
        batter2SixesView = (TextView) view.findViewById(R.id.bs2_6s);

        bowlerNameView = (TextView) view.findViewById(R.id.bw_name);
        bowlerOversView = (TextView) view.findViewById(R.id.bw_ov);
        bowlerMaidensView = (TextView) view.findViewById(R.id.bw_m);
        bowlerRunsView = (TextView) view.findViewById(R.id.bw_r);
        bowlerWicketsView = (TextView) view.findViewById(R.id.bw_w);

        miniScoreLayout = (RelativeLayout) view.findViewById(R.id.mini_score);

        prevOverLayout = (LinearLayout) view.findViewById(R.id.linear_prev_over);

        return view;
    }

    /**
     * Shows the spinner, starts the mini-commentary request, then queues the commentary request
     * that fills every other view. Its listener updates header, team score, rates, batters, bowler
     * and then the commentary list, in that order, so a JSONException part-way leaves earlier
     * views updated and later ones stale. Both the success and error paths stop the swipe spinner
     * and hide the progress bar.
     */
    public void loadScorecard() {

        progressBar.setVisibility(View.VISIBLE);

        loadCommentary();

        com.android.volley.toolbox.StringRequest commentaryRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                commentaryUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    // commentaryAdapter is first created inside the loop below, so it exists
                    // whenever the list is non-empty; the guard keeps notifyDataSetChanged off a
                    // null adapter on the first response.
                    if(commentaries.size()>0) {
                        commentaries.clear();
                        commentaryAdapter.notifyDataSetChanged();
                    }

                    swipeRefreshLayout.setRefreshing(false);

                    // Both objects parse the same response, so reading a key from either gives the
                    // same value.
                    JSONObject commJson = new JSONObject(response);
                    JSONObject scoreJson = new JSONObject(response);

                    JSONObject headerJson = commJson.getJSONObject("header");

                    // A missing header or state throws here, so that response updates no score,
                    // player or commentary view.
                    matchState = headerJson.getString("state");

                    // The card is shown only when state equals "mom" exactly, and nothing in this
                    // listener hides it again.
                    if (matchState.equals("mom")) {
                        momCard.setVisibility(View.VISIBLE);

                        if (headerJson.has("mom")) {
                            JSONArray momPlayers = headerJson.getJSONArray("mom");
                            // Only the first id and, below, the first name of each array are used.
                            momPlayerId = momPlayers.getInt(0);

                            // The face image URL is a fixed path followed by the player id and
                            // ".jpg".
                            String momImageUrl = "https://i.cricketcb.com/stats/img/faceImages/"+momPlayerId+".jpg";
                            // The image loads only while getActivity() returns non-null.
                            if (getActivity() != null) {
                                Glide.with(getActivity()).load(momImageUrl).into(momImageView);
                            }
                        }

                        if (headerJson.has("momNames")) {
                            JSONArray momNames = headerJson.getJSONArray("momNames");
                            momName = momNames.getString(0);

                            momNameView.setText(momName);
                        }
                    }

                    if (scoreJson.has("bat_team")) {
                        miniScoreLayout.setVisibility(View.VISIBLE);
                        battingTeamName = scoreJson.getJSONObject("bat_team").getString("name");
                        batTeamNameView.setText(scoreJson.getJSONObject("bat_team").getString("name"));
                        if (scoreJson.getJSONObject("bat_team").has("innings")) {
                            org.json.JSONArray inn = scoreJson.getJSONObject("bat_team").getJSONArray("innings");
                            // Only one or two innings entries are handled, and both cases show the
                            // last one: with two entries index 1 is used; three or more entries
                            // leave score and overs unchanged.
                            if (inn.length() > 0) {
                                org.json.JSONObject currentInn = null;

                                if (inn.length() == 1) {
                                    currentInn = inn.getJSONObject(inn.length() - 1);
                                    String score = currentInn.getString("score");
                                    String wkts = currentInn.getString("wkts");

                                    batTeamScoreView.setText(score+" /"+wkts);
                                    batTeamOversView.setText(currentInn.getString("overs"));
                                } else if (inn.length() == 2) {
                                    currentInn = inn.getJSONObject(inn.length() - 1);
                                    String score = currentInn.getString("score");
                                    String wkts = currentInn.getString("wkts");

                                    batTeamScoreView.setText(score+" /"+wkts);
                                    batTeamOversView.setText(currentInn.getString("overs"));
                                }
                            }

                        }
                    }

                    // Current rate and partnership update only when both keys are present.
                    if (scoreJson.has("crr") && scoreJson.has("prtshp")) {
                        crrView.setText(scoreJson.getString("crr"));
                        partnershipView.setText(scoreJson.getString("prtshp"));
                    }

                    // Checked on scoreJson but read from commJson; both hold the same parsed
                    // response.
                    if (scoreJson.has("rrr")) {
                        rrView.setText(commJson.getString("rrr"));
                    }

                    if (scoreJson.has("overs_left")) {
                        oversLeftView.setText(scoreJson.getString("overs_left"));
                    }

                    // Entry 0 fills row one and hides row two, and entry 1 shows row two again, so
                    // a single batter leaves row two hidden and entries after index 1 are ignored.
                    // A "strike" of "1" adds " *" to the shown name, while the stored name, used
                    // for the detail screen, has no star.
                    if (scoreJson.has("batsman")) {
                        org.json.JSONArray batsmen = scoreJson.getJSONArray("batsman");
                        for (int i = 0; i < batsmen.length(); i++) {
                            org.json.JSONObject bat = batsmen.getJSONObject(i);
                            if (i == 0) {
                                String batName = "";
                                if (bat.getString("strike").contentEquals("1")) {
                                    batName = bat.getString("name") + " *";
                                } else {
                                    batName = bat.getString("name");
                                }
                                batter1NameView.setText(batName);
                                batter1Id = bat.getString("id");
                                batter1Name = bat.getString("name");
                                batter1RunsView.setText(bat.getString("r"));
                                batter1BallsView.setText(bat.getString("b"));
                                batter1FoursView.setText(bat.getString("4s"));
                                batter1SixesView.setText(bat.getString("6s"));

                                batter2NameView.setVisibility(View.GONE);
                                batter2RunsView.setVisibility(View.GONE);
                                batter2BallsView.setVisibility(View.GONE);
                                batter2FoursView.setVisibility(View.GONE);
                                batter2SixesView.setVisibility(View.GONE);

                            } else if (i == 1) {
                                batter2NameView.setVisibility(View.VISIBLE);
                                batter2RunsView.setVisibility(View.VISIBLE);
                                batter2BallsView.setVisibility(View.VISIBLE);
                                batter2FoursView.setVisibility(View.VISIBLE);
                                batter2SixesView.setVisibility(View.VISIBLE);

                                String batName = "";
                                if (bat.getString("strike").contentEquals("1")) {
                                    batName = bat.getString("name") + " *";
                                } else {
                                    batName = bat.getString("name");
                                }
                                batter2NameView.setText(batName);
                                batter2Id = bat.getString("id");
                                batter2Name = bat.getString("name");
                                batter2RunsView.setText(bat.getString("r"));
                                batter2BallsView.setText(bat.getString("b"));
                                batter2FoursView.setText(bat.getString("4s"));
                                batter2SixesView.setText(bat.getString("6s"));
                            }
                        }
                    }

                    // Only the first bowler is shown; an empty array makes getJSONObject(0) throw,
                    // which skips the commentary list for this response.
                    if (scoreJson.has("bowler")) {
                        org.json.JSONArray bowlers = scoreJson.getJSONArray("bowler");
                        org.json.JSONObject bwl = bowlers.getJSONObject(0);
                        if (bwl != null) {
                            bowlerNameView.setText(bwl.getString("name"));

                            bowlerId = bwl.getString("id");
                            bowlerName = bwl.getString("name");
                            bowlerOversView.setText(bwl.getString("o"));
                            bowlerMaidensView.setText(bwl.getString("m"));
                            bowlerRunsView.setText(bwl.getString("r"));
                            bowlerWicketsView.setText(bwl.getString("w"));
                        }
                    }

                    // Required key: without it this throws and the list stays empty after the
                    // clear above.
                    org.json.JSONArray commLines = commJson.getJSONArray("comm_lines");
                    for (int i = 0; i < commLines.length(); i++) {
                        org.json.JSONObject commLine = commLines.getJSONObject(i);
                        // A new item per line, so keys a line lacks keep CommentaryItem's defaults
                        // instead of carrying over from the previous line.
                        currentCommentary = new CommentaryItem();
                        if (commLine.has("o_no")) {
                            currentCommentary.ballNo = commLine.getString("o_no");
                            lastOverNo = commLine.getString("o_no");
                        }
                        if (commLine.has("i_id")) {
                            currentCommentary.inningsId = commLine.getString("i_id");
                        }
                        if (commLine.has("score")) {
                            currentCommentary.score = commLine.getString("score");
                        }
                        if (commLine.has("evt")) {
                            currentCommentary.event = commLine.getString("evt");
                        }
                        // Text goes to commentText when the line has an over number, and to
                        // infoText otherwise.
                        if (commLine.has("comm")) {
                            if (commLine.has("o_no")) {
                                currentCommentary.commentText = commLine.getString("comm");
                            } else {
                                currentCommentary.infoText = commLine.getString("comm");
                            }
                        }
                        // score, o_no, i_id and evt are each copied into two fields of the item,
                        // so both field names hold the same text.
                        if (commLine.has("score")) {
                            currentCommentary.totalScore = commLine.getString("score");
                        }
                        if (commLine.has("wkts")) {
                            currentCommentary.wickets = commLine.getString("wkts");
                        }
                        if (commLine.has("o_no")) {
                            currentCommentary.over = commLine.getString("o_no");
                        }
                        if (commLine.has("i_id")) {
                            currentCommentary.inningsNumber = commLine.getString("i_id");
                        }
                        if (commLine.has("o_summary")) {
                            currentCommentary.overBalls = commLine.getString("o_summary");
                        }
                        if (commLine.has("runs")) {
                            currentCommentary.overRuns = commLine.getString("runs");
                        }

                        // Player ids are resolved to full names through the cached squad list
                        if (SnackbarHelper.playerList != null && commLine.has("bat_s_name")) {
                            // Linear search of the squad for each line; if ids repeat the last
                            // match wins, and with no match strikerName stays unset while
                            // strikerId is still stored. When playerList is null neither field is
                            // set.
                            org.json.JSONArray playerListArray = SnackbarHelper.playerList;
                            for (int p = 0; p < playerListArray.length(); p++) {
                                JSONObject player = playerListArray.getJSONObject(p);
                                if (player.getString("id").equals(commLine.getString("bat_s_name"))) {
                                    currentCommentary.strikerName = player.getString("f_name");
                                }

                            }
                            currentCommentary.strikerId = commLine.getString("bat_s_name");
                        }
                        if (commLine.has("bat_s_runs")) {
                            currentCommentary.strikerRuns = commLine.getString("bat_s_runs");
                        }
                        if (commLine.has("bat_s_balls")) {
                            currentCommentary.strikerBalls = commLine.getString("bat_s_balls");
                        }

                        // Same lookup as for the striker: name only on a squad match, id whenever
                        // the squad list exists.
                        if (SnackbarHelper.playerList != null && commLine.has("bat_ns_name")) {
                            org.json.JSONArray playerListArray = SnackbarHelper.playerList;
                            for (int p = 0; p < playerListArray.length(); p++) {
                                JSONObject player = playerListArray.getJSONObject(p);
                                if (player.getString("id").equals(commLine.getString("bat_ns_name"))) {
                                    currentCommentary.nonStrikerName = player.getString("f_name");
                                }

                            }
                            currentCommentary.nonStrikerId = commLine.getString("bat_ns_name");
                        }
                        if (commLine.has("bat_ns_runs")) {
                            currentCommentary.nonStrikerRuns = commLine.getString("bat_ns_runs");
                        }
                        if (commLine.has("bat_ns_balls")) {
                            currentCommentary.nonStrikerBalls = commLine.getString("bat_ns_balls");
                        }

                        // Same lookup for the bowler's id and name.
                        if (SnackbarHelper.playerList != null && commLine.has("bowl_name")) {
                            org.json.JSONArray playerListArray = SnackbarHelper.playerList;
                            for (int p = 0; p < playerListArray.length(); p++) {
                                JSONObject player = playerListArray.getJSONObject(p);
                                if (player.getString("id").equals(commLine.getString("bowl_name"))) {
                                    currentCommentary.bowlerName = player.getString("f_name");
                                }

                            }
                            currentCommentary.bowlerId = commLine.getString("bowl_name");
                        }
                        if (commLine.has("bowl_overs")) {
                            currentCommentary.bowlerOvers = commLine.getString("bowl_overs");
                        }
                        if (commLine.has("bowl_maidens")) {
                            currentCommentary.bowlerMaidens = commLine.getString("bowl_maidens");
                        }
                        if (commLine.has("bowl_runs")) {
                            currentCommentary.bowlerRuns = commLine.getString("bowl_runs");
                        }
                        if (commLine.has("bowl_wickets")) {
                            currentCommentary.bowlerWickets = commLine.getString("bowl_wickets");
                        }
                        if (commLine.has("evt")) {
                            currentCommentary.eventLabel = commLine.getString("evt");
                        }

                        commentaries.add(currentCommentary);

                        // The adapter and layout manager are rebuilt after every appended item, so
                        // after the last line the list shows every parsed item and
                        // commentaryAdapter is the one the next response's clear notifies.
                        commentaryAdapter = new CommentaryAdapter(commentaries, getActivity());
                        commentaryList.setAdapter(commentaryAdapter);
                        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                        commentaryList.setLayoutManager(layoutManager);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Stops the swipe spinner on a parse failure too; the progress bar is hidden
                    // just below for both outcomes.
                    swipeRefreshLayout.setRefreshing(false);

                }

                progressBar.setVisibility(View.GONE);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Network, server and timeout errors all fall through to the same spinner and
                // progress cleanup with no message.
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {
                } else if (error instanceof com.android.volley.TimeoutError) {
                }
                swipeRefreshLayout.setRefreshing(false);

                progressBar.setVisibility(View.GONE);

            }
        });

        AppController.getInstance().addToRequestQueue(commentaryRequest, "string_req");
    }

    /**
     * Fetches the squad for this match; playerList is replaced only when the response has a
     * "players" array, otherwise the previous list, possibly from an earlier match, stays. Parse
     * and network failures leave it unchanged as well.
     */
    public void loadPlayers() {

        com.android.volley.toolbox.StringRequest playersRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,
                playersUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("res",""+response);
                try {

                    JSONObject commJson = new JSONObject(response);

                    if(commJson.has("players")){

                        JSONArray players = commJson.getJSONArray("players");
                        // Static, so the list outlives this fragment and is read by every later
                        // commentary parse.
                        SnackbarHelper.playerList = players;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }
        });

        AppController.getInstance().addToRequestQueue(playersRequest, "string_req");
    }
}
