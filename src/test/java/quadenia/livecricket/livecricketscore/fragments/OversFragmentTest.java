/*
 * Robolectric tests of the overs page, OversFragment, in FullScorecardActivity. setUp resets the
 * match-centre statics, serves the players and mini-commentary files, starts the activity for an
 * ODI, moves the pager to page 2 so the overs fragment exists, and points its commentaryUrl at the
 * server. Tests call loadOvers directly and check row texts, ball backgrounds and the switch
 * between the list and the no-data view; player names appear only once LiveScoreFragment has
 * filled SnackbarHelper.playerList.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

@RunWith(RobolectricTestRunner.class)
public class OversFragmentTest {
    /**
     * The path uses the match id 35612 that MatchCentre puts in the Intent.
     */
    private static final String OVERS = "/overs/35612/mini-commentary";
    private TestServer server;
    private FullScorecardActivity activity;
    private OversFragment overs;
    private RecyclerView list;
    private View noData;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Reset runs before start, so the new activity finds no player list, refresher or squads
        // from an earlier test.
        MatchCentre.reset();
        server.serve("/live/35612", "centre/players.json").serve(OVERS, "centre/mini.json");
        activity = MatchCentre.start("ODI");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        MatchCentre.frames();
        overs = MatchCentre.page(activity, OversFragment.class);
        overs.commentaryUrl = server.url(OVERS);
        list = overs.getView().findViewById(R.id.rv_overs);
        noData = overs.getView().findViewById(R.id.rl_nodata);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void oversListEachOverWithItsBatsmenBowlerAndBalls() {
        LiveScoreFragment live = MatchCentre.page(activity, LiveScoreFragment.class);
        // loadPlayers fills SnackbarHelper.playerList, which the overs rows use to show player
        // names; the wait makes sure it is set before the overs load.
        live.playersUrl = server.url("/live/35612");
        live.loadPlayers();
        assertTrue(TestServer.idleUntil(() -> SnackbarHelper.playerList != null));
        overs.loadOvers();
        assertTrue(TestServer.idleUntil(() -> TestServer.count(list) == 2));
        assertEquals(View.GONE, noData.getVisibility());
        // Each row holds the over number, its runs, two batsmen, the bowler and then one text per
        // ball.
        assertEquals("OVERS - 31 | RUNS - 5 | Rohit Sharma | Virat Kohli | James Anderson | 1 | 4 | w | wd | lb",
                TestServer.texts(TestServer.row(list, 0)));
        assertEquals("OVERS - 30 | RUNS - 12 | Rohit Sharma | KL Rahul | Virat Kohli | 1 | 4 | 0 | w | 1 | 6",
                TestServer.texts(TestServer.row(list, 1)));
    }

    @Test
    public void withoutThePlayerCacheTheOversShowWithoutNamesInTheirBallColours() {
        overs.loadOvers();
        assertTrue(TestServer.idleUntil(() -> TestServer.count(list) == 2));
        View first = TestServer.row(list, 0);
        // Without playerList the rows leave out every name, keeping only the over, the runs and
        // the balls.
        assertEquals("OVERS - 31 | RUNS - 5 | 1 | 4 | w | wd | lb", TestServer.texts(first));
        ViewGroup balls = first.findViewById(R.id.fm_over_boll);
        // The row has six ball views for five shown texts; the expected backgrounds follow ball
        // order, and 0 stands for the fifth ball, which has no background.
        int[] shapes = {R.drawable.textshape_one, R.drawable.textshape_four, R.drawable.textshape_wicket,
                R.drawable.textshape_wide, 0, R.drawable.textshape_other};
        assertEquals(shapes.length, balls.getChildCount());
        for (int i = 0; i < shapes.length; i++) {
            TextView ball = (TextView) balls.getChildAt(i);
            // getCreatedFromResId gives the drawable resource a background was loaded from, so
            // each ball's colour shape is checked by resource id.
            assertEquals(shapes[i], ball.getBackground() == null ? 0 : shadowOf(ball.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void noTossOrAnErrorAnswerShowsTheNoOversText() {
        overs.commentaryUrl = server.url("/overs/35612/missing");
        overs.loadOvers();
        // The request arriving does not mean its answer has been handled, so frames runs the error
        // callback before the views are checked.
        assertTrue(TestServer.idleUntil(() -> server.requests.contains("GET /overs/35612/missing")));
        MatchCentre.frames();
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(0, TestServer.count(list));

        server.serve("/overs/35612/notoss", "centre/mini-notoss.json");
        overs.commentaryUrl = server.url("/overs/35612/notoss");
        overs.loadOvers();
        // The no-toss answer hides the list itself, not only its rows.
        assertTrue(TestServer.idleUntil(() -> list.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    @Test
    public void aRowRecycledForAnOverWithoutBallsShowsNoBalls() {
        server.serve("/overs/35612/empty", "centre/overs-blank.json");
        overs.commentaryUrl = server.url("/overs/35612/empty");
        overs.loadOvers();
        assertTrue(TestServer.idleUntil(() -> TestServer.count(list) == 2));
        // A row view bound to an over with balls is reused for over 32, which has none, so no ball
        // text from the earlier over may remain.
        assertEquals("OVERS - 32 | RUNS - 0", TestServer.texts(TestServer.recycled(list, 1, 0)));
    }

    @Test
    public void oneOverAfterNoTossShowsTheListAndAnAnswerWithNoOverLeavesNoRow() {
        server.serve("/overs/35612/notoss", "centre/mini-notoss.json");
        overs.commentaryUrl = server.url("/overs/35612/notoss");
        overs.loadOvers();
        assertTrue(TestServer.idleUntil(() -> list.getVisibility() == View.GONE));

        server.serve(OVERS, "centre/mini-next.json");
        overs.commentaryUrl = server.url(OVERS);
        overs.loadOvers();
        assertTrue(TestServer.idleUntil(() -> TestServer.count(list) == 1));
        // After a no-toss answer has hidden the list, an answer with one over must show it again
        // and hide the no-data view.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        MatchCentre.frames();
        assertEquals(1, list.getChildCount());

        server.serve(OVERS, "centre/mini-empty.json");
        overs.loadOvers();
        // mini-empty.json has no over, so the adapter empties.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(list) == 0));
        MatchCentre.frames();
        // frames lets the list lay out, so its children reflect the empty adapter rather than the
        // previous row.
        assertEquals(0, list.getChildCount());
    }
}
