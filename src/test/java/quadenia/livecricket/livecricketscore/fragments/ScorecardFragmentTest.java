/*
 * Checks the Scorecard page of FullScorecardActivity against a local TestServer. Each test starts
 * the screen through MatchCentre with a match-type extra, points the ScorecardFragment at a served
 * scorecard document, loads it and idles until the innings list settles. Assertions read row
 * texts, expanded or collapsed sections, computed run rates and the Intents that taps start.
 * MatchCentre.reset runs before each test, and each test gets a new server.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
public class ScorecardFragmentTest {
    /**
     * Created fresh in setUp and closed in tearDown, so each test's registered paths stay its own.
     */
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        MatchCentre.reset();
        // Both the scorecard and the live players document are registered up front; other tests
        // add paths as they need them.
        server.serve("/sc/35612/scorecard", "centre/scorecard.json").serve("/live/35612", "centre/players.json");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Opens the screen with the given type extra and loads the Scorecard page from the server. */
    private RecyclerView scorecard(FullScorecardActivity activity, String path) {
        ScorecardFragment page = MatchCentre.page(activity, ScorecardFragment.class);
        // The address must be set before loadScorecard, which reads it when the load starts.
        page.scorecardUrl = server.url(path);
        page.loadScorecard();
        return page.getView().findViewById(R.id.rv_scorecard);
    }

    @Test
    public void scorecardShowsEachInningsWithBattingBowlingAndFallOfWickets() {
        FullScorecardActivity activity = MatchCentre.start("ODI");
        RecyclerView innings = scorecard(activity, "/sc/35612/scorecard");
        // The wait ends only once two innings rows are listed; assertTrue fails if it gives up
        // first.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(innings) == 2));
        // The no-data panel sits beside the list in its parent and is hidden once innings arrive.
        assertEquals(View.GONE, ((View) innings.getParent()).findViewById(R.id.rl_nodata).getVisibility());

        // Only the last innings opens by itself; a tap on the header opens the first.
        View first = TestServer.row(innings, 0);
        assertEquals("England Innings | 269 / 10 (50)", TestServer.texts(first.findViewById(R.id.relay_score)));
        assertEquals(View.GONE, first.findViewById(R.id.linear_mtch_data).getVisibility());
        first.findViewById(R.id.relay_score).performClick();
        // The row is looked up again after the tap, since the list may rebind it.
        first = TestServer.row(innings, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.linear_mtch_data).getVisibility());

        View batsman = TestServer.row(first.<RecyclerView>findViewById(R.id.rv_batsman), 0);
        // The strike rate is runs per 100 balls: 100 runs off 80 balls gives 125.0.
        assertEquals("Joe Root | 100 | 80 | 10 | 2 | 125.0 | c Kohli b Bumrah", TestServer.texts(batsman));
        // 9.3 overs is 9 overs and 3 balls, or 9.5 overs, so 38 runs give an economy of 4.00.
        assertEquals("Jasprit Bumrah | 9.3 | 1 | 38 | 3 | 4.00",
                TestServer.texts(TestServer.row(first.<RecyclerView>findViewById(R.id.rv_bowler), 0)));
        assertEquals("Joe Root | 200 - 5 | 40.1",
                TestServer.texts(TestServer.row(first.<RecyclerView>findViewById(R.id.rv_fow), 0)));
        assertEquals("Total:12 B:1 LB:4 WD:6 NB:1", MatchCentre.text(first, R.id.tv_score_extras));
        assertEquals("269 / 10 (50)", MatchCentre.text(first, R.id.tv_score_board));
        // The current run rate is runs per over: 269 in 50 overs gives 5.38.
        assertEquals("CRR : 5.38", MatchCentre.text(first, R.id.tv_score_point));

        batsman.findViewById(R.id.tv_name).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        // Tapping the batsman's name passes that player's id and name on.
        assertEquals("21", player.getStringExtra("player_id"));
        assertEquals("Joe Root", player.getStringExtra("player_name"));
    }

    @Test
    public void testLabelsFromTheTypeExtraAndYetToBatNamesFromThePlayerCache() {
        FullScorecardActivity activity = MatchCentre.start("TEST");
        LiveScoreFragment live = MatchCentre.page(activity, LiveScoreFragment.class);
        live.playersUrl = server.url("/live/35612");
        live.loadPlayers();
        // The players load fills the shared player list the scorecard reads yet-to-bat names from,
        // so it must finish first.
        assertTrue(TestServer.idleUntil(() -> SnackbarHelper.playerList != null));
        RecyclerView innings = scorecard(activity, "/sc/35612/scorecard");
        assertTrue(TestServer.idleUntil(() -> TestServer.count(innings) == 2));
        assertEquals(" 1st Inn ", MatchCentre.text(TestServer.row(innings, 0), R.id.txt_inn));
        View last = TestServer.row(innings, 1);
        assertEquals(" 1st Inn ", MatchCentre.text(last, R.id.txt_inn));
        assertEquals(View.VISIBLE, last.findViewById(R.id.linear_mtch_data).getVisibility());
        // Names of players yet to bat come from that player list, joined by " , ".
        assertEquals("KL Rahul , Virat Kohli", MatchCentre.text(last, R.id.tv_score_nextUser));
        // The fall-of-wickets section is hidden in this innings.
        assertEquals(View.GONE, last.findViewById(R.id.ll_fow).getVisibility());

        // Other types show no innings label.
        RecyclerView odi = scorecard(MatchCentre.start("ODI"), "/sc/35612/scorecard");
        assertTrue(TestServer.idleUntil(() -> TestServer.count(odi) == 2));
        // The same document under the ODI type shows an empty innings label.
        assertEquals("", MatchCentre.text(TestServer.row(odi, 0), R.id.txt_inn));
    }

    @Test
    public void anErrorAnswerKeepsTheNotAvailableText() {
        FullScorecardActivity activity = MatchCentre.start("ODI");
        RecyclerView innings = scorecard(activity, "/sc/35612/missing");
        // This path is never registered, so the answer is an error; the wait is for the request to
        // be logged.
        assertTrue(TestServer.idleUntil(() -> server.requests.contains("GET /sc/35612/missing")));
        MatchCentre.frames();
        assertEquals(0, TestServer.count(innings));
        // On an error the list stays empty and the not-available panel stays visible.
        assertEquals(View.VISIBLE, ((View) innings.getParent()).findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void ratesCountOversAsOversAndBallsAndShowZeroBeforeTheFirstBall() {
        server.serve("/sc/35612/start", "centre/scorecard-start.json");
        RecyclerView innings = scorecard(MatchCentre.start("ODI"), "/sc/35612/start");
        assertTrue(TestServer.idleUntil(() -> TestServer.count(innings) == 2));
        assertEquals("CRR : 8.18", MatchCentre.text(TestServer.row(innings, 0), R.id.tv_score_point));
        View last = TestServer.row(innings, 1);
        // With no ball bowled, the rate shows 0.00 instead of dividing by zero overs.
        assertEquals("CRR : 0.00", MatchCentre.text(last, R.id.tv_score_point));
        // The strike rate with no balls faced shows 0.0, and below, the economy with no overs
        // shows 0.00.
        assertEquals("Rohit Sharma | 0 | 0 | 0 | 0 | 0.0",
                TestServer.texts(TestServer.row(last.<RecyclerView>findViewById(R.id.rv_batsman), 0)));
        assertEquals("James Anderson | 0 | 0 | 0 | 0 | 0.00",
                TestServer.texts(TestServer.row(last.<RecyclerView>findViewById(R.id.rv_bowler), 0)));
    }
}
