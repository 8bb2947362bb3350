/*
 * Exercises the four ranking pages reached from the More tab of MainActivity. openPage opens
 * RankingActivity with the intent the More card sends and lets the pages' own first requests
 * finish. Each test then points a page's address field at the local TestServer, calls its load
 * method and checks rows and toggle colours through rows and assertShows. Other checks tap the
 * Test, ODI and T20 toggles, tap a row to catch the PlayerDetailActivity intent, drive the
 * activity lifecycle and connectivity broadcasts through the stored controller, and rebuild a
 * page's view by paging away. The failure path is reached by pointing a page at a closed port.
 * rows and assertShows are public static so RecordCategoriesTest can reuse them.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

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
import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;
import quadenia.livecricket.livecricketscore.activity.RankingActivity;

/** Rankings, opened from the More tab: each page, its Test/ODI/T20 toggles and its taps. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    /**
     * Built in setUp for each test with the rankings file served at /rankings, and closed in
     * tearDown.
     */
    private TestServer server;
    /**
     * The latest RankingActivity opened. Each openPage call replaces it, and row taps read their
     * started intents from it.
     */
    private RankingActivity rankings;
    /**
     * Kept so assertReloads can drive the same activity through pause, stop, restart, start and
     * resume.
     */
    private ActivityController<RankingActivity> controller;

    @Before
    public void setUp() throws IOException {
        server = new TestServer().serve("/rankings", "records/rankings.json");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Taps the Rankings card of the More tab, starts what it asks for and shows the page at position. */
    private <T extends Fragment> T openPage(int position, Class<T> page) {
        // Every call builds a new MainActivity and RankingActivity, so a test that calls openPage
        // several times works on the newest pair.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // bottomNavigation is a static field. Selecting More and then idling the main looper lets
        // the More page attach before its card is looked up.
        MainActivity.bottomNavigation.setSelectedItemId(R.id.action_more);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.cv_ranking).performClick();
        // The shadow records the started intent instead of launching anything. It is passed to
        // buildActivity below, so the screen opens with exactly what the card asked for.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), intent.getComponent().getClassName());
        // The card sends no extras.
        assertNull(intent.getExtras());
        // The pages' own first loads (their address is hidden) fail; their errors, which empty a
        // list, are let through before a test points a page at this machine.
        Set<Request<?>> pending = new CopyOnWriteArraySet<>();
        // Adds each queued request and drops it when finished. The set is concurrent because the
        // listener may be called from Volley's worker threads while the main thread polls it.
        RequestQueue.RequestEventListener tracking = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
        };
        // Registered before the activity is built, so the requests the pages send during setup are
        // counted.
        AppController.getInstance().getRequestQueue().addRequestEventListener(tracking);
        rankings = (controller = Robolectric.buildActivity(RankingActivity.class, intent).setup()).get();
        ((ViewPager) rankings.findViewById(R.id.viewPager)).setCurrentItem(position);
        // Once the set is empty, every first request's error has been delivered. Otherwise a late
        // error could empty a list after the test had loaded it.
        assertTrue(TestServer.idleUntil(pending::isEmpty));
        // Removed once the first loads are settled, so the requests the test sends itself are not
        // tracked.
        AppController.getInstance().getRequestQueue().removeRequestEventListener(tracking);
        // Unlike the helper in PlayerDetailTest, this accepts a fragment without a view; a page
        // that was never created fails the test.
        for (Fragment fragment : rankings.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** The texts of each row the list shows after a layout pass. */
    public static List<String> rows(RecyclerView list) {
        // The box is a fixed 1080 by 4000 pixels, so rows falling below 4000 pixels get no view
        // and are not counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // One string per row view, in child order.
            rows.add(TestServer.texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** Waits for the rows of the format shown, then checks that only toggle chosen is marked. */
    public static void assertShows(View root, int listId, int chosen, int selectedColor, String... expected) {
        RecyclerView list = root.findViewById(listId);
        List<String> want = Arrays.asList(expected);
        // The wait's result is ignored on purpose: the assertEquals after it reports the actual
        // rows when the wait runs out.
        TestServer.idleUntil(() -> rows(list).equals(want));
        assertEquals(want, rows(list));
        Context context = root.getContext();
        // Exactly the chosen toggle must show selectedColor behind white text; the other two must
        // show white behind textColor.
        for (int toggle : new int[]{R.id.tv_test, R.id.tv_odi, R.id.tv_t20}) {
            TextView view = root.findViewById(toggle);
            // For chosen = tv_odi, the ODI toggle expects a colorOther background with white text,
            // while Test and T20 expect a white background with textColor text.
            int background = ContextCompat.getColor(context, toggle == chosen ? selectedColor : R.color.white);
            int text = ContextCompat.getColor(context, toggle == chosen ? R.color.white : R.color.textColor);
            // The cast requires each toggle background to be a plain ColorDrawable, or it throws
            // ClassCastException. The message names the toggle by its text.
            assertEquals(view.getText() + " background", background, ((ColorDrawable) view.getBackground()).getColor());
            assertEquals(view.getText() + " text", text, view.getCurrentTextColor());
        }
    }

    /** Shows the Test list the page loads, then taps ODI and T20 and checks each. */
    private void assertFormats(View root, String[] test, String odi, String t20) {
        // Starts from Test because every caller ran loadTestRanks first. Each later tap is
        // expected to fetch and show its own format.
        assertShows(root, R.id.rv_data, R.id.tv_test, R.color.colorOther, test);
        root.findViewById(R.id.tv_odi).performClick();
        assertShows(root, R.id.rv_data, R.id.tv_odi, R.color.colorOther, odi);
        root.findViewById(R.id.tv_t20).performClick();
        assertShows(root, R.id.rv_data, R.id.tv_t20, R.color.colorOther, t20);
    }

    private void assertFirstRowOpens(View root, String playerId, String playerName) {
        RecyclerView list = root.findViewById(R.id.rv_data);
        // The click listener sits on the row's cv view, not on the row root.
        list.getChildAt(0).findViewById(R.id.cv).performClick();
        // Read from the ranking activity, since the row tap starts the player screen from there.
        Intent intent = shadowOf(rankings).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(playerId, intent.getStringExtra("player_id"));
        assertEquals(playerName, intent.getStringExtra("player_name"));
    }

    @Test
    public void batsmenShowEachFormatAndOpenPlayer() {
        BatsmanRankFragment page = openPage(0, BatsmanRankFragment.class);
        page.url = server.url("/rankings");
        page.loadTestRanks();
        View root = page.getView();
        // After loadTestRanks only the Test toggle is marked.
        assertShows(root, R.id.rv_data, R.id.tv_test, R.color.colorOther,
                "1 | Joe Root | England | 899", "2 | Kane Williamson | New Zealand | 859");
        // A "Down" trend shows the down arrow; "Up" keeps the layout's up arrow.
        RecyclerView list = root.findViewById(R.id.rv_data);
        // getCreatedFromResId tells which drawable resource each image came from. In the served
        // data, row 0 trends Up and row 1 Down.
        assertEquals(R.drawable.ic_up, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_trand)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_arrowdown, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.iv_trand)).getDrawable()).getCreatedFromResId());
        assertFirstRowOpens(root, "1413", "Joe Root");
        assertFormats(root, new String[]{"1 | Joe Root | England | 899", "2 | Kane Williamson | New Zealand | 859"},
                "1 | Shubman Gill | India | 796", "1 | Travis Head | Australia | 844");
        // assertFormats ends on T20, so the first row is now the T20 leader.
        assertFirstRowOpens(root, "12086", "Travis Head");
    }

    @Test
    public void bowlersShowEachFormatAndOpenPlayer() {
        BowlingRankFragment page = openPage(1, BowlingRankFragment.class);
        page.requestUrl = server.url("/rankings");
        page.loadTestRanks();
        assertFormats(page.getView(), new String[]{"1 | Pat Cummins | Australia | 880"},
                "1 | Keshav Maharaj | South Africa | 741", "1 | Adil Rashid | England | 718");
        // T20 is still chosen after assertFormats, so the tap opens the T20 leader.
        assertFirstRowOpens(page.getView(), "10738", "Adil Rashid");
    }

    @Test
    public void allRoundersShowEachFormatAndOpenPlayer() {
        AllRounderFragment page = openPage(2, AllRounderFragment.class);
        page.requestUrl = server.url("/rankings");
        page.loadTestRanks();
        assertFormats(page.getView(), new String[]{"1 | Ravindra Jadeja | India | 455"},
                "1 | Mohammad Nabi | Afghanistan | 340", "1 | Hardik Pandya | India | 252");
        assertFirstRowOpens(page.getView(), "9647", "Hardik Pandya");
        // An answer without the chosen format leaves that list empty on screen.
        page.requestUrl = server.serve("/none", "records/rankings-none.json").url("/none");
        // Tapping T20 fetches from the new address, whose answer lacks the T20 block.
        page.getView().findViewById(R.id.tv_t20).performClick();
        // With no expected rows, assertShows waits for and checks an empty list, with T20 still
        // marked.
        assertShows(page.getView(), R.id.rv_data, R.id.tv_t20, R.color.colorOther);
    }

    @Test
    public void teamsShowEachFormat() {
        TeamRankingFragment page = openPage(3, TeamRankingFragment.class);
        page.url = server.url("/rankings");
        // The team page's first load goes through TestServer.loadTwice rather than a single call.
        TestServer.loadTwice(page.url, page::loadTestRanks);
        View root = page.getView();
        // The team layout must hide ll_second and show ll_second1.
        assertEquals(View.GONE, root.findViewById(R.id.ll_second).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_second1).getVisibility());
        assertFormats(root, new String[]{"1 | Australia | matches :28 | 3534 | 124"},
                "1 | India | matches :54 | 6640 | 122", "1 | England | matches :43 | 11508 | 267");
    }

    @Test
    public void errorAnswerLeavesListEmptyAndOfflineShowsSnackbar() {
        BatsmanRankFragment page = openPage(0, BatsmanRankFragment.class);
        // Only /rankings is served here, and the test treats what /down returns as an error
        // answer.
        page.url = server.url("/down");
        page.loadTestRanks();
        View root = page.getView();
        // The logged request alone shows only that the request arrived; the hidden loader shows
        // the answer was handled.
        assertTrue(TestServer.idleUntil(() -> server.requests.contains("GET /down")
                && root.findViewById(R.id.avi).getVisibility() == View.GONE));
        // The error leaves both the backing list and the rows on screen empty.
        assertEquals(0, page.rankList.size());
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.rv_data)).getChildCount());

        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // A fresh ranking screen is opened while offline.
        openPage(3, TeamRankingFragment.class);
        // The whole decor view is searched, since the message is shown on the window rather than
        // inside the page.
        assertTrue(TestServer.idleUntil(() -> TestServer.texts(rankings.getWindow().getDecorView()).contains("No internet connection")));
    }

    @Test
    public void aRowRecycledFromADownTrendShowsTheUpArrowForAnUpTrend() {
        BatsmanRankFragment page = openPage(0, BatsmanRankFragment.class);
        page.url = server.url("/rankings");
        page.loadTestRanks();
        RecyclerView list = page.getView().findViewById(R.id.rv_data);
        // Both rows must be bound before a view can be reused.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(list) == 2));
        // Per the test's name, the row view that showed the Down item is bound again to the Up
        // item.
        View row = TestServer.recycled(list, 1, 0);
        // A reused view must get the up arrow from the binding itself; the layout default alone
        // would leave the down arrow in place.
        assertEquals(R.drawable.ic_up, shadowOf(((ImageView) row.findViewById(R.id.iv_trand)).getDrawable()).getCreatedFromResId());
    }

    /** Leaving the screen and coming back, then the connection coming back, reload the format chosen. */
    @Test
    public void eachPageReloadsTheChosenFormatOnReturnAndReconnect() throws Exception {
        // Runs before any page opens, so the pages' listeners attach to a checker bound to this
        // test's application.
        freshConnectivityChecker();
        BatsmanRankFragment batsmen = openPage(0, BatsmanRankFragment.class);
        // Each page gets its own query string so its answers can be told apart in the answered
        // set.
        assertReloads(batsmen.getView(), batsmen.url = server.url("/rankings?0"), R.id.tv_odi, "1 | Shubman Gill | India | 796");
        BowlingRankFragment bowlers = openPage(1, BowlingRankFragment.class);
        assertReloads(bowlers.getView(), bowlers.requestUrl = server.url("/rankings?1"), R.id.tv_t20, "1 | Adil Rashid | England | 718");
        AllRounderFragment allRounders = openPage(2, AllRounderFragment.class);
        assertReloads(allRounders.getView(), allRounders.requestUrl = server.url("/rankings?2"), R.id.tv_odi,
                "1 | Mohammad Nabi | Afghanistan | 340");
        TeamRankingFragment teams = openPage(3, TeamRankingFragment.class);
        assertReloads(teams.getView(), teams.url = server.url("/rankings?3"), R.id.tv_t20, "1 | England | matches :43 | 11508 | 267");
    }

    private void assertReloads(View root, String url, int tab, String row) {
        root.findViewById(tab).performClick();
        assertShows(root, R.id.rv_data, tab, R.color.colorOther, row);
        // SeriesScreens.answered() gives the set polled for the page's address after each trigger
        // below.
        Set<String> answered = SeriesScreens.answered();
        // Leaving and returning must make the page reload from its address while still showing the
        // chosen format, not Test.
        controller.pause().stop().restart().start().resume();
        assertTrue(TestServer.idleUntil(() -> answered.contains(url)));
        assertShows(root, R.id.rv_data, tab, R.color.colorOther, row);
        // Cleared so the next wait passes only on an answer to the broadcast.
        answered.clear();
        // This broadcast stands for the connection coming back; it reaches the checker that
        // freshConnectivityChecker bound.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestServer.idleUntil(() -> answered.contains(url)));
        assertShows(root, R.id.rv_data, tab, R.color.colorOther, row);
    }

    /** A page whose view is rebuilt after paging away shows Test again, in its toggles and its list. */
    @Test
    public void aPageRebuiltAfterPagingAwayShowsTestAgain() {
        BatsmanRankFragment batsmen = openPage(0, BatsmanRankFragment.class);
        batsmen.url = server.url("/rankings");
        assertRebuiltShowsTest(batsmen, 0, "1 | Shubman Gill | India | 796", "1 | Joe Root | England | 899",
                "2 | Kane Williamson | New Zealand | 859");
        BowlingRankFragment bowlers = openPage(1, BowlingRankFragment.class);
        bowlers.requestUrl = server.url("/rankings");
        assertRebuiltShowsTest(bowlers, 1, "1 | Keshav Maharaj | South Africa | 741", "1 | Pat Cummins | Australia | 880");
        AllRounderFragment allRounders = openPage(2, AllRounderFragment.class);
        allRounders.requestUrl = server.url("/rankings");
        assertRebuiltShowsTest(allRounders, 2, "1 | Mohammad Nabi | Afghanistan | 340", "1 | Ravindra Jadeja | India | 455");
        TeamRankingFragment teams = openPage(3, TeamRankingFragment.class);
        teams.url = server.url("/rankings");
        assertRebuiltShowsTest(teams, 3, "1 | India | matches :54 | 6640 | 122", "1 | Australia | matches :28 | 3534 | 124");
    }

    /** Taps ODI on the page at position, pages two away and back, then checks the new view. */
    private void assertRebuiltShowsTest(Fragment page, int position, String odi, String... test) {
        View before = page.getView();
        before.findViewById(R.id.tv_odi).performClick();
        assertShows(before, R.id.rv_data, R.id.tv_odi, R.color.colorOther, odi);
        ViewPager pager = rankings.findViewById(R.id.viewPager);
        // Jumps to page 3 from pages 0 and 1, and to page 0 from pages 2 and 3, always at least
        // two pages away. The false flag skips the scroll animation.
        pager.setCurrentItem(position < 2 ? 3 : 0, false);
        MatchCentre.frames();
        pager.setCurrentItem(position, false);
        MatchCentre.frames();
        // The view must have been rebuilt rather than kept.
        assertNotSame(before, page.getView());
        // The rebuilt view must mark Test and list Test rows, even though ODI was chosen before.
        assertShows(page.getView(), R.id.rv_data, R.id.tv_test, R.color.colorOther, test);
    }

    /** A tab whose load fails shows no rows of the tab before it, and says the load failed. */
    @Test
    public void failedTabShowsNoRowsOfThePreviousTabAndSaysSo() throws IOException {
        BatsmanRankFragment batsmen = openPage(0, BatsmanRankFragment.class);
        // Each page is given a setter for its own address field and the load to run first. The
        // tapped tab always differs from the format that was loaded.
        assertFailedTab(batsmen.getView(), u -> batsmen.url = u, batsmen::loadTestRanks, R.id.tv_odi);
        BowlingRankFragment bowlers = openPage(1, BowlingRankFragment.class);
        assertFailedTab(bowlers.getView(), u -> bowlers.requestUrl = u, bowlers::loadTestRanks, R.id.tv_t20);
        AllRounderFragment allRounders = openPage(2, AllRounderFragment.class);
        assertFailedTab(allRounders.getView(), u -> allRounders.requestUrl = u, allRounders::loadOdiRanks, R.id.tv_test);
        TeamRankingFragment teams = openPage(3, TeamRankingFragment.class);
        assertFailedTab(teams.getView(), u -> teams.url = u, teams::loadTestRanks, R.id.tv_odi);
    }

    /** Loads a format from the server, then taps tab with the server unreachable. */
    private void assertFailedTab(View root, Consumer<String> url, Runnable load, int tab) throws IOException {
        url.accept(server.url("/rankings"));
        load.run();
        RecyclerView list = root.findViewById(R.id.rv_data);
        // A good load first, so rows of another format exist that could linger.
        assertTrue(TestServer.idleUntil(() -> rows(list).size() > 0));
        View window = rankings.getWindow().getDecorView();
        // No message yet, so the one checked at the end comes from the failed tab.
        assertFalse(TestServer.texts(window).contains("No internet connection"));
        // A closed port makes the next fetch fail with a network error rather than an error
        // answer.
        url.accept(unreachable());
        root.findViewById(tab).performClick();
        // An empty list with the tapped tab marked: the previous tab's rows must not stay on
        // screen.
        assertShows(root, R.id.rv_data, tab, R.color.colorOther);
        assertEquals(View.GONE, root.findViewById(R.id.avi).getVisibility());
        assertTrue(TestServer.idleUntil(() -> TestServer.texts(window).contains("No internet connection")));
    }

    /** An address on this machine where nothing listens, so a request to it fails with a network error. */
    static String unreachable() throws IOException {
        // Port 0 asks the system for a free loopback port. The socket closes when the try block
        // ends, so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/down";
        }
    }

    /**
     * The connectivity checker is built once a run; this binds a fresh one to the test's own
     * application, so that a connectivity broadcast reaches the listeners of the pages opened after.
     */
    static void freshConnectivityChecker() throws ReflectiveOperationException {
        // The static field instance holds the checker. set(null, null) clears it, since a static
        // field takes no target object.
        Field checker = InternetAvailabilityChecker.class.getDeclaredField("instance");
        checker.setAccessible(true);
        checker.set(null, null);
        // init then builds a new checker on the current test's application.
        InternetAvailabilityChecker.init(RuntimeEnvironment.getApplication());
    }
}
