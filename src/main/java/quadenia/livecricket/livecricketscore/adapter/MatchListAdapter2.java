/*
 * Binds a list of Match objects to cards in one of two forms, chosen by the mode string fixed at
 * construction. An empty mode gives live cards from item_livematch. A non-empty mode gives
 * upcoming cards from item_upcome_match with a countdown timer. The mode value is read when
 * holders are created, inside each holder's constructor and during binding, so a holder's layout
 * and timer field match the branch that binds it as long as mode is not changed once holders
 * exist. In the non-empty mode binding also fills scores from two team-keyed score slots and the
 * series category. In both modes it sets description, status, series name and the two click
 * targets that open the scorecard or series screen.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dhims.timerview.TimerTextView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.SeriesActivity;
import quadenia.livecricket.livecricketscore.model.Match;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MatchListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<Match> matches;
    /**
     * Empty means live cards. Any other text selects the upcoming layout, the timer and the score
     * binding. The two-argument constructor leaves it empty.
     */
    String mode = "";

    /**
     * Form used for a non-empty mode. str must be non-null, since isEmpty is later called on mode.
     */
    public MatchListAdapter2(ArrayList<Match> arrayList, FragmentActivity fragmentActivity, String str) {
        this.matches = arrayList;
        this.activity = fragmentActivity;
        Object helper = SnackbarHelper.instance;
        this.mode = str;
    }

    public MatchListAdapter2(List<Match> list, Activity activity) {
        this.matches = list;
        this.activity = activity;
        Object helper = SnackbarHelper.instance;
    }

    /**
     * Same conversion as LiveMatchAdapter: seconds times 1000 into a Date, formatted as day, short
     * month and 12-hour time. A failure while formatting returns "xx".
     */
    private String formatDate(long timestamp) {
        try {
            return new SimpleDateFormat("d MMM | h:mm a").format(new Date(timestamp * 1000));
        } catch (Exception unused) {
            return "xx";
        }
    }

    @Override
    public int getItemCount() {
        if (this.matches.size() > 0 && this.matches.size() > 6) {
            int pages = this.matches.size() / 6;
        }
        // Each match gets exactly one row, with no header or extra rows.
        return this.matches.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Loaded on each bind and started below on the card's blinking layout.
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.blink);
        // getItemViewType is not overridden, so RecyclerView's default of 0 makes this branch run
        // for every position.
        if (getItemViewType(i) != 1 && getItemViewType(i) == 0) {
            MatchViewHolder matchViewHolder = (MatchViewHolder) viewHolder;
            matchViewHolder.animationLayout.startAnimation(loadAnimation);
            Match match = this.matches.get(i);
            StringBuilder sb = new StringBuilder();
            sb.append("http://i.cricketcb.com/cbzandroid/2.0/flags/team_");
            sb.append(match.team1Id);
            sb.append("_50.png");
            String flagOneUrl = sb.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append("http://i.cricketcb.com/cbzandroid/2.0/flags/team_");
            sb3.append(match.team2Id);
            sb3.append("_50.png");
            String flagTwoUrl = sb3.toString();
            Glide.with(this.activity).load(flagOneUrl).placeholder(R.drawable.logo).into(matchViewHolder.flagOneView);
            Glide.with(this.activity).load(flagTwoUrl).placeholder(R.drawable.logo).into(matchViewHolder.flagTwoView);
            matchViewHolder.teamOneName.setText(match.team1Name);
            matchViewHolder.teamTwoName.setText(match.team2Name);
            // Scores, the series category and the countdown are set only in a non-empty mode.
            if (!this.mode.isEmpty()) {
                // Only a startTime containing ":" is read as an hours:minutes offset. In this
                // mode, any other value skips the countdown.
                if (match.startTime.contains(":")) {
                    matchViewHolder.timerText.setVisibility(0);
                    String str = match.startTime;
                    // With startTime "2:30" this gives 2 × 60 = 120, then 120 + 30 = 150 minutes.
                    // The text before the last colon must be a plain integer, so "1:02:30" throws
                    // in parseInt.
                    int hourMinutes = Integer.parseInt(str.substring(0, str.lastIndexOf(":"))) * 60;
                    String str2 = match.startTime;
                    int totalMinutes = hourMinutes + Integer.parseInt(str2.substring(str2.lastIndexOf(":") + 1));
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(totalMinutes * 1000);
                    sb5.append("");
                    Log.e("st_time", sb5.toString());
                    // The timer ends at the current time plus the parsed offset, and 150 minutes
                    // adds 9,000,000 ms. Because the offset is counted from bind time, a later
                    // rebind restarts the countdown from that moment.
                    matchViewHolder.timerText.setEndTime(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis((long) totalMinutes));
                }
                // scoreOneTeamId alone gates both teams. When it is null both score views turn
                // INVISIBLE (4). When it is set each view is reset to VISIBLE (0) first, because
                // holders are recycled.
                if (match.scoreOneTeamId != null) {
                    matchViewHolder.teamOneScore.setVisibility(0);
                    // team1's score comes from whichever slot carries its id, so slot order
                    // need not follow team order. team1Id must be non-null. If neither slot
                    // matches, the score is hidden as for a null id.
                    if (match.team1Id.equals(match.scoreOneTeamId)) {
                        // A matching slot without runs hides the view as GONE (8). A filled slot
                        // shows runs-wickets(overs), so 87, 2 and 10.4 give "87-2(10.4)".
                        if (match.scoreOneRuns == null) {
                            matchViewHolder.teamOneScore.setVisibility(8);
                        } else {
                            matchViewHolder.teamOneScore.setText(match.scoreOneRuns + "-" + match.scoreOneWickets + "(" + match.scoreOneOvers + ")");
                        }
                    } else if (match.team1Id.equals(match.scoreTwoTeamId)) {
                        if (match.scoreTwoRuns == null) {
                            matchViewHolder.teamOneScore.setVisibility(8);
                        } else {
                            matchViewHolder.teamOneScore.setText(match.scoreTwoRuns + "-" + match.scoreTwoWickets + "(" + match.scoreTwoOvers + ")");
                        }
                    } else {
                        matchViewHolder.teamOneScore.setVisibility(4);
                    }
                } else {
                    matchViewHolder.teamOneScore.setVisibility(4);
                }
                if (match.scoreOneTeamId != null) {
                    matchViewHolder.teamTwoScore.setVisibility(0);
                    // team2 tries slot two first, then slot one. With scoreOneTeamId equal to
                    // team2Id and scoreTwoTeamId equal to team1Id, team1 shows slot two and team2
                    // shows slot one. team2Id must be non-null.
                    if (match.team2Id.equals(match.scoreTwoTeamId)) {
                        if (match.scoreTwoRuns == null) {
                            matchViewHolder.teamTwoScore.setVisibility(8);
                        } else {
                            matchViewHolder.teamTwoScore.setText(match.scoreTwoRuns + "-" + match.scoreTwoWickets + "(" + match.scoreTwoOvers + ")");
                        }
                    } else if (match.team2Id.equals(match.scoreOneTeamId)) {
                        if (match.scoreOneRuns == null) {
                            matchViewHolder.teamTwoScore.setVisibility(8);
                        } else {
                            matchViewHolder.teamTwoScore.setText(match.scoreOneRuns + "-" + match.scoreOneWickets + "(" + match.scoreOneOvers + ")");
                        }
                    } else {
                        matchViewHolder.teamTwoScore.setVisibility(4);
                    }
                } else {
                    matchViewHolder.teamTwoScore.setVisibility(4);
                }
                matchViewHolder.matchDescription.setText(match.matchDesc);
                matchViewHolder.matchStatus.setText(match.status);
                matchViewHolder.seriesName.setText(match.seriesName);
                // 1 maps to International and 2 to League; every other value maps to Domestic.
                int category = match.seriesCategory;
                if (category == 1) {
                    matchViewHolder.matchType.setText("International");
                } else if (category == 2) {
                    matchViewHolder.matchType.setText("League");
                } else {
                    matchViewHolder.matchType.setText("Domestic");
                }
                matchViewHolder.matchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MatchListAdapter2.this.activity, FullScorecardActivity.class);
                        intent.putExtra("t1name", match.team1Name);
                        intent.putExtra("t2name", match.team2Name);
                        StringBuilder sb = new StringBuilder();
                        sb.append("http://i.cricketcb.com/cbzandroid/2.0/flags/team_");
                        sb.append(match.team1Id);
                        sb.append("_50.png");
                        intent.putExtra("flag1", sb.toString());
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("http://i.cricketcb.com/cbzandroid/2.0/flags/team_");
                        sb2.append(match.team2Id);
                        sb2.append("_50.png");
                        intent.putExtra("flag2", sb2.toString());
                        intent.putExtra("match_id", match.matchId);
                        intent.putExtra("type", match.type);
                        MatchListAdapter2.this.activity.startActivity(intent);
                    }
                });
                matchViewHolder.seriesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MatchListAdapter2.this.activity, SeriesActivity.class);
                        intent.putExtra("series_id", match.seriesId);
                        intent.putExtra("series_name", match.seriesName);
                        MatchListAdapter2.this.activity.startActivity(intent);
                    }
                });
            }
            // timerText is non-null only in a holder built in a non-empty mode whose layout has
            // the timerText id, so this test separates the two layouts again.
            TimerTextView timerTextView = matchViewHolder.timerText;
            if (timerTextView != null) {
                // This replaces the VISIBLE set above. A startTime without ":" hides the timer as
                // GONE, and one such as "2:30" shows it.
                timerTextView.setVisibility(match.startTime.contains(":") ? View.VISIBLE : View.GONE);
            } else if (!match.startTime.contains(" ")) {
                matchViewHolder.matchDate.setText(formatDate(Long.parseLong(match.startTime)));
            } else {
                matchViewHolder.matchDate.setText(match.startTime);
            }
            // Description, status and series name are set in both modes.
            matchViewHolder.matchDescription.setText(match.matchDesc);
            matchViewHolder.matchStatus.setText(match.status);
            matchViewHolder.seriesName.setText(match.seriesName);
            // Replaced on every bind and capturing this position's Match. The extras use the keys
            // t1name, t2name, flag1, flag2, match_id and type.
            matchViewHolder.matchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MatchListAdapter2.this.activity, FullScorecardActivity.class);
                    intent.putExtra("t1name", match.team1Name);
                    intent.putExtra("t2name", match.team2Name);
                    StringBuilder sb = new StringBuilder();
                    // The flag path is the fixed prefix, the team id and "_50.png", the same
                    // string used for the card images.
                    sb.append("http://i.cricketcb.com/cbzandroid/2.0/flags/team_");
                    sb.append(match.team1Id);
                    sb.append("_50.png");
                    intent.putExtra("flag1", sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("http://i.cricketcb.com/cbzandroid/2.0/flags/team_");
                    sb2.append(match.team2Id);
                    sb2.append("_50.png");
                    intent.putExtra("flag2", sb2.toString());
                    intent.putExtra("match_id", match.matchId);
                    intent.putExtra("type", match.type);
                    MatchListAdapter2.this.activity.startActivity(intent);
                }
            });
            // Passes the series id and name to SeriesActivity.
            matchViewHolder.seriesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MatchListAdapter2.this.activity, SeriesActivity.class);
                    intent.putExtra("series_id", match.seriesId);
                    intent.putExtra("series_name", match.seriesName);
                    MatchListAdapter2.this.activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored and mode alone picks the layout. Any id missing from the chosen
        // layout leaves that holder field null, and binding then dereferences it.
        if (!this.mode.isEmpty()) {
            return new MatchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_upcome_match, viewGroup, false));
        }
        return new MatchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_livematch, viewGroup, false));
    }

    /**
     * Non-static inner class, so its constructor can read the outer adapter's mode. It holds the
     * views looked up once per card.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView flagOneView;
        ImageView flagTwoView;
        RelativeLayout animationLayout;
        LinearLayout matchLayout;
        TextView matchDescription;
        TextView matchStatus;
        TextView matchType;
        TextView matchDate;
        LinearLayout seriesLayout;
        TextView seriesName;
        TextView teamOneName;
        TextView teamOneScore;
        TextView teamTwoName;
        TextView teamTwoScore;
        TimerTextView timerText;

        MatchViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(R.id.cv_two);
            this.flagOneView = (ImageView) view.findViewById(R.id.iv_t1);
            this.flagTwoView = (ImageView) view.findViewById(R.id.iv_t2);
            this.teamOneName = (TextView) view.findViewById(R.id.tv_name1);
            this.teamTwoName = (TextView) view.findViewById(R.id.tv_name2);
            this.teamOneScore = (TextView) view.findViewById(R.id.tv_tt1);
            this.teamTwoScore = (TextView) view.findViewById(R.id.tv_tt2);
            this.matchDescription = (TextView) view.findViewById(R.id.tv_mdesc);
            this.matchType = (TextView) view.findViewById(R.id.tv_type);
            this.matchStatus = (TextView) view.findViewById(R.id.tv_status);
            this.seriesName = (TextView) view.findViewById(R.id.tv_name);
            this.matchDate = (TextView) view.findViewById(R.id.tv_date);
            this.seriesLayout = (LinearLayout) view.findViewById(R.id.ll_series);
            this.matchLayout = (LinearLayout) view.findViewById(R.id.ll_one);
            // timerText is looked up only in a non-empty mode. Otherwise it stays null, and
            // onBindViewHolder relies on that to tell the layouts apart.
            if (!MatchListAdapter2.this.mode.isEmpty()) {
                this.timerText = (TimerTextView) view.findViewById(R.id.timerText);
            }
            this.animationLayout = (RelativeLayout) view.findViewById(R.id.animlayout);
        }
    }
}
