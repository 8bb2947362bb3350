/*
 * Tests of StatusDetailActivity, which shows one series stat table with one tab per format. open()
 * sends "series_id", "title" and "url" extras. The activity requests the url plus "/" plus the
 * series id, and the tests wait for that address to appear in SeriesScreens.answered(). The checks
 * cover tabs built only for formats with rows, each format fragment's header and rows, player
 * clicks opening PlayerDetailActivity, an error answer, a null series id and an answer without a
 * feed header.
 */
package quadenia.livecricket.livecricketscore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;
import static quadenia.livecricket.livecricketscore.TestServer.texts;
import static quadenia.livecricket.livecricketscore.TestServer.count;
import static quadenia.livecricket.livecricketscore.fragments.SeriesScreens.page;
import static quadenia.livecricket.livecricketscore.TestServer.row;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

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
import quadenia.livecricket.livecricketscore.fragments.PlayerStatsFragment;
import quadenia.livecricket.livecricketscore.fragments.SeriesScreens;
import quadenia.livecricket.livecricketscore.fragments.T20StatsFragment;
import quadenia.livecricket.livecricketscore.fragments.TestStatsFragment;

/** One stat table of a series, opened as the STATS page of SeriesActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class StatusDetailActivityTest {
    private TestServer server;
    /**
     * open() waits until the requested address is in this set before checking anything.
     */
    private Set<String> answered;
    private ActivityController<StatusDetailActivity> controller;
    private StatusDetailActivity activity;
    private TabLayout tabs;

    @Before
    public void setUp() throws Exception {
        // Both fixtures are served at series id 3; any other stats path, such as mostSixes, gets
        // the server's error answer.
        server = new TestServer().serve("/stats/mostRuns/3", "series/stat_table.json")
                .serve("/stats/mostWickets/3", "series/stat_table_test.json");
        answered = SeriesScreens.answered();
    }

    @After
    public void tearDown() {
        // tearDown ends only the controller assigned last, so every test must have built one.
        controller.pause().stop().destroy();
        server.close();
    }

    /** Starts the screen with the extras SeriesStatsAdapter sends; it requests url + "/3". */
    private void open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusDetailActivity.class)
                .putExtra("series_id", "3").putExtra("title", title).putExtra("url", server.url(url));
        controller = Robolectric.buildActivity(StatusDetailActivity.class, intent).setup();
        activity = controller.get();
        tabs = activity.findViewById(R.id.tabs);
        assertTrue(idleUntil(() -> answered.contains(server.url(url) + "/3")));
    }

    /**
     * Waits for the page fragment of the given type, checks that its first child is the header
     * row, and returns the list after checking its row count.
     */
    private <T extends Fragment> RecyclerView table(Class<T> type, int id, String header, int rows) {
        assertTrue(idleUntil(() -> page(activity, type) != null));
        ViewGroup view = (ViewGroup) page(activity, type).getView();
        assertEquals(header, texts(view.getChildAt(0)));
        RecyclerView list = view.findViewById(id);
        assertEquals(rows, count(list));
        return list;
    }

    @Test
    public void tabsFollowTheAnswerAndAPlayerOpensHisDetails() {
        open("Most Runs", "/stats/mostRuns");
        assertEquals("Most Runs", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // T20 and Odi have rows; the empty Test array gives no tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("T20", tabs.getTabAt(0).getText());
        assertEquals("Odi", tabs.getTabAt(1).getText());

        // T20StatsFragment backs the T20 tab, PlayerStatsFragment the Odi tab and
        // TestStatsFragment the Test tab.
        RecyclerView t20 = table(T20StatsFragment.class, R.id.recy_t20, "Batsman | Mat | Inns | Runs | Avg | SR", 2);
        assertEquals("Virat Kohli | 4 | 4 | 276 | 92.00 | 147.59", texts(row(t20, 0)));
        // The second T20 row is Jasprit Bumrah, who opens with player id "253".
        row(t20, 1).findViewById(R.id.tv_name).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("253", next.getStringExtra("player_id"));
        assertEquals("Jasprit Bumrah", next.getStringExtra("player_name"));

        // Choosing the Odi tab brings its page up so table() can find PlayerStatsFragment.
        tabs.getTabAt(1).select();
        RecyclerView odi = table(PlayerStatsFragment.class, R.id.recy_odi, "Batsman | Mat | Inns | Runs | Avg | SR", 1);
        assertEquals("Rohit Sharma | 5 | 5 | 372 | 93.00 | 98.41", texts(row(odi, 0)));
        row(odi, 0).findViewById(R.id.tv_name).performClick();
        assertEquals("576", shadowOf(activity).getNextStartedActivity().getStringExtra("player_id"));
    }

    @Test
    public void aTestOnlyAnswerBuildsOneTestTabWithItsOwnColumns() {
        open("Most Wickets", "/stats/mostWickets");
        assertEquals(1, tabs.getTabCount());
        assertEquals("Test", tabs.getTabAt(0).getText());
        // A Test-only bowling answer swaps the header to wickets and economy columns.
        RecyclerView test = table(TestStatsFragment.class, R.id.recy_test, "Bowler | Mat | Inns | Wkts | Avg | Econ", 1);
        assertEquals("Jasprit Bumrah | 2 | 4 | 14 | 13.64 | 2.41", texts(row(test, 0)));
        row(test, 0).findViewById(R.id.tv_name).performClick();
        assertEquals("253", shadowOf(activity).getNextStartedActivity().getStringExtra("player_id"));
    }

    @Test
    public void errorAnswerBuildsNoTabs() {
        open("Most Sixes", "/stats/mostSixes");
        // An error answer leaves both the tabs and the pager's adapter unset.
        assertEquals(0, tabs.getTabCount());
        assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void aNullSeriesIdRequestsNothingAndAnAnswerWithoutFeedHeaderGivesEmptyTables() {
        // SeriesStatsAdapter passes on a null series id when SeriesActivity got none.
        controller = Robolectric.buildActivity(StatusDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StatusDetailActivity.class).putExtra("series_id", (String) null).putExtra("url", server.url("/stats/mostRuns"))).setup();
        // With no series id, no table is requested, so the pager gets no adapter.
        assertNull(((ViewPager) controller.get().findViewById(R.id.viewPager)).getAdapter());
        // This controller is ended here because open() below replaces the field, and tearDown only
        // ends that one.
        controller.pause().stop().destroy();

        // stat_table_nofeed.json is served at series id 3 for the noFeed path.
        server.serve("/stats/noFeed/3", "series/stat_table_nofeed.json");
        open("Most Runs", "/stats/noFeed");
        assertEquals("T20", tabs.getTabAt(0).getText());
        // The T20 tab and its header row are still built, but the table holds 0 rows.
        table(T20StatsFragment.class, R.id.recy_t20, "Batsman | Mat | Inns | Runs | Avg | SR", 0);
    }
}
