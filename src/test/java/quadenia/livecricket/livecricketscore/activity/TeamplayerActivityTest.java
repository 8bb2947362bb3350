/*
 * Runs TeamplayerActivity against a local TestServer that answers one squad path with a JSON
 * fixture and serves player images. Each test calls open, which starts the activity with series
 * and team extras, adds match extras when a match team is given, points squadUrl at the server and
 * loads the squad. The test then waits for a list to reach the expected row count before it checks
 * row text, list visibility and the intent a tapped row starts. The static
 * MatchSquads.team1PlayingXi and team1Bench sets are filled by the match test and cleared after
 * every test.
 */
package quadenia.livecricket.livecricketscore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;
import static quadenia.livecricket.livecricketscore.TestServer.texts;
import static quadenia.livecricket.livecricketscore.TestServer.count;
import static quadenia.livecricket.livecricketscore.TestServer.row;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.fragments.SeriesScreens;
import quadenia.livecricket.livecricketscore.model.MatchSquads;

/** The squad screen, opened from a series team (TeamAdapter) or a match team (InfoFragment). */
@RunWith(RobolectricTestRunner.class)
public class TeamplayerActivityTest {
    private TestServer server;
    /**
     * Taken from SeriesScreens before any screen opens; the error test polls it for the squad URL
     * to know the answer has been handled.
     */
    private Set<String> answered;
    /**
     * Assigned only in open, so every test must call open before tearDown runs.
     */
    private ActivityController<TeamplayerActivity> controller;
    private TeamplayerActivity activity;

    @Before
    public void setUp() throws Exception {
        // Only this path is served, so any other path given to open, such as /gone, gets no
        // fixture.
        server = new TestServer().serve("/squads/3/teams/2/squads", "series/squad.json");
        server.imagesHere();
        answered = SeriesScreens.answered();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // These sets are static and outlive the activity, so clearing them keeps one test's player
        // ids out of the next test's split.
        MatchSquads.team1PlayingXi.clear();
        MatchSquads.team1Bench.clear();
        // Resets Glide's singleton so image requests and caches from this test's server do not
        // carry into the next test.
        Glide.tearDown();
        server.close();
    }

    /** Opens the screen as TeamAdapter does for India; loads the squad from path twice, as opening does. */
    private void open(String path, String... matchTeam) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamplayerActivity.class)
                .putExtra("series_id", "3").putExtra("team_id", "2").putExtra("team_name", "India");
        // With no matchTeam argument the screen runs in series mode; a value such as "team1" adds
        // the match2info flag and the team key, which switch it to the playing XI and bench split.
        if (matchTeam.length > 0) {
            intent.putExtra("match2info", "match2info").putExtra("team", matchTeam[0]);
        }
        // squadUrl can only be pointed at the server after setup has created the activity.
        controller = Robolectric.buildActivity(TeamplayerActivity.class, intent).setup();
        activity = controller.get();
        activity.squadUrl = server.url(path);
        TestServer.loadTwice(activity.squadUrl, activity::loadSquads);
    }

    private RecyclerView list(int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // The count is polled because rows arrive only after the HTTP answer; if idleUntil gives
        // up, the assertion fails with the count still short.
        assertTrue(idleUntil(() -> count(list) == rows));
        return list;
    }

    private void assertOpensPlayer(View row, String id, String name) {
        row.performClick();
        // getNextStartedActivity returns the intent the click produced, so each call checks only
        // the most recent tap.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("player_id"));
        assertEquals(name, next.getStringExtra("player_name"));
    }

    @Test
    public void seriesTeamShowsItsWholeSquadAndOpensAPlayer() {
        open("/squads/3/teams/2/squads");
        assertEquals("India", activity.getSupportActionBar().getTitle());
        // In series mode all three players of the fixture are listed.
        RecyclerView squad = list(R.id.rv_squads, 3);

        assertEquals(View.VISIBLE, squad.getVisibility());
        assertEquals("Virat Kohli | Right-hand bat", texts(row(squad, 0)));
        assertEquals("Rohit Sharma | Right-hand bat", texts(row(squad, 2)));
        // The face image path carries the player id, 1413 for the first row.
        assertTrue(idleUntil(() -> server.requests.contains("GET /stats/img/faceImages/1413.jpg")));
        // The bench list is hidden when no match team was given.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_bsquads).getVisibility());
        assertOpensPlayer(row(squad, 0), "1413", "Virat Kohli");
    }

    @Test
    public void matchTeamSplitsPlayingXiAndBenchAndDropsTheRest() {
        // The ids match the fixture's players: 1413 goes to the playing XI and 253 to the bench,
        // and the third player is in neither set, so each list ends with one row.
        MatchSquads.team1PlayingXi.add("1413");
        MatchSquads.team1Bench.add("253");
        open("/squads/3/teams/2/squads", "team1");
        RecyclerView playing = list(R.id.rv_squads, 1);
        RecyclerView bench = list(R.id.rv_bsquads, 1);

        assertEquals("Virat Kohli | Right-hand bat", texts(row(playing, 0)));
        assertEquals("Jasprit Bumrah | Right-arm fast", texts(row(bench, 0)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_bench).getVisibility());
        assertOpensPlayer(row(bench, 0), "253", "Jasprit Bumrah");
    }

    @Test
    public void errorAnswerShowsNoSquad() {
        open("/gone");
        // A zero row count also holds before any answer, so the test first waits until the squad
        // URL has been answered.
        assertTrue(idleUntil(() -> answered.contains(activity.squadUrl)));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, count(activity.findViewById(R.id.rv_squads)));
    }
}
