/*
 * Exercises the three record category pages behind the More tab's Records card. openPage opens
 * RecordsActivity once per test from the card's intent, then moves the ViewPager to the requested
 * page. Each test points the page's url field at the local TestServer and triggers its load.
 * assertCategories then compares the category rows through RankingsTest.rows and taps the first
 * row to check the intent it starts. assertEmptyAfter covers an error answer on each page.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.loadTwice;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.BowlingAllActivity;
import quadenia.livecricket.livecricketscore.activity.FastestAllActivity;
import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.activity.RecordsActivity;
import quadenia.livecricket.livecricketscore.activity.RunsAllActivity;

/** Records, opened from the More tab: the BATTING, BOWLING and FASTEST categories and what a tap starts. */
@RunWith(RobolectricTestRunner.class)
public class RecordCategoriesTest {
    /**
     * Built for each test with the top-stats file served, and closed in tearDown.
     */
    private TestServer server;
    /**
     * Null at the start of each test, since JUnit makes a new instance per test. openPage fills it
     * on first use and reuses the same activity for later pages.
     */
    private RecordsActivity records;

    @Before
    public void setUp() throws IOException {
        server = new TestServer().serve("/top-stats", "records/top-stats.json");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Taps the Records card of the More tab (once), starts what it asks for and shows the page at position. */
    private <T extends Fragment> T openPage(int position, Class<T> page) {
        // Only the first call opens the screen; later calls just page within it, as the error test
        // does for all three pages.
        if (records == null) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainActivity.bottomNavigation.setSelectedItemId(R.id.action_more);
            // Idling lets the More page attach before its records card is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.cv_records).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(RecordsActivity.class.getName(), intent.getComponent().getClassName());
            assertNull(intent.getExtras());
            records = Robolectric.buildActivity(RecordsActivity.class, intent).setup().get();
            TabLayout tabs = records.findViewById(R.id.tabs);
            // The tab titles are joined with spaces, so one comparison checks all three and their
            // order.
            assertEquals("BATTING BOWLING FASTEST", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        }
        ((ViewPager) records.findViewById(R.id.viewPager)).setCurrentItem(position);
        // Idling after the page change lets the target fragment be created before the manager is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Waits for the category rows, then taps the first and checks the screen and extras it asks for. */
    private void assertCategories(Fragment page, Class<?> opens, String type, String... headers) {
        RecyclerView list = page.getView().findViewById(R.id.rv_records);
        // The wait's result is ignored; the next line reports the actual rows if the wait runs
        // out.
        TestServer.idleUntil(() -> RankingsTest.rows(list).equals(Arrays.asList(headers)));
        assertEquals(Arrays.asList(headers), RankingsTest.rows(list));
        // The loader must be hidden once the rows appear.
        assertEquals(View.GONE, page.getView().findViewById(R.id.avi).getVisibility());
        // Here the row root itself takes the tap, unlike ranking rows, which are tapped on their
        // cv view.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(headers[0], intent.getStringExtra("header"));
        // type names the category list and header repeats the first row's text; no other extras
        // may be sent.
        assertEquals(2, intent.getExtras().size());
    }

    @Test
    public void battingCategoriesOpenRunsList() {
        RecordsFragment page = openPage(0, RecordsFragment.class);
        page.url = server.url("/top-stats");
        loadTwice(page.url, page::fetchRecords);
        assertCategories(page, RunsAllActivity.class, "mostRuns", "Most Runs", "Highest Scores");
    }

    @Test
    public void bowlingCategoriesOpenBowlingList() {
        BowlingStatsFragment page = openPage(1, BowlingStatsFragment.class);
        page.url = server.url("/top-stats");
        loadTwice(page.url, page::loadBowlingStats);
        assertCategories(page, BowlingAllActivity.class, "mostWickets", "Most Wickets", "Best Bowling");
    }

    @Test
    public void fastestCategoriesOpenFastestList() {
        RecordsFragment2 page = openPage(2, RecordsFragment2.class);
        page.url = server.url("/top-stats");
        loadTwice(page.url, page::loadRecords);
        assertCategories(page, FastestAllActivity.class, "fifty", "Fastest Fifties", "Fastest to 1000 Runs");
    }

    @Test
    public void errorAnswerLeavesEachCategoryListEmpty() {
        // Each page gets a distinct unserved path, so the request log shows which page's request
        // arrived.
        RecordsFragment batting = openPage(0, RecordsFragment.class);
        batting.url = server.url("/down/batting");
        batting.fetchRecords();
        assertEmptyAfter(batting, "/down/batting");
        BowlingStatsFragment bowling = openPage(1, BowlingStatsFragment.class);
        bowling.url = server.url("/down/bowling");
        bowling.loadBowlingStats();
        assertEmptyAfter(bowling, "/down/bowling");
        RecordsFragment2 fastest = openPage(2, RecordsFragment2.class);
        fastest.url = server.url("/down/fastest");
        fastest.loadRecords();
        assertEmptyAfter(fastest, "/down/fastest");
    }

    private void assertEmptyAfter(Fragment page, String path) {
        // The logged request and the hidden loader together mark a handled answer; the path
        // doubles as the failure message.
        assertTrue(path, TestServer.idleUntil(() -> server.requests.contains("GET " + path)
                && page.getView().findViewById(R.id.avi).getVisibility() == View.GONE));
        // No category rows remain after the error.
        assertEquals(path, 0, ((RecyclerView) page.getView().findViewById(R.id.rv_records)).getChildCount());
    }
}
