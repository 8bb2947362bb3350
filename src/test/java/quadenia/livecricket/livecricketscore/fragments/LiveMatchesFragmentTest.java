/*
 * Tests the LIVE tab of MainActivity's matches page, found as page 0 of the matches pager. setUp
 * points the static MatchesFragment.url at an unserved path before the activity is built, then
 * each test sets the live page's url and calls loadMatches. The tests check rows, taps, the
 * five-second refresh driven through the static MainActivity.matchRefresher and what happens to it
 * on another tab, error and nothing-live answers, and that update replaces Match objects. tearDown
 * nulls matchRefresher since it is static and outlives the activity.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;
import static quadenia.livecricket.livecricketscore.TestServer.texts;
import static quadenia.livecricket.livecricketscore.TestServer.count;
import static quadenia.livecricket.livecricketscore.fragments.MatchLists.date;
import static quadenia.livecricket.livecricketscore.TestServer.row;

import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;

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
import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.model.Match;

@RunWith(RobolectricTestRunner.class)
public class LiveMatchesFragmentTest {
    private TestServer server;
    private ActivityController<MainActivity> controller;
    private LiveMatchesFragment live;

    @Before
    public void setUp() throws Exception {
        server = new TestServer().serve("/live/", "home/live.json").serve("/none/", "home/upcoming_only.json");
        server.imagesHere();
        // Set before buildActivity so the pages created with the activity read it; /recent/ is not
        // served, so that page gets no fixture.
        MatchesFragment.url = server.url("/recent/");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        live = MatchLists.matchesPage(controller.get(), 0, LiveMatchesFragment.class);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Without this, the finished test's fragment would stay registered as the refresher for
        // the next test.
        MainActivity.matchRefresher = null;
        Glide.tearDown();
        server.close();
    }

    @Test
    public void liveTabListsLiveMatchesRefreshesEveryFiveSecondsAndTapsOpenScorecardAndSeries() {
        live.url = server.url("/live/");
        live.loadMatches();
        // Both fixture matches are live, so both are listed.
        assertTrue(idleUntil(() -> count(live.recyclerView) == 2));
        assertEquals("Border-Gavaskar Trophy | India | Australia | 1st Test | " + date(1700400000) + " | India need 50 runs",
                texts(row(live.recyclerView, 0)));
        assertEquals("New Zealand tour of England | England | New Zealand | 2nd Test | " + date(1700500000) + " | Tea, day 1",
                texts(row(live.recyclerView, 1)));

        // The second row opens the scorecard with its teams and the ids and format shown; the
        // first row opens its series.
        MatchLists.assertOpensScorecard(controller.get(), row(live.recyclerView, 1), "England", "New Zealand", "9", "13", "203", "TEST");
        MatchLists.assertOpensSeries(controller.get(), row(live.recyclerView, 0), "21", "Border-Gavaskar Trophy");

        // MainActivity asks the LIVE page to refresh every five seconds.
        assertEquals(live, MainActivity.matchRefresher);
        // The same path is served with a new fixture before the clock moves, so the next poll
        // answers differently.
        server.serve("/live/", "home/live_later.json");
        // Advancing the main looper's clock by five seconds runs the scheduled refresh without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The later fixture has one live match, whose status now reads 20 runs.
        assertTrue(idleUntil(() -> count(live.recyclerView) == 1));
        assertEquals("Border-Gavaskar Trophy | India | Australia | 1st Test | " + date(1700400000) + " | India need 20 runs",
                texts(row(live.recyclerView, 0)));

        // On another tab the LIVE page is gone, and the poll has nothing to refresh.
        MainActivity.bottomNavigation.setSelectedItemId(R.id.action_home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After another five seconds the refresher has been cleared, so no LIVE page is polled.
        assertEquals(null, MainActivity.matchRefresher);
    }

    @Test
    public void liveTabShowsNoRowsOnAnErrorAndNoMatchesWhenNoneIsLive() {
        live.url = server.url("/missing/");
        live.loadMatches();
        assertTrue(idleUntil(() -> server.requests.contains("GET /missing/")
                && live.getView().findViewById(R.id.avi).getVisibility() == View.GONE));
        assertEquals(0, count(live.recyclerView));
        // On an error the view shows no text at all, unlike the nothing-live answer below, which
        // shows a message.
        assertEquals("", texts(live.getView()));

        live.url = server.url("/none/");
        live.loadMatches();
        // The test waits on the no-data layout instead of on the count, which is already zero.
        assertTrue(idleUntil(() -> live.noDataLayout.getVisibility() == View.VISIBLE));
        assertEquals(0, count(live.recyclerView));
        assertEquals("No matches", texts(live.getView()));
    }

    @Test
    public void liveTabLeavesOutMatchesWithoutAHeaderRefreshesWholeMatchesAndShowsNoRowWhenNoneIsLive() {
        server.serve("/nohdr/", "home/noheader.json");
        live.url = server.url("/nohdr/");
        live.loadMatches();
        assertTrue(idleUntil(() -> count(live.recyclerView) == 1));
        assertEquals("Live Cup | India | Australia | 1st Test | " + date(1700400000) + " | Day 1",
                texts(row(live.recyclerView, 0)));

        // The refresh lists the same one match, keeping its venue and data path.
        Match before = live.matches.get(0);
        live.update();
        assertTrue(idleUntil(() -> live.matches.get(0) != before));
        assertEquals(1, live.matches.size());
        Match after = live.matches.get(0);
        // Five fields are joined into one string so a mismatch shows them all at once.
        assertEquals("502 p/502 Gabba Brisbane 1700800000",
                after.matchId + " " + after.dataPath + " " + after.venueName + " " + after.venueLocation + " " + after.endTime);

        live.url = server.url("/none/");
        live.loadMatches();
        assertTrue(idleUntil(() -> live.noDataLayout.getVisibility() == View.VISIBLE));
        // getChildCount counts laid-out views, not adapter items, so after layout runs a zero
        // shows no earlier row is still drawn.
        MatchCentre.frames();
        assertEquals(0, live.recyclerView.getChildCount());
    }
}
