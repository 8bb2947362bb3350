/*
 * Robolectric tests of FullScorecardActivity's match header, run against a local TestServer. Each
 * test builds the screen from MatchCentre's intent and points its commentary address at the server
 * between create and start. It then idles the main looper until the expected texts or requests
 * appear. The tests cover one- and two-innings headers, the five-second poll that also reloads the
 * Live and Overs pages, the series menu intents, placeholders after an error answer, and the poll
 * pausing while the screen is stopped.
 */
package quadenia.livecricket.livecricketscore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.fragments.LiveScoreFragment;
import quadenia.livecricket.livecricketscore.fragments.MatchCentre;
import quadenia.livecricket.livecricketscore.fragments.OversFragment;

@RunWith(RobolectricTestRunner.class)
public class FullScorecardActivityTest {
    /**
     * Path the activity's commentaryUrl is pointed at; polls are counted by matching "GET " +
     * HEADER in the server's request log.
     */
    private static final String HEADER = "/m/35612/commentary";
    private TestServer server;
    private ActivityController<FullScorecardActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Runs before every test, ahead of any activity being built by open().
        MatchCentre.reset();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Starts the screen from the starters' Intent with its header address pointed at the server. */
    private FullScorecardActivity open() {
        // Only create() runs here, so the address can be replaced before start, resume and visible
        // run with it.
        controller = Robolectric.buildActivity(FullScorecardActivity.class, MatchCentre.intent("TEST")).create();
        controller.get().commentaryUrl = server.url(HEADER);
        controller.start().postCreate(null).resume().visible();
        MatchCentre.frames();
        return controller.get();
    }

    /** The shown texts of both team columns, in order. */
    private static String header(View root) {
        // Texts of hidden views are skipped, so a team with one innings adds three fields instead
        // of five.
        StringBuilder out = new StringBuilder();
        int[] ids = {R.id.tv_t1name, R.id.tv_t1score, R.id.tv_t1over, R.id.tv_t1score_s2, R.id.tv_t1over_s2,
                R.id.tv_t2name, R.id.tv_t2score, R.id.tv_t2over, R.id.tv_t2score_s2, R.id.tv_t2over_s2};
        for (int id : ids) {
            if (root.findViewById(id).getVisibility() == View.VISIBLE) {
                // The "|" goes only between fields, never before the first.
                out.append(out.length() == 0 ? "" : "|").append(MatchCentre.text(root, id));
            }
        }
        return out.toString();
    }

    @Test
    public void headerShowsTheCommentaryAnswerAndIsPolledEveryFiveSecondsWithLiveAndOvers() throws Exception {
        server.serve(HEADER, "centre/commentary.json");
        FullScorecardActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // Waits for the answer's status text together with at least two header requests, so more
        // than one request has been made when the checks run.
        assertTrue(TestServer.idleUntil(() -> MatchCentre.text(root, R.id.tv_status).equals("India need 120 runs")
                && server.requests.stream().filter(("GET " + HEADER)::equals).count() >= 2));
        MatchCentre.frames();
        assertEquals("India Vs England", activity.getTitle().toString());
        assertEquals("India Vs England", MatchCentre.text(root, R.id.tv_teams_name));
        // With one innings each, the second-row views are hidden and each team shows name, score
        // and overs only.
        assertEquals("India|150 / 3|( 30.2 )|England|269 / 10|( 50 )", header(root));

        // Page 2 keeps Live (1) and Overs (3) alive; the poll reloads both with the header.
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        MatchCentre.frames();
        LiveScoreFragment live = MatchCentre.page(activity, LiveScoreFragment.class);
        // MatchCentre.set replaces the fragments' addresses, so their reloads show up in
        // server.requests.
        MatchCentre.set(live, "commentaryUrl", server.url("/live/35612/commentary"));
        MatchCentre.set(live, "miniCommentaryUrl", server.url("/live/35612/mini-commentary"));
        MatchCentre.set(MatchCentre.page(activity, OversFragment.class), "commentaryUrl", server.url("/overs/35612/mini-commentary"));
        // Serving a new answer and then clearing the log means the checks below see only requests
        // made after this point.
        server.serve(HEADER, "centre/commentary2.json");
        server.requests.clear();
        // Advancing the main looper by five seconds lets one poll come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(TestServer.idleUntil(() -> MatchCentre.text(root, R.id.tv_status).startsWith("Day 4")
                && server.requests.contains("GET /live/35612/commentary")
                && server.requests.contains("GET /live/35612/mini-commentary")
                && server.requests.contains("GET /overs/35612/mini-commentary")));
        // Two innings of the batting side: the first in the main row, the last below; the other
        // side's single innings then moves to the second row.
        assertEquals("India|300 / 10|( 90 )|60 / 1|( 20 )|England|--- / --|( -- )|320 / 10|( 100 )", header(root));
    }

    @Test
    public void menuOpensSeriesActivityAtTheSeriesPageAndThePointsTable() {
        server.serve(HEADER, "centre/commentary.json");
        FullScorecardActivity activity = open();
        // seriesId is set once the answer has been handled; the menu clicks below depend on it.
        assertTrue(TestServer.idleUntil(() -> activity.seriesId != null));

        shadowOf(activity).clickMenuItem(R.id.mseries_page);
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("3010", series.getStringExtra("series_id"));
        assertEquals("Test Cup 2020", series.getStringExtra("series_name"));
        // The series page intent carries no position, while the points table sends position 3.
        assertFalse(series.hasExtra("position"));

        shadowOf(activity).clickMenuItem(R.id.mpoint_table);
        Intent table = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), table.getComponent().getClassName());
        assertEquals("3010", table.getStringExtra("series_id"));
        assertEquals("Test Cup 2020", table.getStringExtra("series_name"));
        assertEquals(3, table.getIntExtra("position", -1));
    }

    @Test
    public void anErrorAnswerKeepsThePlaceholdersAndTheMenuOpensNothing() {
        // No answer is registered for HEADER, so every request gets the server's error answer.
        FullScorecardActivity activity = open();
        // Two requests mean the error has come back more than once before the checks.
        assertTrue(TestServer.idleUntil(() -> server.requests.size() >= 2));
        MatchCentre.frames();
        View root = activity.getWindow().getDecorView();
        // Both teams keep the "--- / --" and "( -- )" placeholders, and the status stays empty.
        assertEquals("India|--- / --|( -- )|England|--- / --|( -- )", header(root));
        assertEquals("", MatchCentre.text(root, R.id.tv_status));

        shadowOf(activity).clickMenuItem(R.id.mseries_page);
        shadowOf(activity).clickMenuItem(R.id.mpoint_table);
        // With no series data parsed, neither menu item starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pollStopsWhileTheScreenIsStoppedAndStartsAgainOnReturn() {
        server.serve(HEADER, "centre/commentary.json");
        open();
        // A one-element array lets the lambda below increment the count.
        int[] polls = {0};
        controller.pause().stop();
        // The static scoreRefresher is replaced after the stop, so each later poll only bumps the
        // counter.
        FullScorecardActivity.scoreRefresher = () -> polls[0]++;
        // Eleven seconds would cover two five-second periods, yet no poll runs while stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, polls[0]);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Exactly two calls in eleven seconds fit one poll every five seconds, counted from the
        // resume.
        assertEquals(2, polls[0]);
    }
}
