/*
 * Robolectric tests of the recent-matches page, MatchesFragment, reached as tab 2 of
 * MainActivity's Matches tab and fed from a TestServer. MatchesFragment.url is static and is set
 * before the page is opened, because the first test shows the page loading without any explicit
 * call. The tests cover the row texts and the Intents rows start, the no-connection bar after a
 * failed load while offline, and leaving out matches that have no header.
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

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.Collections;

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
import quadenia.livecricket.livecricketscore.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MatchesFragmentTest {
    private TestServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new TestServer().serve("/recent/", "home/recent.json");
        server.imagesHere();
        // The activity is built in setUp, but the recent page is only created once a test opens
        // tab 2, after it has set MatchesFragment.url.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MainActivity.matchRefresher = null;
        Glide.tearDown();
        server.close();
    }

    @Test
    public void recentTabListsTheArchiveAndTapsOpenScorecardAndSeries() {
        MatchesFragment.url = server.url("/recent/");
        MatchesFragment recent = MatchLists.matchesPage(controller.get(), 2, MatchesFragment.class);
        assertTrue(idleUntil(() -> count(recent.recyclerView) == 2));
        // The first row's start time is expected in the form date builds from the same seconds,
        // while the second row's date is compared as fixed text.
        assertEquals("ICC World Cup 2023 | India | Australia | Final | " + date(1700000000) + " | Australia won by 6 wkts",
                texts(row(recent.recyclerView, 0)));
        assertEquals("The Ashes | England | Australia | 5th Test | Jul 27 2023 | England won by 49 runs",
                texts(row(recent.recyclerView, 1)));

        // Row 1 opens the scorecard with team ids 9 and 4 and type TEST; row 0 opens series 41.
        MatchLists.assertOpensScorecard(controller.get(), row(recent.recyclerView, 1), "England", "Australia", "9", "4", "402", "TEST");
        MatchLists.assertOpensSeries(controller.get(), row(recent.recyclerView, 0), "41", "ICC World Cup 2023");
    }

    @Test
    public void recentTabShowsNoRowsOnAnErrorAndTheNoConnectionBarOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report that the device is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MatchesFragment.url = server.url("/missing/");
        MatchesFragment recent = MatchLists.matchesPage(controller.get(), 2, MatchesFragment.class);
        // The request, the no-connection text and the spinner change at different moments, so all
        // three are waited for together.
        assertTrue(idleUntil(() -> server.requests.contains("GET /missing/")
                && texts(recent.getView()).contains("No internet connection")
                && recent.getView().findViewById(R.id.avi).getVisibility() == View.GONE));
        assertEquals(0, count(recent.recyclerView));
        assertEquals("No internet connection", texts(recent.getView()));
    }

    @Test
    public void recentTabLeavesOutAMatchWithoutAHeaderAndShowsNoRowWhenNoneIsLeft() {
        server.serve("/nohdr/", "home/recent_noheader.json");
        MatchesFragment.url = server.url("/recent/");
        MatchesFragment recent = MatchLists.matchesPage(controller.get(), 2, MatchesFragment.class);
        // The rows are checked only after the second request to /recent/, so the count reflects
        // the last answer the page applied.
        assertTrue(idleUntil(() -> Collections.frequency(server.requests, "GET /recent/") == 2
                && count(recent.recyclerView) == 2));
        MatchCentre.frames();
        // frames lays the list out, so it holds row views and the later drop to zero shows they
        // were really removed.
        assertTrue(recent.recyclerView.getChildCount() > 0);

        // The URL is static, so changing it sends the page's next loads to recent_noheader.json.
        MatchesFragment.url = server.url("/nohdr/");
        TestServer.loadTwice(MatchesFragment.url, recent::loadMatches);
        MatchCentre.frames();
        assertEquals(0, count(recent.recyclerView));
        // The adapter count and the laid-out children are both checked, so leftover row views from
        // the earlier load would fail here.
        assertEquals(0, recent.recyclerView.getChildCount());
    }
}
