/*
 * Tests the LiveScoreFragment page of an ODI FullScorecardActivity, with its players, commentary
 * and mini-commentary URLs pointed at three server paths for match 35612. Each test serves only
 * the fixtures it needs, so the other paths give an error answer. loadPlayers fills the static
 * SnackbarHelper.playerList; loadScorecard fills the mini score, batsmen, bowler, rates,
 * commentary list and man of the match; refresh polls the mini-commentary for the balls of the
 * current over. Tests wait with idleUntil and compare view texts joined by this file's texts
 * helper.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreFragmentTest {
    private TestServer server;
    private FullScorecardActivity activity;
    private LiveScoreFragment live;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Clears state from any earlier start before this test's activity is created.
        MatchCentre.reset();
        activity = MatchCentre.start("ODI");
        live = MatchCentre.page(activity, LiveScoreFragment.class);
        // The URLs are replaced right after the page is found, before any load is called.
        live.playersUrl = server.url("/live/35612");
        live.commentaryUrl = server.url("/live/35612/commentary");
        live.miniCommentaryUrl = server.url("/live/35612/mini-commentary");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Joins the text of each id in the order given, with "|" between them and none before the
     * first, for example "India|150 /3|30.2".
     */
    private String texts(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // The separator depends on the builder's length, so a leading run of empty texts adds
            // no separator.
            out.append(out.length() == 0 ? "" : "|").append(MatchCentre.text(root, id));
        }
        return out.toString();
    }

    @Test
    public void liveShowsScoreBatsmenBowlerRatesCommentaryAndManOfTheMatch() {
        server.serve("/live/35612", "centre/players.json").serve("/live/35612/commentary", "centre/commentary.json");
        live.loadPlayers();
        // The player answer is awaited in SnackbarHelper.playerList before the scorecard is
        // loaded, so the two answers are handled in a fixed order.
        assertTrue(TestServer.idleUntil(() -> SnackbarHelper.playerList != null));
        live.loadScorecard();
        View root = live.getView();
        RecyclerView commentary = root.findViewById(R.id.rv_commentary);
        // The progress bar is also waited on so every field has been bound before the checks.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(commentary) == 3
                && root.findViewById(R.id.progressBar).getVisibility() == View.GONE));

        assertEquals(View.VISIBLE, root.findViewById(R.id.mini_score).getVisibility());
        assertEquals("India|150 /3|30.2", texts(root, R.id.bat_team_name, R.id.bat_team_score, R.id.bat_team_over));
        // Current rate, required rate, partnership and overs left, in that order.
        assertEquals("4.95|6.01|62(70)|19.4", texts(root, R.id.txt_crr, R.id.txt_rr, R.id.txt_pship, R.id.txt_ovsleft));
        // The striker's name carries " *".
        assertEquals("Rohit Sharma *|80|90|8|2", texts(root, R.id.bs_name1, R.id.bs1_r, R.id.bs1_b, R.id.bs1_4s, R.id.bs1_6s));
        assertEquals("Virat Kohli|40|50|3|0", texts(root, R.id.bs_name2, R.id.bs2_r, R.id.bs2_b, R.id.bs2_4s, R.id.bs2_6s));
        assertEquals("James Anderson|7.2|1|30|2", texts(root, R.id.bw_name, R.id.bw_ov, R.id.bw_m, R.id.bw_r, R.id.bw_w));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cv_mom).getVisibility());
        assertEquals("Rohit Sharma", MatchCentre.text(root, R.id.tv_mom));

        // Three kinds of line: a ball with its number and event, an info line, an over's board.
        View ball = TestServer.row(commentary, 0);
        assertEquals("30.2 | Anderson to Rohit, FOUR", TestServer.texts(ball));
        assertEquals(View.VISIBLE, ball.findViewById(R.id.iv_events).getVisibility());
        assertEquals("Drinks break", TestServer.texts(TestServer.row(commentary, 1)));
        View board = TestServer.row(commentary, 2);
        assertEquals(View.GONE, board.findViewById(R.id.tv_commentary).getVisibility());
        // The runs text keeps its leading spaces and brackets as bound, and the last id gives the
        // over's balls as one string.
        assertEquals("OVER 30|    ( 12 Runs )|India|144 - 3|Rohit Sharma|74(86)|Virat Kohli|40(50)|James Anderson|O:7 M:1 R:26 W:2|1 4 0 W 1 6",
                texts(board, R.id.tv_board_over, R.id.tv_board_runs, R.id.tv_board_team, R.id.tv_board_scores,
                        R.id.tv_board_batsman1_name, R.id.tv_board_batsman1_score, R.id.tv_board_batsman2_name,
                        R.id.tv_board_batsman2_score, R.id.tv_board_bowler_name, R.id.tv_board_bowler_overs, R.id.fm_over_boll));

        // Tapping the striker's name opens the player screen with id 11 and his name.
        root.findViewById(R.id.bs_name1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("11", player.getStringExtra("player_id"));
        assertEquals("Rohit Sharma", player.getStringExtra("player_name"));

        // A side in its second innings shows the current one, the last.
        server.serve("/live/35612/commentary", "centre/commentary2.json");
        live.loadScorecard();
        // The over text changing to "20" shows the second answer has been bound.
        assertTrue(TestServer.idleUntil(() -> MatchCentre.text(root, R.id.bat_team_over).equals("20")));
        assertEquals("India|60 /1|20", texts(root, R.id.bat_team_name, R.id.bat_team_score, R.id.bat_team_over));
    }

    @Test
    public void ballsOfTheOverShowFromTheSecondPollInTheirColoursAndANewOverClearsThem() {
        // Only the mini-commentary is served here, so the scorecard's other requests get error
        // answers.
        server.serve("/live/35612/mini-commentary", "centre/mini.json");
        LinearLayout balls = live.getView().findViewById(R.id.linear_prev_over);
        live.loadScorecard();
        // The first load records over 31 but draws no balls, which is why the count is zero until
        // the refresh.
        assertTrue(TestServer.idleUntil(() -> "31".equals(live.previousOverNo)));
        assertEquals(0, balls.getChildCount());

        live.refresh();
        assertTrue(TestServer.idleUntil(() -> balls.getChildCount() == 6));
        // Expected text and background per ball; the fifth ball has empty text and no background,
        // which the loop maps to 0.
        String[] texts = {"1", "4", "W", "Wd", "", "lb"};
        int[] shapes = {R.drawable.textshape_one, R.drawable.textshape_four, R.drawable.textshape_wicket,
                R.drawable.textshape_wide, 0, R.drawable.textshape_other};
        for (int i = 0; i < 6; i++) {
            TextView view = (TextView) balls.getChildAt(i);
            assertEquals(texts[i], view.getText().toString());
            // Robolectric's shadow reports which drawable resource a background was created from,
            // so each ball's colour is checked by resource id.
            assertEquals(shapes[i], view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId());
        }

        // The next fixture is for over 32, and a new over number clears the balls already drawn.
        server.serve("/live/35612/mini-commentary", "centre/mini-next.json");
        live.refresh();
        assertTrue(TestServer.idleUntil(() -> "32".equals(live.previousOverNo)));
        assertEquals(0, balls.getChildCount());
    }

    @Test
    public void anErrorAnswerStopsTheProgressAndShowsNoScore() {
        // Nothing is served, so every request gets an error answer.
        live.loadPlayers();
        live.loadScorecard();
        View root = live.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.progressBar).getVisibility());
        // The wait needs at least three requests so both loads have been answered before the
        // checks, not just the first.
        assertTrue(TestServer.idleUntil(() -> root.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && server.requests.size() >= 3));
        assertEquals(View.GONE, root.findViewById(R.id.mini_score).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cv_mom).getVisibility());
        assertEquals(0, TestServer.count(root.<RecyclerView>findViewById(R.id.rv_commentary)));
        // On an error the static player list is never filled.
        assertEquals(null, SnackbarHelper.playerList);
    }

    @Test
    public void aRecycledBallLineWithAnotherEventShowsNoEventIcon() {
        server.serve("/live/35612/commentary", "centre/commentary3.json");
        live.loadScorecard();
        RecyclerView commentary = live.getView().findViewById(R.id.rv_commentary);
        assertTrue(TestServer.idleUntil(() -> TestServer.count(commentary) == 2));
        assertEquals(View.VISIBLE, TestServer.recycled(commentary, 1).findViewById(R.id.iv_events).getVisibility());
        // With positions 1 and 0 a holder is reused for the other ball line, and its event icon
        // must be hidden.
        assertEquals(View.GONE, TestServer.recycled(commentary, 1, 0).findViewById(R.id.iv_events).getVisibility());
    }

    @Test
    public void anAnswerWithNoCommentaryLeavesNoEarlierLineOnScreen() {
        server.serve("/live/35612/commentary", "centre/commentary.json");
        live.loadScorecard();
        RecyclerView commentary = live.getView().findViewById(R.id.rv_commentary);
        assertTrue(TestServer.idleUntil(() -> TestServer.count(commentary) == 3));
        // Layout is run so the first answer's lines are drawn as child views before the second
        // load.
        MatchCentre.frames();
        assertTrue(commentary.getChildCount() > 0);

        server.serve("/live/35612/commentary", "centre/commentary2.json");
        live.loadScorecard();
        assertTrue(TestServer.idleUntil(() -> MatchCentre.text(live.getView(), R.id.bat_team_over).equals("20")));
        MatchCentre.frames();
        // The second fixture has no commentary, and after layout no earlier line is still drawn.
        assertEquals(0, commentary.getChildCount());
    }
}
