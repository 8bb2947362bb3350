/*
 * Tests of SearchPlayerActivity's popular-player list against a local TestServer. open() starts
 * the screen with an empty Intent, waits for the avi indicator to hide, then sets url to the
 * server and reloads. The tests check that an ad row is placed before each group of three players,
 * that searchView filters by name, and that a tapped player opens PlayerDetailActivity. They also
 * cover a malformed entry and an error answer.
 */
package quadenia.livecricket.livecricketscore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SearchPlayerActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own server; the constructor
     * declares Exception because this initializer can throw.
     */
    private final TestServer server = new TestServer();

    public SearchPlayerActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Started as MoreFragment starts it (no extras); its own two first loads have no address, so both run again with one. */
    private SearchPlayerActivity open(String path) {
        SearchPlayerActivity activity = Robolectric.buildActivity(SearchPlayerActivity.class, new Intent()).setup().get();
        // Waits until the screen's own first loads are done before replacing the address.
        TestServer.idleUntil(() -> activity.findViewById(R.id.avi).getVisibility() == View.GONE);
        activity.url = server.url(path);
        TestServer.loadTwice(activity.url, activity::loadPopularPlayers);
        return activity;
    }

    /** The texts of each row, the ad rows (no text) shown as "". */
    private static String rows(RecyclerView list) {
        // Measuring and laying out at 480 wide with unbounded height creates every adapter row as
        // a child, so all rows can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : " / ").append(TestServer.texts(list.getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void listsFiltersAndOpensPlayer() {
        server.serve("/popular/", "player/popular.json");
        SearchPlayerActivity activity = open("/popular/");
        RecyclerView list = activity.findViewById(R.id.rv_pop_player);
        // Six players plus ad rows at positions 0 and 4 give 8 items.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8));
        // Positions 0, 4, 8... are banner-ad rows (empty here), each before the next three players.
        assertEquals(" / Virat Kohli | India / Rohit Sharma | India / Joe Root | England /  / Steve Smith | Australia"
                + " / Kane Williamson | New Zealand / Babar Azam | Pakistan", rows(list));

        // Matching ignores case and looks at names only: "I" keeps Virat Kohli, Rohit Sharma,
        // Steve Smith and Kane Williamson but drops Babar Azam, whose country contains an "i".
        // Four players and two ad rows make 6 items.
        activity.searchView.setQuery("I", false);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 6));
        assertEquals(" / Virat Kohli | India / Rohit Sharma | India / Steve Smith | Australia /  / Kane Williamson | New Zealand", rows(list));

        // Child 3 is Steve Smith: position 0 is an ad row, then Virat Kohli, then Rohit Sharma.
        list.getChildAt(3).findViewById(R.id.cv_player).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("14", intent.getStringExtra("player_id"));
        assertEquals("Steve Smith", intent.getStringExtra("player_name"));

        // Lowercase "azam" still matches "Babar Azam": one player plus one ad row gives 2.
        activity.searchView.setQuery("azam", false);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(" / Babar Azam | Pakistan", rows(list));
        list.getChildAt(1).findViewById(R.id.cv_player).performClick();
        assertEquals("16", shadowOf(activity).getNextStartedActivity().getStringExtra("player_id"));

        // An empty query brings back the full eight-item list.
        activity.searchView.setQuery("", false);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 8));
    }

    @Test
    public void entryMissingAKeyEndsTheListAndAnErrorLeavesItEmpty() {
        server.serve("/popular/", "player/popular_bad.json");
        SearchPlayerActivity activity = open("/popular/");
        RecyclerView list = activity.findViewById(R.id.rv_pop_player);
        // In popular_bad.json, the entry missing a key stops the list after Joe Root: three
        // players plus one ad row.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        assertEquals(" / Virat Kohli | India / Rohit Sharma | India / Joe Root | England", rows(list));

        // No answer is registered for "/missing/", so the request gets the server's error answer
        // and no adapter is ever set.
        SearchPlayerActivity failed = open("/missing/");
        assertTrue(TestServer.idleUntil(() -> server.requests.contains("GET /missing/")
                && failed.findViewById(R.id.avi).getVisibility() != View.VISIBLE));
        assertNull(((RecyclerView) failed.findViewById(R.id.rv_pop_player)).getAdapter());
    }
}
