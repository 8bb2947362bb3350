/*
 * Drives the player screen under Robolectric. Each test starts PlayerDetailActivity with the id
 * and name extras, points a page fragment's address field at the local TestServer, calls that
 * fragment's load method directly and polls until its view fills. The info page is checked through
 * its visible texts and the Glide models of its two images. The batting and bowling pages are
 * checked by laying out their lists and comparing the texts against a grid built from the label
 * tables. Pages count as present only once their view exists, so the bowling page is reached by
 * moving the ViewPager first.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.PlayerDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailTest {
    /**
     * Label and value-pattern pairs in the order the batting list shows them. Each pattern is
     * passed through String.format with the format number, so "%d03" becomes "103" for ODI and
     * "303" for Test, and the served values must follow that scheme.
     */
    private static final String[] BATTING = {"Matches", "%d01", "Innings", "%d02", "Runs", "%d03", "Balls", "%d04",
            "Highest", "%d05", "Average", "%d06", "Strike rate", "%d07", "Not out", "%d08", "Fours", "%d09",
            "Sixes", "%d10", "Ducks", "%d11", "50s", "%d12", "100s", "%d13", "200s", "%d14", "300s", "%d15", "400s", "%d16"};
    /**
     * Same pairing for bowling, where the numeric suffixes are not in label order, so the labels
     * alone fix the row order. The best-figures patterns hold two %d, which is why grid passes d
     * twice: "%d26/%d25" with d = 2 gives "226/225".
     */
    private static final String[] BOWLING = {"Matches", "%d01", "Innings", "%d17", "Runs", "%d19", "Balls", "%d18",
            "Wickets", "%d21", "Average", "%d22", "Strike rate", "%d24", "Maidens", "%d20", "4 wickets", "%d29",
            "Economy", "%d23", "Best innings", "%d26/%d25", "Best match", "%d28/%d27", "5 wickets", "%d30", "10 wickets", "%d31"};

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * closes.
     */
    private final TestServer server = new TestServer();
    /**
     * Set by open(); page() reads it, so open() must run before any page lookup.
     */
    private PlayerDetailActivity activity;

    /**
     * An explicit constructor declaring Exception lets the server field initializer throw a
     * checked exception, since Java makes every constructor declare what instance initializers
     * throw.
     */
    public PlayerDetailTest() throws Exception {
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the server never outlives its test.
        server.close();
    }

    /** Started as every starter does, with player_id and player_name. */
    private void open() {
        // Both extras are read by the screen; the toolbar title is asserted to equal player_name.
        Intent intent = new Intent().putExtra("player_id", "1413").putExtra("player_name", "Virat Kohli");
        // setup() drives the activity through create, start and resume, so its pager and first
        // pages exist when this returns.
        activity = Robolectric.buildActivity(PlayerDetailActivity.class, intent).setup().get();
        // Waiting for the batting page's view lets later page() calls find both the info and
        // batting pages instead of getting null.
        assertTrue(TestServer.idleUntil(() -> page(BattingInfoFragment.class) != null));
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type whose view has been created; a fragment that
            // exists without a view counts as absent, which is what the idleUntil polls wait on.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The header and the rows of a grid, with the value of format d (1 ODI, 2 T20, 3 Test, 4 IPL) for each column shown. */
    private static String grid(String[] rows, int... formats) {
        // The header always names all four formats, even when fewer value columns follow, as in
        // the ODI-only checks.
        StringBuilder out = new StringBuilder("ODI | T20 | Test | IPL");
        // Walks label/pattern pairs, so rows must have even length or rows[i + 1] runs past the
        // end.
        for (int i = 0; i < rows.length; i += 2) {
            out.append(" | ").append(rows[i]);
            for (int d : formats) {
                // String.format ignores the second d for single-placeholder patterns, so one call
                // serves both kinds.
                out.append(" | ").append(String.format(rows[i + 1], d, d));
            }
        }
        return out.toString();
    }

    private static String shown(RecyclerView list) {
        // Exact width with an unspecified height, so the list is measured to hold all its rows
        // instead of stopping at a screen height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Layout creates the row views that texts reads; without it the list has no children to
        // read.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return TestServer.texts(list);
    }

    /** The address Glide was asked to load into view. */
    private static Object glideModel(View view) throws Exception {
        // Glide keeps its request on the view under this tag; if nothing was loaded into the view
        // the tag is null and the next line throws.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // getDeclaredField looks only at the request's own class, not its superclasses.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void showsInfoBattingAndBowling() throws Exception {
        // serve returns the server, so the paths chain.
        server.serve("/player/1413", "player/info.json").serve("/career/1413", "player/stats.json");
        open();
        assertEquals("Virat Kohli", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        PlayerInfoFragment info = page(PlayerInfoFragment.class);
        // The load methods read their address from this field, so it is pointed at the local
        // server before each call.
        info.playerUrl = server.url("/player/1413");
        info.loadPlayerInfo();
        assertTrue(TestServer.idleUntil(() -> info.nameText.getText().length() > 0));
        assertEquals("Virat Kohli | India | India , Delhi , Bangalore | Virat bats at three | Nov 05,1988 | Delhi"
                + " | Batsman | Right-hand bat | Right-arm medium", TestServer.texts(info.getView()));
        assertEquals("https://i.cricketcb.com/stats/img/faceImages/1413.jpg", glideModel(info.profileImage));
        assertEquals("http://i.cricketcb.com/i/stats/fw/img/c1413.jpg", glideModel(info.coverImage));

        BattingInfoFragment batting = page(BattingInfoFragment.class);
        batting.requestUrl = server.url("/career/1413");
        batting.loadBattingStats();
        // The adapter is set only after a successful parse, as the error case below shows, so its
        // presence marks a finished load.
        assertTrue(TestServer.idleUntil(() -> batting.battingList.getAdapter() != null));
        assertEquals(grid(BATTING, 1, 2, 3, 4), shown(batting.battingList));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The bowling page at position 2 only gets its view after the pager moves.
        assertTrue(TestServer.idleUntil(() -> page(BowlingInfoFragment.class) != null));
        BowlingInfoFragment bowling = page(BowlingInfoFragment.class);
        bowling.url = server.url("/career/1413");
        bowling.fetchBowlingStats();
        assertTrue(TestServer.idleUntil(() -> bowling.recyclerView.getAdapter() != null));
        assertEquals(grid(BOWLING, 1, 2, 3, 4), shown(bowling.recyclerView));
    }

    @Test
    public void optionalKeysAbsentFormatsMissingKeysAndErrors() throws Exception {
        server.serve("/min/7", "player/info_min.json").serve("/odi/7", "player/stats_odi.json")
                .serve("/bad/7", "player/stats_bad.json");
        open();

        // An error answer changes nothing and hides the loader; a profile without the optional
        // keys leaves their views empty, and an empty DoB clears the date.
        PlayerInfoFragment info = page(PlayerInfoFragment.class);
        // No file is registered for this path, unlike /min/7 and the two stats paths.
        info.playerUrl = server.url("/missing/7");
        info.loadPlayerInfo();
        // Waiting for both the logged request and the hidden loader ensures the answer was
        // handled, not just that the request went out.
        assertTrue(TestServer.idleUntil(() -> server.requests.contains("GET /missing/7")
                && info.getView().findViewById(R.id.avi).getVisibility() == View.GONE));
        assertEquals("", TestServer.texts(info.getView()));
        info.playerUrl = server.url("/min/7");
        info.loadPlayerInfo();
        assertTrue(TestServer.idleUntil(() -> info.nameText.getText().length() > 0));
        assertEquals("Joe Root | England | Plain bio | Sheffield | Batsman", TestServer.texts(info.getView()));
        // The minimal profile gives the cover model only its base address, with nothing appended.
        assertEquals("http://i.cricketcb.com/i/stats/fw/img/", glideModel(info.coverImage));

        // A block missing a key shows the parser's message and no grid; absent formats stay empty.
        BattingInfoFragment batting = page(BattingInfoFragment.class);
        batting.requestUrl = server.url("/bad/7");
        batting.loadBattingStats();
        // Robolectric's shadow keeps the latest toast shown, so it can be polled here.
        assertTrue(TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        // The text is the JSON parser's "No value for" message, so Sixes is the first missing key
        // the batting parse hits.
        assertEquals("Error: No value for Sixes", ShadowToast.getTextOfLatestToast());
        // No adapter means no partial grid was shown.
        assertNull(batting.battingList.getAdapter());
        batting.requestUrl = server.url("/odi/7");
        batting.loadBattingStats();
        assertTrue(TestServer.idleUntil(() -> batting.battingList.getAdapter() != null));
        // Only the ODI column holds values; grid still writes the four-format header.
        assertEquals(grid(BATTING, 1), shown(batting.battingList));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(TestServer.idleUntil(() -> page(BowlingInfoFragment.class) != null));
        BowlingInfoFragment bowling = page(BowlingInfoFragment.class);
        bowling.url = server.url("/bad/7");
        bowling.fetchBowlingStats();
        // The batting error toast is still the latest, so waiting for any toast would pass at
        // once; the wait names the bowling message instead.
        assertTrue(TestServer.idleUntil(() -> "Error: No value for Economy".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(bowling.recyclerView.getAdapter());
        bowling.url = server.url("/odi/7");
        bowling.fetchBowlingStats();
        assertTrue(TestServer.idleUntil(() -> bowling.recyclerView.getAdapter() != null));
        assertEquals(grid(BOWLING, 1), shown(bowling.recyclerView));
    }

    @Test
    public void aYearOnlyBirthDateAndASecondClosingStyleTagShowAndAnAnswerAfterLeavingIsDropped() throws Exception {
        server.serve("/odd/8", "player/info_odd.json").serve("/player/1413", "player/info.json");
        open();
        PlayerInfoFragment info = page(PlayerInfoFragment.class);
        info.playerUrl = server.url("/odd/8");
        info.loadPlayerInfo();
        assertTrue(TestServer.idleUntil(() -> info.nameText.getText().length() > 0));
        // The year alone is no full date and shows no date; the text after a second closing style tag shows.
        assertEquals("Rohit Sharma | India | Opener. Captain. | Nagpur | Batsman", TestServer.texts(info.getView()));

        // The user leaves before the answer comes: it is dropped, and nothing loads into the gone screen.
        activity.getSupportFragmentManager().beginTransaction().remove(info).commitNow();
        info.playerUrl = server.url("/player/1413");
        // The load runs after removal, driven through TestServer.loadTwice with the full profile's
        // address.
        TestServer.loadTwice(server.url("/player/1413"), info::loadPlayerInfo);
        // nameText still holds the text bound before removal, so the late answer changed nothing.
        assertEquals("Rohit Sharma", info.nameText.getText().toString());
    }
}
