/*
 * Binds each Match to a live-match card. For each card it loads both team flags with Glide and
 * finds each team's score in the batting or bowling slot by comparing team ids. It also formats
 * the start time and labels the series category. The list and activity given to the constructor
 * are kept and read on every bind, and the activity is the context for the animation, the image
 * loads and the screens a card opens. Tapping the match area opens FullScorecardActivity with the
 * team names, flag URLs, match id and type. Tapping the series area opens SeriesActivity with the
 * series id and name.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.SeriesActivity;
import quadenia.livecricket.livecricketscore.model.Match;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveMatchAdapter extends RecyclerView.Adapter<LiveMatchAdapter.LiveMatchViewHolder> {
    /**
     * Context for the blink animation and Glide loads, and the activity that launches the
     * scorecard and series screens.
     */
    Activity activity;
    /**
     * Backing data read by position in getItemCount and onBindViewHolder, so any change to it
     * needs the matching RecyclerView notify call to show up.
     */
    List<Match> matches;

    public LiveMatchAdapter(List<Match> list, Activity activity) {
        Object helper = SnackbarHelper.instance;
        this.matches = list;
        this.activity = activity;
    }

    /**
     * Turns seconds since the epoch into day, short month and 12-hour time in the default locale
     * and time zone. It multiplies by 1000 because Date takes milliseconds, so 90 becomes a Date
     * 90000 ms after the epoch. Any exception while formatting returns "xx" instead.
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
        // One card per match; an empty list shows no rows.
        return this.matches.size();
    }

    @Override
    public void onBindViewHolder(LiveMatchViewHolder liveMatchViewHolder, int i) {
        // The blink animation is restarted on every bind, so recycled cards keep blinking.
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.blink);
        liveMatchViewHolder.animationLayout.startAnimation(loadAnimation);
        Match match = this.matches.get(i);
        StringBuilder sb = new StringBuilder();
        // Each flag URL is a fixed prefix, the team id and a "_50.png" suffix, so team1Id "2"
        // gives a path ending team_2_50.png. The same strings are rebuilt inside the match click
        // listener.
        sb.append("http://i.cricketcb.com/cbzandroid/2.0/flags/team_");
        sb.append(match.team1Id);
        sb.append("_50.png");
        String flagOneUrl = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append("http://i.cricketcb.com/cbzandroid/2.0/flags/team_");
        sb3.append(match.team2Id);
        sb3.append("_50.png");
        String flagTwoUrl = sb3.toString();
        // Glide shows the app logo until the flag arrives, and the load is tied to the activity's
        // lifecycle.
        Glide.with(this.activity).load(flagOneUrl).placeholder(R.drawable.logo).into(liveMatchViewHolder.flagOneView);
        Glide.with(this.activity).load(flagTwoUrl).placeholder(R.drawable.logo).into(liveMatchViewHolder.flagTwoView);
        liveMatchViewHolder.teamOneName.setText(match.team1Name);
        liveMatchViewHolder.teamTwoName.setText(match.team2Name);
        // A null batTeamId means no score data, so both score views become INVISIBLE (4) and keep
        // their space. Otherwise the view is first made VISIBLE (0), because a recycled holder may
        // still be hidden from an earlier row.
        if (match.batTeamId != null) {
            liveMatchViewHolder.teamOneScore.setVisibility(0);
            // team1's score comes from whichever slot holds its id, and team1Id must be non-null.
            // If neither slot matches, team1 has not batted and its score is hidden.
            if (match.team1Id.equals(match.batTeamId)) {
                // A matching slot with no runs hides the view as GONE (8), which collapses its
                // space, unlike the INVISIBLE cases.
                if (match.batScore == null) {
                    liveMatchViewHolder.teamOneScore.setVisibility(8);
                } else {
                    // Concatenation gives runs-wickets(overs): batScore 145, batWickets 3 and
                    // batOvers 18.2 give "145-3(18.2)". A null wickets or overs value prints as
                    // "null".
                    liveMatchViewHolder.teamOneScore.setText(match.batScore + "-" + match.batWickets + "(" + match.batOvers + ")");
                }
            } else if (match.team1Id.equals(match.bowlTeamId)) {
                if (match.bowlScore == null) {
                    liveMatchViewHolder.teamOneScore.setVisibility(8);
                } else {
                    liveMatchViewHolder.teamOneScore.setText(match.bowlScore + "-" + match.bowlWickets + "(" + match.bowlOvers + ")");
                }
            } else {
                liveMatchViewHolder.teamOneScore.setVisibility(4);
            }
        } else {
            liveMatchViewHolder.teamOneScore.setVisibility(4);
        }
        // Still keyed on batTeamId, as for team1, even though team2 is looked up in bowlTeamId
        // first. team2Id must be non-null here.
        if (match.batTeamId != null) {
            liveMatchViewHolder.teamTwoScore.setVisibility(0);
            // Mirror of the block above: team2 checks bowl first, then bat.
            if (match.team2Id.equals(match.bowlTeamId)) {
                if (match.bowlScore == null) {
                    liveMatchViewHolder.teamTwoScore.setVisibility(8);
                } else {
                    liveMatchViewHolder.teamTwoScore.setText(match.bowlScore + "-" + match.bowlWickets + "(" + match.bowlOvers + ")");
                }
            } else if (match.team2Id.equals(match.batTeamId)) {
                if (match.batScore == null) {
                    liveMatchViewHolder.teamTwoScore.setVisibility(8);
                } else {
                    liveMatchViewHolder.teamTwoScore.setText(match.batScore + "-" + match.batWickets + "(" + match.batOvers + ")");
                }
            } else {
                liveMatchViewHolder.teamTwoScore.setVisibility(4);
            }
        } else {
            liveMatchViewHolder.teamTwoScore.setVisibility(4);
        }
        liveMatchViewHolder.matchDescription.setText(match.matchDesc);
        liveMatchViewHolder.matchStatus.setText(match.status);
        liveMatchViewHolder.seriesName.setText(match.seriesName);
        // startTime must be a decimal count of seconds. Long.parseLong runs before formatDate's
        // try block, so a non-numeric or null value throws out of this bind.
        liveMatchViewHolder.matchDate.setText(formatDate(Long.parseLong(match.startTime)));
        StringBuilder sb5 = new StringBuilder();
        sb5.append("");
        sb5.append(formatDate(Long.parseLong(match.startTime)));
        Log.e("time: ", sb5.toString());
        // 1 is International and 2 is League; every other value, 0 included, falls to Domestic.
        int category = match.srsCategory;
        if (category == 1) {
            liveMatchViewHolder.matchType.setText("International");
        } else if (category == 2) {
            liveMatchViewHolder.matchType.setText("League");
        } else {
            liveMatchViewHolder.matchType.setText("Domestic");
        }
        // Listeners are replaced on every bind and capture this position's Match, so a recycled
        // card opens its current match, not the previous row's.
        liveMatchViewHolder.matchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LiveMatchAdapter.this.activity, FullScorecardActivity.class);
                // Extras use the fixed keys t1name, t2name, flag1, flag2, match_id and type.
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
                LiveMatchAdapter.this.activity.startActivity(intent);
            }
        });
        liveMatchViewHolder.seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the series id and name are passed on; nothing about this match goes with
                // them.
                Intent intent = new Intent(LiveMatchAdapter.this.activity, SeriesActivity.class);
                intent.putExtra("series_id", match.seriesId);
                intent.putExtra("series_name", match.seriesName);
                LiveMatchAdapter.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public LiveMatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored because every row uses item_livematch. attachToRoot is false because
        // RecyclerView adds the view itself.
        return new LiveMatchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_livematch, viewGroup, false));
    }

    /**
     * Looks up each card's views once when the holder is created, so binds reuse these references
     * instead of searching the view tree.
     */
    class LiveMatchViewHolder extends RecyclerView.ViewHolder {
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

        LiveMatchViewHolder(View view) {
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
            this.animationLayout = (RelativeLayout) view.findViewById(R.id.animlayout);
        }
    }
}
