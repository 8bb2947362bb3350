/*
 * Drives SeriesActivity under Robolectric against a local TestServer that answers each series path
 * with a JSON fixture, and checks what each of the five tabbed pages shows and which screen a row
 * tap starts. Each test calls open, reaches a page through tab or page, points the page's URL
 * field at the server and reloads it, then waits with list until the RecyclerView holds the
 * expected row count before reading rows with texts. The answered set is filled by a listener that
 * setUp registers before any activity exists, so the error test can wait for failed requests that
 * leave no rows to count. tearDown runs the activity through the rest of its lifecycle and tears
 * Glide down, so the next test starts with fresh ones.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;
import static quadenia.livecricket.livecricketscore.TestServer.loadTwice;
import static quadenia.livecricket.livecricketscore.TestServer.texts;
import static quadenia.livecricket.livecricketscore.TestServer.count;
import static quadenia.livecricket.livecricketscore.fragments.SeriesScreens.page;
import static quadenia.livecricket.livecricketscore.TestServer.row;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.SeriesActivity;
import quadenia.livecricket.livecricketscore.activity.StatusDetailActivity;
import quadenia.livecricket.livecricketscore.activity.TeamplayerActivity;

/** The five pages of SeriesActivity, opened as the match lists and the match screen open it. */
@RunWith(RobolectricTestRunner.class)
public class SeriesPagesTest {
    /**
     * Serves the fixtures and images, and records each request as "GET path" in requests, which
     * the venues test polls.
     */
    private TestServer server;
    /**
     * URLs whose Volley request has finished; the error test polls it because a failure leaves no
     * rows to wait for.
     */
    private Set<String> answered;
    /**
     * Null until open runs, which is why tearDown checks it.
     */
    private ActivityController<SeriesActivity> controller;
    private SeriesActivity activity;

    @Before
    public void setUp() throws Exception {
        // The /gone paths used by the error test are not registered here, and that test depends on
        // it.
        server = new TestServer().serve("/series/3/matches", "series/matches.json")
                .serve("/series/3/teams", "series/teams.json").serve("/series/3/venues", "series/venues.json")
                .serve("/points/3", "series/points.json").serve("/points/partial", "series/points_partial.json")
                .serve("/points/none", "series/points_none.json").serve("/stats", "series/stats.json");
        server.imagesHere();
        // Registered before open, so requests the pages send while they are created are recorded
        // too.
        answered = SeriesScreens.answered();
    }

    @After
    public void tearDown() {
        // Pausing, stopping and destroying the activity also destroys its fragments before the
        // next test builds a new activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Glide keeps a process-wide instance; tearing it down makes the next test build a new
        // one.
        Glide.tearDown();
        server.close();
    }

    /** Starts SeriesActivity with the extras its starters send (the point-table item adds position 3). */
    private void open(Integer position) {
        // series_id 3 matches the /series/3 fixture paths and comes back in the intents that the
        // teams and stats rows start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class)
                .putExtra("series_id", "3").putExtra("series_name", "Asia Cup");
        // open(null) leaves the extra out entirely rather than sending a null value.
        if (position != null) {
            intent.putExtra("position", position);
        }
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(SeriesActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Taps the tab and returns its page once it is shown. */
    private <T extends Fragment> T tab(int index, Class<T> type) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        // Selecting a tab switches the ViewPager, but the page's view may appear only after the
        // main looper runs, so this waits until page finds it with a view.
        assertTrue(idleUntil(() -> page(activity, type) != null));
        return page(activity, type);
    }

    private RecyclerView list(Fragment page, int id, int rows) {
        RecyclerView list = page.getView().findViewById(id);
        // A load that yields more or fewer rows never meets the wait, so the assertion fails.
        assertTrue(idleUntil(() -> count(list) == rows));
        return list;
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns from Robolectric's record, so each
        // start is checked once and a later call sees the next one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void matchesPageShowsScoresAndOpensTheScorecard() {
        open(null);
        assertEquals("Asia Cup", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        AllMatchesFragment matches = tab(0, AllMatchesFragment.class);
        // Replacing the page's own URL makes the reload read matches.json from the test server.
        matches.seriesUrl = server.url("/series/3/matches");
        loadTwice(matches.seriesUrl, matches::loadMatches);
        RecyclerView list = list(matches, R.id.rv_matches, 2);

        // Each team's score comes from the innings it batted in; no status shows the start date.
        assertEquals("Pakistan | 175-9(20) | India | 180-4(20) | 1st T20 | India won by 5 runs", texts(row(list, 0)));
        // The expected date is formatted from the same instant in the default time zone, since the
        // calendar day of that instant depends on the zone.
        String date = new SimpleDateFormat("dd MMM yyyy").format(new Date(1567425600000L));
        assertEquals("India | Pakistan | 2nd T20 | " + date, texts(row(list, 1)));
        // R.id.avi is hidden once the answer has been shown.
        assertEquals(View.GONE, matches.getView().findViewById(R.id.avi).getVisibility());

        // The scorecard opens from ll_one inside the row.
        row(list, 0).findViewById(R.id.ll_one).performClick();
        Intent next = started(FullScorecardActivity.class);
        // Pakistan is team 1, as in the row's first text, and the flag extras follow the same
        // order as the names.
        assertEquals("Pakistan", next.getStringExtra("t1name"));
        assertEquals("India", next.getStringExtra("t2name"));
        assertEquals("http://i.cricketcb.com/cbzandroid/2.0/flags/team_5_50.png", next.getStringExtra("flag1"));
        assertEquals("http://i.cricketcb.com/cbzandroid/2.0/flags/team_2_50.png", next.getStringExtra("flag2"));
        // match_id is the fixture's id, passed on as a String.
        assertEquals("101", next.getStringExtra("match_id"));
    }

    @Test
    public void teamsPageOpensTheSquadOfATeam() {
        open(null);
        AllMatchesFragment2 teams = tab(1, AllMatchesFragment2.class);
        teams.teamsUrl = server.url("/series/3/teams");
        loadTwice(teams.teamsUrl, teams::loadTeams);
        RecyclerView list = list(teams, R.id.rv_matches, 2);

        assertEquals("India | Rohit Sharma (C)", texts(row(list, 0)).trim());
        assertEquals(View.GONE, teams.getView().findViewById(R.id.avi).getVisibility());
        // Here the whole row takes the tap, unlike the match rows, where ll_one does.
        row(list, 1).performClick();
        Intent next = started(TeamplayerActivity.class);
        // series_id comes from the activity's own intent; team_id and team_name come from the
        // second team in the fixture.
        assertEquals("3", next.getStringExtra("series_id"));
        assertEquals("5", next.getStringExtra("team_id"));
        assertEquals("Pakistan", next.getStringExtra("team_name"));
    }

    @Test
    public void venuesPageShowsNameLocationAndImage() {
        open(null);
        SeriesVenuesFragment venues = tab(2, SeriesVenuesFragment.class);
        venues.venuesUrl = server.url("/series/3/venues");
        loadTwice(venues.venuesUrl, venues::loadVenues);
        RecyclerView list = list(venues, R.id.rv_matches, 2);

        assertEquals("Dubai International Stadium | Dubai", texts(row(list, 0)));
        assertEquals("Sheikh Zayed Stadium | Abu Dhabi", texts(row(list, 1)));
        // Images load asynchronously, so the test waits until the server has seen both image
        // requests instead of checking the ImageViews.
        assertTrue(idleUntil(() -> server.requests.contains("GET /venues/1.jpg")
                && server.requests.contains("GET /venues/2.jpg")));
    }

    @Test
    public void pointsTableOpensAtItsPageWithEachGroupInTheAnswersOrder() {
        // Position 3 makes the activity open on the points page without a tab tap.
        open(3);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The selected tab's title proves the position extra was applied, not just that the page
        // exists.
        assertEquals("POINTS TABLE", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        // The fragment can exist before its view does, so this waits on page rather than reading
        // it at once.
        assertTrue(idleUntil(() -> page(activity, PointTableFragment.class) != null));
        PointTableFragment points = page(activity, PointTableFragment.class);
        points.url = server.url("/points/3");
        loadTwice(points.url, points::loadPointTable);
        RecyclerView list = list(points, R.id.rv_point, 3);

        // "order" is B, A: group B's teams come first, each row team, P, W, L, NR, points, NRR.
        assertEquals("Afghanistan | 2 | 1 | 0 | 1 | 3 | +0.512", texts(row(list, 0)));
        assertEquals("Bangladesh | 2 | 0 | 2 | 0 | 0 | -0.512", texts(row(list, 1)));
        assertEquals("India | 2 | 2 | 0 | 0 | 4 | +1.250", texts(row(list, 2)));
        // rl_nodata stays hidden when the answer carries an order.
        assertEquals(View.GONE, points.getView().findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void pointsTableKeepsARowWithAMissingCellAndShowsNoDataWithoutOrder() {
        open(3);
        assertTrue(idleUntil(() -> page(activity, PointTableFragment.class) != null));
        PointTableFragment points = page(activity, PointTableFragment.class);
        points.url = server.url("/points/partial");
        loadTwice(points.url, points::loadPointTable);
        // The partial row has six values where a full one has seven; the net run rate cell is
        // absent, yet the row is still listed.
        assertEquals("India | 1 | 1 | 0 | 0 | 2", texts(row(list(points, R.id.rv_point, 1), 0)));

        points.url = server.url("/points/none");
        // The page stays open, so this reload goes to the same view that just showed the partial
        // row.
        points.loadPointTable();
        View noData = points.getView().findViewById(R.id.rl_nodata);
        // The no-data view appears only after the answer arrives, so the test waits for it and
        // then checks that rl_main was hidden as well.
        assertTrue(idleUntil(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, points.getView().findViewById(R.id.rl_main).getVisibility());
    }

    @Test
    public void statsPageSkipsIncompleteCategoriesAndOpensTheStatTable() {
        open(null);
        SeriesStatsFragment stats = tab(4, SeriesStatsFragment.class);
        stats.url = server.url("/stats");
        loadTwice(stats.url, stats::fetchSeriesStats);
        // Only two rows are listed, because the categories the fixture leaves incomplete are
        // skipped.
        RecyclerView list = list(stats, R.id.rv_batting, 2);

        assertEquals("Most Runs", texts(row(list, 0)));
        assertEquals("Highest Score", texts(row(list, 1)));
        row(list, 1).performClick();
        // The url extra comes from the fixture's entry for the tapped category, and the title from
        // its row text.
        Intent next = started(StatusDetailActivity.class);
        assertEquals("3", next.getStringExtra("series_id"));
        assertEquals("Highest Score", next.getStringExtra("title"));
        assertEquals("https://stats.example/series/highestScore", next.getStringExtra("url"));
    }

    @Test
    public void errorAnswersLeaveEveryPageEmpty() {
        open(null);
        AllMatchesFragment matches = tab(0, AllMatchesFragment.class);
        // These are unregistered paths, and each loader is called once, directly.
        matches.seriesUrl = server.url("/gone/matches");
        matches.loadMatches();
        AllMatchesFragment2 teams = tab(1, AllMatchesFragment2.class);
        teams.teamsUrl = server.url("/gone/teams");
        teams.loadTeams();
        // Failures add no rows, so the test waits for Volley to report both requests finished
        // before asserting that the lists are still empty.
        assertTrue(idleUntil(() -> answered.contains(matches.seriesUrl) && answered.contains(teams.teamsUrl)));
        assertEquals(0, count(matches.getView().findViewById(R.id.rv_matches)));
        assertEquals(View.GONE, matches.getView().findViewById(R.id.avi).getVisibility());
        assertEquals(0, count(teams.getView().findViewById(R.id.rv_matches)));

        SeriesVenuesFragment venues = tab(2, SeriesVenuesFragment.class);
        venues.venuesUrl = server.url("/gone/venues");
        venues.loadVenues();
        PointTableFragment points = tab(3, PointTableFragment.class);
        points.url = server.url("/gone/points");
        points.loadPointTable();
        // Stats, page 4, is not tapped: with the point table on page 3 selected, the ViewPager's
        // default offscreen limit of one keeps page 4 created, so the test only waits for its
        // view.
        assertTrue(idleUntil(() -> page(activity, SeriesStatsFragment.class) != null));
        SeriesStatsFragment stats = page(activity, SeriesStatsFragment.class);
        stats.url = server.url("/gone/stats");
        stats.fetchSeriesStats();
        assertTrue(idleUntil(() -> answered.contains(venues.venuesUrl) && answered.contains(points.url)
                && answered.contains(stats.url)));
        assertEquals(0, count(venues.getView().findViewById(R.id.rv_matches)));
        assertEquals(0, count(points.getView().findViewById(R.id.rv_point)));
        assertEquals(0, count(stats.getView().findViewById(R.id.rv_batting)));
        // No started intent was consumed earlier in this test, so null means no failure started
        // another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRecycledMatchRowShowsEachTeamsScoreOnlyOnceItHasBatted() {
        // The extra path is added to setUp's fixtures before the activity starts.
        server.serve("/series/3/first", "series/matches_first.json");
        open(null);
        AllMatchesFragment matches = tab(0, AllMatchesFragment.class);
        matches.seriesUrl = server.url("/series/3/first");
        matches.loadMatches();
        RecyclerView list = list(matches, R.id.rv_matches, 2);
        assertEquals("India | 151-2(18.1) | Pakistan | 150-7(20) | 3rd T20 | India won by 8 wkts", texts(TestServer.recycled(list, 1, 0)));
        // In the fourth match only Pakistan has batted, so no score follows India, and the third
        // match's India score must not remain in the reused row.
        assertEquals("India | Pakistan | 60-1(7.3) | 4th T20 | Pakistan opt to bat", texts(TestServer.recycled(list, 1, 0, 1)));
    }

    @Test
    public void teamsThatFailToLoadSayNoConnection() throws Exception {
        open(null);
        AllMatchesFragment2 teams = tab(1, AllMatchesFragment2.class);
        View window = activity.getWindow().getDecorView();
        // Checked first, so that the later match can only come from the failed load.
        assertFalse(texts(window).contains("No internet connection"));
        // The whole window's text is searched because the message need not sit inside the page's
        // view.
        teams.teamsUrl = RankingsTest.unreachable();
        teams.loadTeams();
        assertTrue(idleUntil(() -> texts(window).contains("No internet connection")));
    }

    @Test
    public void venuesPageStopsListeningForTheConnectionOnceItsViewIsGone() throws Exception {
        RankingsTest.freshConnectivityChecker();
        open(null);
        SeriesVenuesFragment venues = tab(2, SeriesVenuesFragment.class);
        // Set before the view goes, so any reload triggered later would send this URL, which the
        // last assertion looks for.
        venues.venuesUrl = server.url("/series/3/venues");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        assertTrue(idleUntil(() -> venues.getView() == null));
        List<String> queued = new CopyOnWriteArrayList<>();
        // Registered only now, so requests sent while the pages were being created are not
        // recorded.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> queued.add(request.getUrl()));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast and the work it posts run on the main looper, which idle drains before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A non-empty list shows the broadcast did make the remaining pages send requests, so the
        // missing venues URL is not just a broadcast that reached no one.
        assertFalse(queued.isEmpty());
        assertFalse(queued.contains(venues.venuesUrl));
    }
}
