/*
 * Robolectric tests of MainActivity's News tab, NewsFragment, whose pages are POSTed to a
 * TestServer with a JSON page number. openNews registers a lifecycle callback so newsUrl is set
 * before the fragment's first load; tests then page by scrolling the NestedScrollView and firing
 * the tree observer's scroll dispatch, refresh by calling the SwipeRefreshLayout listener
 * directly, and read the adapter count (rows) and the laid-out children (shown). Expected counts
 * include one loader row at the end whenever more pages may follow.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.activity.NewsDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final TestServer server = new TestServer();
    private MainActivity activity;

    /**
     * The constructor is declared only to throw Exception for the server field's initializer.
     */
    public NewsFragmentTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** MainActivity's News tab, its address pointed at path before the fragment makes its view. */
    private View openNews(final String path) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onFragmentPreAttached runs before the fragment attaches, so newsUrl is in place before
        // its first load reads it; false watches only this manager's own fragments.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
                if (f instanceof NewsFragment) {
                    ((NewsFragment) f).newsUrl = server.url(path);
                }
            }
        }, false);
        MainActivity.bottomNavigation.setSelectedItemId(R.id.action_news);
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static RecyclerView list(View view) {
        RecyclerView list = view.findViewById(R.id.RecyclerView);
        // No window lays the list out, so it is measured at 480 px wide with unbounded height and
        // laid out to fit every row; getChildCount then covers all rows, not a screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private static String shown(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The loader row has no text, so it shows as an empty entry after a final " / ", as in
            // expected strings ending in "/ ".
            out.append(i == 0 ? "" : " / ").append(TestServer.texts(list.getChildAt(i)));
        }
        return out.toString();
    }

    private static int rows(View view) {
        // Counts adapter items, loader row included, whether or not they are laid out.
        return ((RecyclerView) view.findViewById(R.id.RecyclerView)).getAdapter().getItemCount();
    }

    /** What a pull on the news list runs. */
    private static SwipeRefreshLayout.OnRefreshListener refresher(View view) throws ReflectiveOperationException {
        // mListener is SwipeRefreshLayout's private listener field; reading it lets a test run a
        // refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(view.findViewById(R.id.SwipeRefresh));
    }

    @Test
    public void newsPagesOnScrollAndOpensStory() throws Exception {
        server.serve("/news/", "player/news1.json");
        View view = openNews("/news/");
        assertEquals("News", activity.getTitle().toString());
        // Six rows: five stories and the loader row.
        assertTrue(TestServer.idleUntil(() -> rows(view) == 6));
        // Story 3 holds a short video link and is left out; the loader row ends the list.
        assertEquals("Title 1 / Title 2 / Title 4 / Title 5 / Title 6 / ", shown(list(view)));
        assertEquals(Arrays.asList("POST /news/ {\"page\":1}"), server.requests);

        server.serve("/news/", "player/news2.json");
        NestedScrollView scroll = view.findViewById(R.id.NestedScrollview);
        // Scrolls until the bottom of the content meets the bottom of the viewport, the end of the
        // list.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // What the window does on its next frame after a scroll (no frame is drawn here).
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scroll.getViewTreeObserver());
        // Eight rows: seven stories, with the loader row still last since page 2 is not the last
        // page.
        assertTrue(TestServer.idleUntil(() -> rows(view) == 8));
        assertEquals("POST /news/ {\"page\":2}", server.requests.get(1));
        assertEquals("Title 1 / Title 2 / Title 4 / Title 5 / Title 6 / Title 7 / Title 8 / ", shown(list(view)));

        // Child 1 is the story titled "Title 2"; its image, title and body must reach
        // NewsDetailActivity as extras.
        list(view).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n2.jpg", intent.getStringExtra("newsImg"));
        assertEquals("Title 2", intent.getStringExtra("newsShotdes"));
        assertEquals("Body of story 2", intent.getStringExtra("newsLongdes"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals("Title 2 | Body of story 2", TestServer.texts(detail.findViewById(android.R.id.content)));
    }

    @Test
    public void shortPagesAskForMoreRefreshStartsAtPageOneAndAnErrorShowsEmptyView() throws Exception {
        server.serve("/news/", "player/news_short.json");
        View view = openNews("/news/");
        // Each page keeps 2 of its 3 stories; pages are asked for until 5 rows are held.
        assertTrue(TestServer.idleUntil(() -> rows(view) == 7));
        assertEquals(3, server.requests.size());
        assertEquals("POST /news/ {\"page\":3}", server.requests.get(2));

        NewsFragment fragment = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        SwipeRefreshLayout.OnRefreshListener refresh = refresher(view);
        refresh.onRefresh();
        // The refresh asks again from page 1 and repeats the same three requests, six in all,
        // ending with seven rows rather than adding to the old ones.
        assertTrue(TestServer.idleUntil(() -> server.requests.size() == 6 && rows(view) == 7));
        assertEquals("POST /news/ {\"page\":1}", server.requests.get(3));

        // An unmapped path makes the next refresh fail.
        fragment.newsUrl = server.url("/missing/");
        refresh.onRefresh();
        assertTrue(TestServer.idleUntil(() -> view.findViewById(R.id.linear_no_records).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view.findViewById(R.id.NestedScrollview).getVisibility());
        assertEquals("No news", TestServer.texts(view));
    }

    @Test
    public void emptyPagesStopAtTheLastPageAndTheSpinnerStopsOnAnErrorOrABadAnswer() throws Exception {
        List<Object> answered = new CopyOnWriteArrayList<>();
        // The listener runs once for each finished request, success or error, so answered counts
        // completions rather than sends.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(answered::add);
        server.serve("/news/", "player/news_none.json").serve("/bad/", "player/info_min.json");
        View view = openNews("/news/");
        // news_none.json gives no story, so pages are asked for one after another until the last
        // one, 19 answers in all.
        assertTrue(TestServer.idleUntil(() -> answered.size() == 19));
        assertEquals(View.VISIBLE, view.findViewById(R.id.linear_no_records).getVisibility());

        NewsFragment fragment = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        SwipeRefreshLayout swipe = view.findViewById(R.id.SwipeRefresh);
        for (String path : new String[] {"/missing/", "/bad/"}) {
            fragment.newsUrl = server.url(path);
            swipe.setRefreshing(true);
            refresher(view).onRefresh();
            // done is fixed before the wait, so exactly one more finished request is waited for.
            int done = answered.size() + 1;
            assertTrue(TestServer.idleUntil(() -> answered.size() == done));
            // Both an error answer and an answer that is not a news page (info_min.json) must stop
            // the spinner.
            assertFalse(path, swipe.isRefreshing());
        }
        // Pages were asked for up to the last one, maxPage (19), and no further.
        assertEquals("POST /news/ {\"page\":19}", server.requests.get(18));
        // Each refresh starts again at page 1.
        assertEquals(Arrays.asList("POST /missing/ {\"page\":1}", "POST /bad/ {\"page\":1}"),
                server.requests.subList(19, server.requests.size()));
    }

    @Test
    public void aScrollPastTheLastPageWithItsLoaderTakesNoStoryAway() throws Exception {
        server.serve("/news/", "player/news1.json");
        View view = openNews("/news/");
        assertTrue(TestServer.idleUntil(() -> rows(view) == 6));
        server.serve("/news/", "player/news2.json");
        NestedScrollView scroll = view.findViewById(R.id.NestedScrollview);
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        // Pages 2 to 19 end in the loader row; page 20, past maxPage, comes when none is shown.
        for (int page = 2; page <= 20; page++) {
            // frames lets the list settle after the previous page before the next scroll.
            MatchCentre.frames();
            scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
            dispatch.invoke(scroll.getViewTreeObserver());
            // Five stories from page 1 plus two for each later page, e.g. page 20 waits for at
            // least 5 + 2 * 19 = 43 rows.
            int stories = 5 + 2 * (page - 1);
            assertTrue(TestServer.idleUntil(() -> rows(view) >= stories));
        }
        MatchCentre.frames();
        // Twenty requests: page 1 when the tab opened, then one per scroll for pages 2 to 20.
        assertEquals(20, server.requests.size());
        // Forty-three rows and no loader: the last answer adds its two stories without taking a
        // story away in place of a loader row.
        assertEquals(43, rows(view));
        assertTrue(shown(list(view)).endsWith("Title 7 / Title 8 / Title 7 / Title 8"));
    }

    @Test
    public void aRefreshForgetsTheLoaderRowOfTheListBefore() throws Exception {
        server.serve("/news/", "player/news1.json");
        View view = openNews("/news/");
        assertTrue(TestServer.idleUntil(() -> rows(view) == 6));
        server.serve("/news/", "player/news_short.json");
        refresher(view).onRefresh();
        // The first page after the refresh holds 2 stories and no loader row; both show as stories.
        assertTrue(TestServer.idleUntil(() -> rows(view) > 0));
        // Only the two stories show, with no empty entry after them, so the loader row of the list
        // before the refresh is not kept.
        assertEquals("Title 1 / Title 3", shown(list(view)));
    }
}
