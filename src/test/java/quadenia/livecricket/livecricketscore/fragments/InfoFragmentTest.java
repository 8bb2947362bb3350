/*
 * Tests the InfoFragment page of FullScorecardActivity, which MatchCentre starts as an ODI after
 * reset clears what an earlier start left. Each test points infoUrl at the fixture server and
 * calls loadInfo directly, then waits for the view to fill. The first test checks the match
 * fields, feeds the team 1 tap intent into a real TeamplayerActivity and loads its squad to see
 * the playing XI and bench split. The second leaves the info path unserved to check empty fields
 * and what a team 2 tap carries before any answer.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.activity.TeamplayerActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Runs before each test so that state from an earlier MatchCentre.start does not reach
        // this one.
        MatchCentre.reset();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void infoShowsTheMatchAndASquadTapOpensTheTeamWithItsPlayingXiAndBench() throws Exception {
        // Both paths are answered here: the match info and the squad the team page loads after the
        // tap.
        server.serve("/info/35612", "centre/info.json").serve("/squads", "centre/squad.json");
        FullScorecardActivity activity = MatchCentre.start("ODI");
        InfoFragment info = MatchCentre.page(activity, InfoFragment.class);
        info.infoUrl = server.url("/info/35612");
        info.loadInfo();
        View root = info.getView();
        // Team 2's name is the signal that the answer has been bound, since all fields fill
        // together after it arrives.
        assertTrue(TestServer.idleUntil(() -> MatchCentre.text(root, R.id.tv_team2).equals("England")));
        assertEquals("2nd ODI", MatchCentre.text(root, R.id.tv_match));
        // The expected date uses the same "MMM dd,yyyy" pattern in the default zone, so the check
        // does not depend on where the test runs.
        assertEquals(new SimpleDateFormat("MMM dd,yyyy").format(new Date(1600000000000L)), MatchCentre.text(root, R.id.tv_time_date));
        assertEquals("Test Cup 2020", MatchCentre.text(root, R.id.tv_series));
        assertEquals("England won the toss and opted to bat", MatchCentre.text(root, R.id.tv_toss));
        assertEquals("Lord's", MatchCentre.text(root, R.id.tv_stadium));
        assertEquals("London", MatchCentre.text(root, R.id.tv_city));
        assertEquals("India", MatchCentre.text(root, R.id.tv_team1));

        root.findViewById(R.id.ll_team1).performClick();
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamplayerActivity.class.getName(), team.getComponent().getClassName());
        // The series id 3010 and team id 2 come from the info answer, alongside match2info and
        // team1, which make the team page split its squad.
        assertEquals("3010", team.getStringExtra("series_id"));
        assertEquals("2", team.getStringExtra("team_id"));
        assertEquals("India", team.getStringExtra("team_name"));
        assertEquals("match2info", team.getStringExtra("match2info"));
        assertEquals("team1", team.getStringExtra("team"));

        // The team page keeps the playing XI (11, 12, 13) and the bench (14) of its squad.
        TeamplayerActivity players = Robolectric.buildActivity(TeamplayerActivity.class, team).setup().get();
        MatchCentre.frames();
        // squadUrl is set only after setup has created the activity, and then the squad is loaded
        // again from the fixture.
        MatchCentre.set(players, "squadUrl", server.url("/squads"));
        players.loadSquads();
        RecyclerView playingXi = players.findViewById(R.id.rv_squads);
        RecyclerView bench = players.findViewById(R.id.rv_bsquads);
        // Both counts are waited on together because both lists fill from the same answer.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(playingXi) == 3 && TestServer.count(bench) == 1));
        assertEquals(View.VISIBLE, playingXi.getVisibility());
        assertEquals(View.VISIBLE, bench.getVisibility());

        // The click goes to the row's cv_one view, which is the part that starts the player
        // screen.
        TestServer.row(playingXi, 0).findViewById(R.id.cv_one).performClick();
        Intent player = shadowOf(players).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void teamTwoTapSendsItsOwnTeamAndAnErrorAnswerLeavesTheInfoEmpty() {
        FullScorecardActivity activity = MatchCentre.start("ODI");
        InfoFragment info = MatchCentre.page(activity, InfoFragment.class);
        // No paths are served in this test, so the info request gets no fixture.
        info.infoUrl = server.url("/info/35612");
        info.loadInfo();
        assertTrue(TestServer.idleUntil(() -> server.requests.contains("GET /info/35612")));
        MatchCentre.frames();
        View root = info.getView();
        // Concatenating two fields gives "" only if both are empty.
        assertEquals("", MatchCentre.text(root, R.id.tv_series) + MatchCentre.text(root, R.id.tv_stadium));

        // Before an answer the tap carries the starter's team name and no ids.
        root.findViewById(R.id.ll_team2).performClick();
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals("England", team.getStringExtra("team_name"));
        assertEquals("team2", team.getStringExtra("team"));
        // The team id comes from the answer, so with none it stays null while the name still comes
        // from the starter.
        assertEquals(null, team.getStringExtra("team_id"));
    }
}
