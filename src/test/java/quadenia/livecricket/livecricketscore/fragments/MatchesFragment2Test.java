/*
 * Robolectric tests of the upcoming-matches page, MatchesFragment2, reached as tab 1 of
 * MainActivity's Matches tab. setUp maps paths on a TestServer to JSON files, points the recent
 * page's static URL at that server, launches MainActivity and opens the page; each test then sets
 * the page's url, calls loadMatches, waits with idleUntil and compares each row's texts column by
 * column. tearDown destroys the activity and clears MainActivity.matchRefresher and Glide so the
 * next test starts without them.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;
import static quadenia.livecricket.livecricketscore.TestServer.texts;
import static quadenia.livecricket.livecricketscore.TestServer.count;
import static quadenia.livecricket.livecricketscore.TestServer.row;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dhims.timerview.TimerTextView;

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
public class MatchesFragment2Test {
    private TestServer server;
    private ActivityController<MainActivity> controller;
    private MatchesFragment2 upcoming;

    @Before
    public void setUp() throws Exception {
        // Tests use a path with no mapping, such as /missing/, to reach the page's error branch.
        server = new TestServer().serve("/upcoming/", "home/upcoming.json").serve("/live/", "home/live.json")
                .serve("/one/", "home/upcoming_only.json");
        server.imagesHere();
        // MatchesFragment.url is static and the recent page sits in the same pager, so it is
        // pointed at the test server before the activity is built.
        MatchesFragment.url = server.url("/recent/");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        upcoming = MatchLists.matchesPage(controller.get(), 1, MatchesFragment2.class);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // matchRefresher is static, so it is cleared here or the next test's MainActivity would
        // find the old one.
        MainActivity.matchRefresher = null;
        Glide.tearDown();
        server.close();
    }

    private void loadFrom(String path) {
        // loadMatches reads url for its request, so it must be set first.
        upcoming.url = server.url(path);
        upcoming.loadMatches();
    }

    /** The countdown of a row, checked to be about minutes long. */
    private static String countdown(View row, int minutes) {
        // The timer runs from the moment of binding, so by the time it is read it shows either
        // exactly the given minutes or, once a second has passed, the minute before with fifty-odd
        // seconds.
        TimerTextView timer = row.findViewById(R.id.timerText);
        assertEquals(View.VISIBLE, timer.getVisibility());
        String text = timer.getText().toString();
        // For 150 minutes full is "02:30:00" and less is "02:29:5", which matches "02:29:59"
        // through "02:29:50".
        String full = String.format("%02d:%02d:00", minutes / 60, minutes % 60);
        String less = String.format("%02d:%02d:5", (minutes - 1) / 60, (minutes - 1) % 60);
        assertTrue(text, text.equals(full) || text.startsWith(less));
        return text;
    }

    @Test
    public void upcomingTabCountsDownToEachStartTapsOpenScorecardAndSeriesAndBackGoesHome() {
        loadFrom("/upcoming/");
        // Both matches in upcoming.json must be in the adapter before rows are read.
        assertTrue(idleUntil(() -> count(upcoming.recyclerView) == 2));
        View first = row(upcoming.recyclerView, 0);
        // The countdown text actually shown is spliced in, so the check does not depend on which
        // second it was read in.
        assertEquals("South Africa tour of Netherlands | International | South Africa | Netherlands | 1st ODI | "
                + countdown(first, 150) + " | Match Starts in  =>>", texts(first));
        View second = row(upcoming.recyclerView, 1);
        assertEquals("Indian Premier League | League | Mumbai Indians | Chennai Super Kings | 45-1(6.2) | 12th Match | "
                + countdown(second, 45) + " | Rain delay", texts(second));

        // Team ids 11 and 24 give the flag URLs the scorecard Intent must carry.
        MatchLists.assertOpensScorecard(controller.get(), first, "South Africa", "Netherlands", "11", "24", "301", "ODI");
        MatchLists.assertOpensSeries(controller.get(), second, "33", "Indian Premier League");

        // A full down and up key pair is sent so the back press is handled as a complete key
        // event.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // idle runs the fragment transaction the back press queued; the test then expects the Home
        // item and HomeFragment rather than a finished activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.action_home, MainActivity.bottomNavigation.getSelectedItemId());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void upcomingTabShowsNoRowsOnAnErrorNoMatchesWhenNoneIsUpcomingAndNoCountdownWithoutTimeDiff() {
        loadFrom("/missing/");
        // The request reaching the server does not mean its error callback has run, so the wait
        // also requires the spinner (avi) to be GONE.
        assertTrue(idleUntil(() -> server.requests.contains("GET /missing/")
                && upcoming.getView().findViewById(R.id.avi).getVisibility() == View.GONE));
        assertEquals(0, count(upcoming.recyclerView));
        // After an error no view in the page shows any text, so the no-matches text stays hidden
        // too.
        assertEquals("", texts(upcoming.getView()));

        loadFrom("/live/");
        // live.json holds no upcoming match, so the page shows its no-data layout and its text is
        // the only one shown.
        assertTrue(idleUntil(() -> upcoming.noDataLayout.getVisibility() == View.VISIBLE));
        assertEquals(0, count(upcoming.recyclerView));
        assertEquals("No matches", texts(upcoming.getView()));

        loadFrom("/one/");
        assertTrue(idleUntil(() -> count(upcoming.recyclerView) == 1));
        View row = row(upcoming.recyclerView, 0);
        // The match in upcoming_only.json has no time difference, so the timer stays GONE and only
        // the status text shows.
        assertEquals(View.GONE, row.findViewById(R.id.timerText).getVisibility());
        assertEquals("Big Bash | Domestic | Sixers | Stars | 3rd Match | Starts soon", texts(row));
    }

    @Test
    public void aRecycledUpcomingRowShowsItsOwnScoresAndTypeWithOrWithoutCountdown() {
        server.serve("/scores/", "home/scores.json");
        loadFrom("/scores/");
        assertTrue(idleUntil(() -> count(upcoming.recyclerView) == 2));
        // A row view first bound to one match is rebound to the other, so a field set only when
        // present would still show the first match's value.
        assertEquals("Ranji Trophy | Domestic | Mumbai | Delhi | 45-1(16.2) | Elite Group B | Bad light",
                texts(TestServer.recycled(upcoming.recyclerView, 0, 1)));
    }

    @Test
    public void upcomingTabLeavesOutMatchesWithoutAHeaderAndShowsNoRowWhenNoneIsLeft() {
        server.serve("/nohdr/", "home/noheader.json");
        loadFrom("/nohdr/");
        // Of the matches in noheader.json only one is kept.
        assertTrue(idleUntil(() -> count(upcoming.recyclerView) == 1));
        assertEquals("Soon Cup | Domestic | Sixers | Stars | 1st ODI | Starts soon", texts(row(upcoming.recyclerView, 0)));

        loadFrom("/live/");
        assertTrue(idleUntil(() -> upcoming.noDataLayout.getVisibility() == View.VISIBLE));
        // frames lets the RecyclerView lay out after the empty answer, so getChildCount reflects
        // the cleared adapter rather than old row views.
        MatchCentre.frames();
        assertEquals(0, upcoming.recyclerView.getChildCount());
    }
}
