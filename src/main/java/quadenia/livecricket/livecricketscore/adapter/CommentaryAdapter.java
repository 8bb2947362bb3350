/*
 * Renders each commentary item as one of four row shapes inside a single item_commentary layout by
 * toggling visibility: a ball-number label, a commentary line with an optional event icon, an info
 * line, or an over summary board. onBindViewHolder tests ballNo, then the text fields, then
 * overBalls, and later blocks override earlier ones, so an item with overBalls ends up as the
 * board. Visibility changes only inside these blocks, so a view that no block touches keeps its
 * state from the item last bound to the reused holder. The board's team name comes from a static
 * field on LiveScoreFragment, not from the item.
 */
package quadenia.livecricket.livecricketscore.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.fragments.LiveScoreFragment;
import quadenia.livecricket.livecricketscore.model.CommentaryItem;

import java.util.List;

public class CommentaryAdapter extends RecyclerView.Adapter<CommentaryAdapter.CommentaryViewHolder> {

    List<CommentaryItem> items;
    Activity activity;


    public CommentaryAdapter(List<CommentaryItem> mCommentaryList, Activity activity) {

        items = mCommentaryList;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CommentaryViewHolder commentaryViewHolder, int i) {

        final CommentaryItem commentary = items.get(i);

        // Shows the ball number and hides the board; the commentary and event views keep their
        // state unless a text block below sets them.
        if(commentary.ballNo!=null)
        {
            commentaryViewHolder.mainLayout.setVisibility(View.GONE);
            commentaryViewHolder.ballNo.setVisibility(View.VISIBLE);
            commentaryViewHolder.ballNo.setText(commentary.ballNo);
        }

        // Runs only when exactly one of the two text fields is set; an item carrying both
        // commentText and infoText matches neither block.
        if(commentary.commentText!=null && commentary.infoText == null) {

            if(commentary.event!=null)
            {
                commentaryViewHolder.events.setVisibility(View.VISIBLE);
                String event = commentary.event;
                // Matching is exact and case-sensitive: "four", "six" and "wicket" each choose an
                // icon, and any other value, such as "Four", hides the icon.
                switch (event) {
                    case "four":
                        commentaryViewHolder.events.setImageResource(R.drawable.four);
                        break;
                    case "six":
                        commentaryViewHolder.events.setImageResource(R.drawable.six);
                        break;
                    case "wicket":
                        commentaryViewHolder.events.setImageResource(R.drawable.wicket);
                        break;
                    default:
                        commentaryViewHolder.events.setVisibility(View.GONE);
                        break;
                }


            }else {
                commentaryViewHolder.events.setVisibility(View.GONE);
            }

            commentaryViewHolder.mainLayout.setVisibility(View.GONE);
            commentaryViewHolder.commentary.setVisibility(View.VISIBLE);
            // Html.fromHtml turns markup in the text into styled spans, so tags in commentText are
            // rendered rather than shown.
            commentaryViewHolder.commentary.setText(Html.fromHtml(commentary.commentText));

        }
        if(commentary.infoText != null && commentary.commentText == null){

            commentaryViewHolder.mainLayout.setVisibility(View.GONE);
            // Info lines also hide the ball number, so an item with both ballNo and infoText shows
            // only the info text.
            commentaryViewHolder.ballNo.setVisibility(View.GONE);
            commentaryViewHolder.events.setVisibility(View.GONE);
            commentaryViewHolder.commentary.setVisibility(View.VISIBLE);
            commentaryViewHolder.commentary.setText(Html.fromHtml(commentary.infoText));

        }

        if (commentary.overBalls != null){
            commentaryViewHolder.ballNo.setVisibility(View.GONE);
            commentaryViewHolder.events.setVisibility(View.GONE);
            commentaryViewHolder.commentary.setVisibility(View.GONE);
            commentaryViewHolder.mainLayout.setVisibility(View.VISIBLE);
            // Rounds the over value up to a whole over, e.g. "12.4" gives OVER 13 and "13" stays
            // OVER 13; Float.parseFloat throws if over is null or not numeric.
            commentaryViewHolder.boardOver.setText(String.format("OVER %d", (int) Math.ceil(Float.parseFloat(commentary.over))));
            commentaryViewHolder.overBall.setText(commentary.overBalls);
            // Leading spaces pad the runs after the ball list, e.g. 8 gives "    ( 8 Runs )".
            commentaryViewHolder.boardRuns.setText("    ( "+ commentary.overRuns + " "+"Runs"+" )");
            // Read at bind time, so each board shows whatever value the static field holds when
            // its row is bound, and every board bound at that moment gets the same name.
            commentaryViewHolder.boardTeam.setText(LiveScoreFragment.battingTeamName);
            commentaryViewHolder.boardScores.setText(commentary.totalScore + " - " + commentary.wickets);
            commentaryViewHolder.batsman1Name.setText(commentary.strikerName);
            // Batsman lines read runs(balls), e.g. "34(22)"; null parts appear as the word null.
            commentaryViewHolder.batsman1Score.setText(commentary.strikerRuns + "(" +commentary.strikerBalls+")");
            commentaryViewHolder.batsman2Name.setText(commentary.nonStrikerName);
            commentaryViewHolder.batsman2Score.setText(commentary.nonStrikerRuns + "(" +commentary.nonStrikerBalls+")");
            commentaryViewHolder.bowlerName.setText(commentary.bowlerName);
            // Builds a string such as "O:4 M:0 R:28 W:2" from the bowler's figures.
            String bowlerData = "O:"+commentary.bowlerOvers+" M:"+commentary.bowlerMaidens+" R:"+commentary.bowlerRuns+" W:"+commentary.bowlerWickets;
            commentaryViewHolder.bowlerOvers.setText(bowlerData);
        }


    }


    @Override
    public CommentaryAdapter.CommentaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new CommentaryAdapter.CommentaryViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commentary, viewGroup, false)
        );
    }

    class CommentaryViewHolder extends RecyclerView.ViewHolder {
        TextView ballNo;
        ImageView events;
        TextView commentary, boardOver, overBall, boardRuns, boardTeam, boardScores, batsman1Name, batsman1Score, batsman2Name, batsman2Score, bowlerName, bowlerOvers;
        /**
         * Container of the over board, hidden for the other three shapes.
         */
        LinearLayout mainLayout;
        CommentaryViewHolder(View itemView) {

            super(itemView);

            ballNo = (TextView)itemView.findViewById(R.id.tv_ballno);
            events = (ImageView)itemView.findViewById(R.id.iv_events);
            commentary = (TextView)itemView.findViewById(R.id.tv_commentary);
            boardOver = (TextView)itemView.findViewById(R.id.tv_board_over);
            boardRuns = (TextView)itemView.findViewById(R.id.tv_board_runs);
            boardTeam = (TextView)itemView.findViewById(R.id.tv_board_team);
            boardScores = (TextView)itemView.findViewById(R.id.tv_board_scores);
            batsman1Name = (TextView)itemView.findViewById(R.id.tv_board_batsman1_name);
            batsman1Score = (TextView)itemView.findViewById(R.id.tv_board_batsman1_score);
            batsman2Name = (TextView)itemView.findViewById(R.id.tv_board_batsman2_name);
            batsman2Score = (TextView)itemView.findViewById(R.id.tv_board_batsman2_score);
            bowlerName = (TextView)itemView.findViewById(R.id.tv_board_bowler_name);
            bowlerOvers = (TextView)itemView.findViewById(R.id.tv_board_bowler_overs);
            overBall = (TextView)itemView.findViewById(R.id.fm_over_boll);
            mainLayout = (LinearLayout)itemView.findViewById(R.id.ll_main);

        }
    }
}
