/*
 * Runs HomeFragment inside MainActivity against a fixture server, loading a list of live, on-break
 * and finished matches, plus one with only upcoming matches. resumeOn sets the fragment's url and
 * pauses and resumes the activity to trigger a load. The tests wait on the adapter count, then
 * compare each row's joined text, the no-data layout, flag image requests and the screens that
 * taps open through the MatchLists helpers. Further fixtures cover a match without a header, which
 * is left out, and a recycled row whose match has only the second team batting.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;
import static quadenia.livecricket.livecricketscore.TestServer.texts;
import static quadenia.livecricket.livecricketscore.TestServer.count;
import static quadenia.livecricket.livecricketscore.fragments.MatchLists.date;
import static quadenia.livecricket.livecricketscore.TestServer.row;

import android.view.View;

import com.bumptech.glide.Glide;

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

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private TestServer server;
    private ActivityController<MainActivity> controller;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        // /none/ answers with upcoming matches only, which Home does not list; other paths are
        // served per test.
        server = new TestServer().serve("/home/", "home/home.json").serve("/none/", "home/upcoming_only.json");
        server.imagesHere();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Home is the fragment in the container right after setup, so no tab switch is needed.
        home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        Glide.tearDown();
        server.close();
    }

    /** Points Home at path and brings the app back to the front, which reloads the list. */
    private void resumeOn(String path) {
        // The url is set before the pause and resume so that the reload triggered by resuming
        // reads it.
        home.url = server.url(path);
        controller.pause().resume();
    }

    @Test
    public void homeListsLiveBreakAndFinishedMatchesAndTapsOpenScorecardAndSeries() {
        resumeOn("/home/");
        assertTrue(idleUntil(() -> count(home.matchList) == 3));
        // The time part of each expectation is built with MatchLists.date from the fixture's epoch
        // seconds rather than written as a fixed string; row 0 has one score because only England
        // has batted.
        assertEquals("Pakistan tour of England | Domestic | England | 120-2(15.0) | Pakistan | 2nd T20I | "
                + date(1700300000) + " | England opt to bat", texts(row(home.matchList, 0)));
        assertEquals("Ranji Trophy | League | Mumbai | 310-10(98.1) | Delhi | 55-2(11.4) | Elite Group A | "
                + date(1700200000) + " | Lunch, day 2", texts(row(home.matchList, 1)));
        assertEquals("World Cup | International | India | 240-10(50.0) | Australia | 241-4(43.0) | Final | "
                + date(1700000000) + " | Australia won by 6 wkts", texts(row(home.matchList, 2)));
        assertEquals(View.GONE, home.noDataLayout.getVisibility());
        // Flags are fetched by team id, here 9 and 3, from the image server.
        assertTrue(idleUntil(() -> server.requests.contains("GET /cbzandroid/2.0/flags/team_9_50.png")
                && server.requests.contains("GET /cbzandroid/2.0/flags/team_3_50.png")));

        // The on-break row opens the scorecard with its team names and the ids and format shown;
        // the finished row opens its series.
        MatchLists.assertOpensScorecard(controller.get(), row(home.matchList, 1), "Mumbai", "Delhi", "7", "8", "103", "TEST");

        MatchLists.assertOpensSeries(controller.get(), row(home.matchList, 2), "11", "World Cup");

        // Each resume asks again and replaces the list rather than adding to it.
        Object shown = home.adapter;
        resumeOn("/home/");
        assertTrue(idleUntil(() -> home.adapter != shown));
        assertEquals(3, count(home.matchList));
        // Exactly two requests to /home/ over the test show that each resume made one request.
        assertEquals(2, server.requests.stream().filter(r -> r.equals("GET /home/")).count());
    }

    @Test
    public void homeShowsNoLiveMatchesOnAnErrorOrWhenNoneIsLiveOnBreakOrFinished() {
        // /missing/ is not served; the wait also needs the avi spinner hidden so the error has
        // been fully handled.
        resumeOn("/missing/");
        assertTrue(idleUntil(() -> server.requests.contains("GET /missing/")
                && home.getView().findViewById(R.id.avi).getVisibility() == View.GONE));
        assertEquals(0, count(home.matchList));
        // The whole view's text is only the no-data message, so no row or spinner text remains.
        assertEquals("No live matches", texts(home.getView()));

        resumeOn("/home/");
        assertTrue(idleUntil(() -> count(home.matchList) == 3));
        resumeOn("/none/");
        // After a full list, an answer with nothing live empties it instead of leaving the earlier
        // rows.
        assertTrue(idleUntil(() -> count(home.matchList) == 0));
        assertEquals("No live matches", texts(home.getView()));
    }

    @Test
    public void aRowRecycledForAMatchWhoseSecondTeamBatsFirstShowsOnlyThatTeamsScore() {
        server.serve("/scores/", "home/scores.json");
        resumeOn("/scores/");
        assertTrue(idleUntil(() -> count(home.matchList) == 2));
        // TestServer.recycled is given positions 0 and 1, so the second match is drawn on a holder
        // already used; the expectation has Pakistan's score only and none beside England.
        assertEquals("Pakistan tour of England | International | England | Pakistan | 45-1(6.2) | 3rd T20I | "
                + date(1700900000) + " | Pakistan opt to bat", texts(TestServer.recycled(home.matchList, 0, 1)));
    }

    @Test
    public void homeLeavesOutAMatchWithoutAHeader() {
        server.serve("/nohdr/", "home/noheader.json");
        resumeOn("/nohdr/");
        // The fixture has two matches but only one with a header, so one row remains.
        assertTrue(idleUntil(() -> count(home.matchList) == 1));
        assertEquals("Live Cup | Domestic | India | Australia | 1st Test | " + date(1700400000) + " | Day 1",
                texts(row(home.matchList, 0)));
    }
}
