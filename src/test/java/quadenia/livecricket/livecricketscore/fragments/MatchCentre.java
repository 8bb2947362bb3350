/*
 * Builds and drives a FullScorecardActivity under Robolectric for the match-centre tests. reset
 * clears app statics that outlive one test, start launches the activity with the usual extras and
 * then idles the main looper so the pager's pages exist, and page, set and text let a test find a
 * page fragment, change one of its non-public fields and read a view's text. Call reset before
 * start, or the new activity sees the previous test's refreshers, player list and squads.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.model.MatchSquads;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

/** What the match-centre tests share: the starters' Intent, the pages, and a clean start. */
public final class MatchCentre {

    /** The extras the Home and Matches rows send (LiveMatchAdapter, MatchListAdapter2). */
    public static Intent intent(String type) {
        // Only type changes between callers; the teams, flags and match id stay fixed, so tests
        // can serve fixtures under match id 35612.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScorecardActivity.class);
        intent.putExtra("t1name", "India");
        intent.putExtra("t2name", "England");
        intent.putExtra("flag1", "http://127.0.0.1:9/team_2_50.png");
        intent.putExtra("flag2", "http://127.0.0.1:9/team_9_50.png");
        intent.putExtra("match_id", "35612");
        intent.putExtra("type", type);
        return intent;
    }

    /** Clears what the screens keep in statics. */
    public static void reset() {
        // These are statics, not activity state, so they survive from one test into the next
        // unless cleared here.
        FullScorecardActivity.scoreRefresher = null;
        FullScorecardActivity.commentaryRefresher = null;
        SnackbarHelper.playerList = null;
        MatchSquads.team1PlayingXi.clear();
        MatchSquads.team1Bench.clear();
        MatchSquads.team2PlayingXi.clear();
        MatchSquads.team2Bench.clear();
    }

    public static FullScorecardActivity start(String type) {
        // setup() drives the activity through create, start, resume and visible before frames runs
        // the layout work those steps posted.
        FullScorecardActivity activity = Robolectric.buildActivity(FullScorecardActivity.class, intent(type)).setup().get();
        frames();
        return activity;
    }

    /** Lets the main looper run a few frames, so that the pager lays out its pages. */
    public static void frames() {
        // idleFor moves the paused main looper's clock 100 ms ahead and runs every task due by
        // then, including delayed posts inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of that class; it throws AssertionError rather than returning
        // null, so callers can use the result at once.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Sets a package-private field of a screen in another package (a URL field). */
    public static void set(Object screen, String field, Object value) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones; a wrong name throws NoSuchFieldException.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(screen, value);
    }

    public static String text(View root, int id) {
        // A view that is not a TextView throws ClassCastException; an id not under root throws
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
