/*
 * Tests of the record lists RunsAllActivity, BowlingAllActivity and FastestAllActivity against a
 * local TestServer. Each test opens a screen with "type" and "header" extras, checks that the
 * header became the title, and swaps the screen's request address field for a server address. It
 * then starts the T20 load and taps the ODI and Test tabs, checking rows through RankingsTest's
 * helpers. Per-type column visibility, quick tab taps, reloading on resume, empty formats and
 * error answers are covered too. One answer per type serves every format, since a tab tap requests
 * the same path again.
 */
package quadenia.livecricket.livecricketscore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.fragments.RankingsTest.assertShows;
import static quadenia.livecricket.livecricketscore.fragments.RankingsTest.rows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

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

/**
 * The record lists a category opens (RunsAllActivity, BowlingAllActivity, FastestAllActivity), started
 * with the type and header extras the category adapters send.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {
    /**
     * For each type, setUp serves the fixture "records/<type>.json" at
     * "/stats/<type>/overallseasons/all"; url() builds the same path.
     */
    private static final String[] TYPES = {"mostRuns", "highestScore", "mostNineties", "mostWickets", "lowestAvg",
            "bestBowling", "fifty", "hundred", "1000runs"};
    private TestServer server;
    /**
     * The wildcard lets one field hold whichever screen open() built last; the quick-tap test
     * pauses and resumes it through this field.
     */
    private ActivityController<? extends AppCompatActivity> controller;

    @Before
    public void setUp() throws IOException {
        server = new TestServer();
        for (String type : TYPES) {
            server.serve("/stats/" + type + "/overallseasons/all", "records/" + type + ".json");
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * setup() runs the whole start-up lifecycle before the title is checked, so any load made
     * during start-up uses the screen's own address, not the server's.
     */
    private <T extends AppCompatActivity> T open(Class<T> screen, String type, String header) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", type).putExtra("header", header);
        controller = Robolectric.buildActivity(screen, intent).setup();
        T activity = screen.cast(controller.get());
        // The "header" extra must end up as the action bar title.
        assertEquals(header, activity.getSupportActionBar().getTitle());
        return activity;
    }

    private String url(String type) {
        return server.url("/stats/" + type + "/overallseasons/all");
    }

    private static View root(Activity activity) {
        // The content root is the view RankingsTest.assertShows searches for the list and tab.
        return activity.findViewById(android.R.id.content);
    }

    /** T20 is shown first; ODI and Test are then tapped and checked. */
    private static void assertFormats(Activity activity, String[] t20, String odi, String test) {
        // Each check passes the list id, the tab expected to be chosen and R.color.new_bg to
        // assertShows, together with the expected row texts.
        assertShows(root(activity), R.id.rv_data, R.id.tv_t20, R.color.new_bg, t20);
        // Clicking a tab starts that format's load, and the next assertShows checks its answer.
        activity.findViewById(R.id.tv_odi).performClick();
        assertShows(root(activity), R.id.rv_data, R.id.tv_odi, R.color.new_bg, odi);
        activity.findViewById(R.id.tv_test).performClick();
        assertShows(root(activity), R.id.rv_data, R.id.tv_test, R.color.new_bg, test);
    }

    private static void assertNameOpens(Activity activity, String playerId, String playerName) {
        ((RecyclerView) activity.findViewById(R.id.rv_data)).getChildAt(0).findViewById(R.id.tv_name).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(playerId, intent.getStringExtra("player_id"));
        assertEquals(playerName, intent.getStringExtra("player_name"));
    }

    private static void assertVisible(Activity activity, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failing check names the view.
            assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void runsListShowsEachFormatAndOpensPlayer() {
        RunsAllActivity runs = open(RunsAllActivity.class, "mostRuns", "Most Runs");
        // mostRuns shows the second header row and the strike-rate column.
        assertVisible(runs, R.id.ll_second, R.id.tv_sr);
        // The address is replaced after setup, and the T20 fetch is run again against the server
        // through TestServer.loadTwice.
        runs.seriesUrl = url("mostRuns");
        TestServer.loadTwice(runs.seriesUrl, runs::fetchT20Stats);
        assertFormats(runs, new String[]{"Virat Kohli | 125 | 117 | 4188 | 48.69 | 137.04"},
                "Kumar Sangakkara | 404 | 380 | 14234 | 41.98 | 78.86",
                "Sachin Tendulkar | 200 | 329 | 15921 | 53.78 | 54.08");
        // The player comes from the Test tab, which assertFormats left chosen.
        assertNameOpens(runs, "25", "Sachin Tendulkar");
    }

    @Test
    public void runsColumnsFollowType() {
        // Highest scores: its own header row, and score, balls, strike rate and fours in the columns.
        RunsAllActivity highest = open(RunsAllActivity.class, "highestScore", "Highest Scores");
        // highestScore uses its own header row and hides ll_second.
        assertVisible(highest, R.id.ll_highscore);
        assertEquals(View.GONE, highest.findViewById(R.id.ll_second).getVisibility());
        highest.seriesUrl = url("highestScore");
        highest.fetchT20Stats();
        // The row reads name, score 172, balls 76, strike rate 226.31, fours 16, and then the last
        // column.
        assertShows(root(highest), R.id.rv_data, R.id.tv_t20, R.color.new_bg, "Aaron Finch | 172 | 76 | 226.31 | 16 | 226.31");
        // Most nineties: the 90s column shows the count.
        RunsAllActivity nineties = open(RunsAllActivity.class, "mostNineties", "Most Nineties");
        // mostNineties shows the 90s column; Babar Azam's last field is his count of 4.
        assertVisible(nineties, R.id.ll_second, R.id.tv_90s);
        nineties.seriesUrl = url("mostNineties");
        nineties.fetchT20Stats();
        assertShows(root(nineties), R.id.rv_data, R.id.tv_t20, R.color.new_bg, "Babar Azam | 123 | 116 | 4145 | 41.03 | 4");
    }

    /** Taps two format tabs before either answer comes, waits for both and counts the rows shown. */
    private static int rowsAfterQuickTaps(Activity activity, String url, Integer... tabs) {
        // The iterator gives each run of the action the next tab id in turn, so the tabs are
        // tapped in the order given.
        Iterator<Integer> next = Arrays.asList(tabs).iterator();
        TestServer.loadTwice(url, () -> activity.findViewById(next.next()).performClick());
        return rows(activity.findViewById(R.id.rv_data)).size();
    }

    @Test
    public void quickTapsShowOneFormatAndResumingReloadsTheTabShown() {
        RunsAllActivity runs = open(RunsAllActivity.class, "mostRuns", "Most Runs");
        runs.seriesUrl = url("mostRuns");
        // ODI and Test each answer with one row, so a count of 1 shows that the two answers were
        // not added together.
        assertEquals(1, rowsAfterQuickTaps(runs, runs.seriesUrl, R.id.tv_odi, R.id.tv_test));
        // A pause and resume reloads the tab shown last, Test, which assertShows then checks.
        TestServer.loadTwice(runs.seriesUrl, () -> controller.pause().resume());
        assertShows(root(runs), R.id.rv_data, R.id.tv_test, R.color.new_bg,
                "Sachin Tendulkar | 200 | 329 | 15921 | 53.78 | 54.08");
        BowlingAllActivity bowling = open(BowlingAllActivity.class, "mostWickets", "Most Wickets");
        bowling.requestUrl = url("mostWickets");
        // For bowling, ODI then T20 is tapped; again only one row is left.
        assertEquals(1, rowsAfterQuickTaps(bowling, bowling.requestUrl, R.id.tv_odi, R.id.tv_t20));
    }

    @Test
    public void bowlingListShowsEachFormatAndOpensPlayer() {
        BowlingAllActivity bowling = open(BowlingAllActivity.class, "mostWickets", "Most Wickets");
        // mostWickets shows matches, overs, wickets, economy and best figures.
        assertVisible(bowling, R.id.tv_match, R.id.tv_over, R.id.tv_wicket, R.id.tv_econ, R.id.tv_bbw);
        bowling.requestUrl = url("mostWickets");
        // BowlingAllActivity and FastestAllActivity start their T20 load with loadT20Stats, where
        // RunsAllActivity uses fetchT20Stats.
        bowling.loadT20Stats();
        assertFormats(bowling, new String[]{"Tim Southee | 126 | 441.4 | 164 | 8.11 | 5/18"},
                "Wasim Akram | 356 | 3032.2 | 502 | 3.89 | 5/15",
                "Muttiah Muralidaran | 133 | 7339.5 | 800 | 2.47 | 9/51");
        assertNameOpens(bowling, "50", "Muttiah Muralidaran");
    }

    @Test
    public void bowlingColumnsFollowType() {
        BowlingAllActivity average = open(BowlingAllActivity.class, "lowestAvg", "Best Average");
        // lowestAvg swaps in innings, economy, average and strike-rate columns.
        assertVisible(average, R.id.tv_match, R.id.tv_inng, R.id.tv_eco, R.id.tv_avg, R.id.tv_sr);
        average.requestUrl = url("lowestAvg");
        average.loadT20Stats();
        assertShows(root(average), R.id.rv_data, R.id.tv_t20, R.color.new_bg, "Wanindu Hasaranga | 76 | 74 | 6.96 | 15.17 | 13.0");
        BowlingAllActivity best = open(BowlingAllActivity.class, "bestBowling", "Best Figures");
        // bestBowling shows the opponent, overs, runs, wickets and economy.
        assertVisible(best, R.id.tv_vs, R.id.tv_over, R.id.tv_run, R.id.tv_wicket1, R.id.tv_eco2);
        best.requestUrl = url("bestBowling");
        best.loadT20Stats();
        assertShows(root(best), R.id.rv_data, R.id.tv_t20, R.color.new_bg, "Syazrul Idrus | China | 4.0 | 8 | 2.00 | 2.00");
    }

    @Test
    public void fastestListShowsEachFormatAndOpensPlayer() {
        FastestAllActivity fastest = open(FastestAllActivity.class, "fifty", "Fastest Fifties");
        // fifty shows the opponent and ball-count columns.
        assertVisible(fastest, R.id.tv_vs, R.id.tv_ball);
        fastest.url = url("fifty");
        fastest.loadT20Stats();
        // The T20 answer for fifty holds two rows, both checked in order.
        assertFormats(fastest, new String[]{"Yuvraj Singh | India | England | 12", "Chris Gayle | West Indies | South Africa | 17"},
                "AB de Villiers | South Africa | West Indies | 16",
                "Misbah-ul-Haq | Pakistan | Australia | 21");
        assertNameOpens(fastest, "1739", "Misbah-ul-Haq");
        // A single T20 record is shown, not "No data available".
        FastestAllActivity hundred = open(FastestAllActivity.class, "hundred", "Fastest Hundreds");
        hundred.url = url("hundred");
        hundred.loadT20Stats();
        assertShows(root(hundred), R.id.rv_data, R.id.tv_t20, R.color.new_bg, "Chris Gayle | West Indies | Pune Warriors | 30");
        assertEquals(View.GONE, hundred.noDataLayout.getVisibility());
    }

    @Test
    public void fastestEmptyT20ShowsNoDataUntilAnotherFormat() {
        FastestAllActivity runs = open(FastestAllActivity.class, "1000runs", "Fastest to 1000 Runs");
        // 1000runs shows matches and innings columns.
        assertVisible(runs, R.id.tv_match, R.id.tv_inng);
        runs.url = url("1000runs");
        runs.loadT20Stats();
        // The T20 answer for 1000runs has no rows, so the screen must show noDataLayout.
        assertTrue(TestServer.idleUntil(() -> runs.noDataLayout.getVisibility() == View.VISIBLE));
        assertEquals(0, rows(runs.findViewById(R.id.rv_data)).size());
        // Switching to Test, which has a row, hides noDataLayout again.
        runs.findViewById(R.id.tv_test).performClick();
        assertShows(root(runs), R.id.rv_data, R.id.tv_test, R.color.new_bg, "Herbert Sutcliffe | England | 12 | 12");
        assertEquals(View.GONE, runs.noDataLayout.getVisibility());
        // An empty ODI answer empties the list and stops the spinner.
        runs.findViewById(R.id.tv_odi).performClick();
        // The ODI tap requests the same 1000runs path as before.
        assertEmptyAfter(runs, runs.progressBar, "/stats/1000runs/overallseasons/all");
    }

    @Test
    public void errorAnswerLeavesEachListEmpty() {
        RunsAllActivity runs = open(RunsAllActivity.class, "mostRuns", "Most Runs");
        // No answer is registered for "/down/runs", so the request gets the server's error answer.
        runs.seriesUrl = server.url("/down/runs");
        runs.fetchT20Stats();
        assertEmptyAfter(runs, runs.progressBar, "/down/runs");
        BowlingAllActivity bowling = open(BowlingAllActivity.class, "mostWickets", "Most Wickets");
        bowling.requestUrl = server.url("/down/bowling");
        bowling.loadT20Stats();
        assertEmptyAfter(bowling, bowling.progressBar, "/down/bowling");
        FastestAllActivity fastest = open(FastestAllActivity.class, "fifty", "Fastest Fifties");
        // A failed request, then an answer without "series-stats", stops each format's spinner.
        server.serve("/bad/fastest", "records/rankings.json");
        // Each bad path is tried for all three formats, and every one must hide its spinner and
        // leave the list empty.
        for (String path : new String[]{"/down/fastest", "/bad/fastest"}) {
            fastest.url = server.url(path);
            fastest.loadT20Stats();
            assertEmptyAfter(fastest, fastest.progressBar, path);
            fastest.findViewById(R.id.tv_odi).performClick();
            assertEmptyAfter(fastest, fastest.progressBar, path);
            fastest.findViewById(R.id.tv_test).performClick();
            assertEmptyAfter(fastest, fastest.progressBar, path);
        }
    }

    private void assertEmptyAfter(Activity activity, View progress, String path) {
        // The path is the failure message; the wait needs both the request in the log and the
        // spinner gone.
        assertTrue(path, TestServer.idleUntil(() -> server.requests.contains("GET " + path) && progress.getVisibility() == View.GONE));
        // After the wait, the list must hold no rows.
        assertEquals(path, 0, rows(activity.findViewById(R.id.rv_data)).size());
    }
}
