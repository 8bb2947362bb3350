/*
 * Helpers for the Home and Matches list tests: they move MainActivity to a page of the Matches
 * tab, tap a row's match or series area and check the Intent that starts, and build the strings
 * rows are expected to hold. matchesPage polls with TestServer.idleUntil because the pager adds
 * its page fragments after the tab is selected, and the private page lookup returns null until
 * then. date and flag give expected values, so assertions compare against strings built the same
 * way for every fixture.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.activity.SeriesActivity;

/** What the Home and Matches tab tests share: local flag images, list rows and the tab pages. */
class MatchLists {

    /** Selects the Matches tab of the bottom bar, then the given tab of its pager; returns that page. */
    static <T extends Fragment> T matchesPage(MainActivity activity, int tab, Class<T> type) {
        // Selecting the bottom-bar item swaps the container fragment; idle runs that pending
        // transaction so findFragmentById returns the Matches fragment.
        MainActivity.bottomNavigation.setSelectedItemId(R.id.action_matches);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment matches = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((TabLayout) matches.getView().findViewById(R.id.tabs)).getTabAt(tab).select();
        // The page is a child of the Matches fragment, so it is looked for in that fragment's
        // child manager and polled until the pager has added it.
        assertTrue(idleUntil(() -> page(matches, type) != null));
        return page(matches, type);
    }

    /** Taps the row's match and checks that FullScorecardActivity starts with these extras. */
    static void assertOpensScorecard(Activity activity, View row, String t1name, String t2name, String team1Id,
            String team2Id, String matchId, String type) {
        row.findViewById(R.id.ll_one).performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so each helper call
        // checks the start its own tap caused.
        Intent scorecard = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScorecardActivity.class.getName(), scorecard.getComponent().getClassName());
        assertEquals(t1name, scorecard.getStringExtra("t1name"));
        assertEquals(t2name, scorecard.getStringExtra("t2name"));
        // The flag extras are compared with URLs built from the team ids, e.g. team id "11" must
        // give a flag named team_11_50.png.
        assertEquals(flag(team1Id), scorecard.getStringExtra("flag1"));
        assertEquals(flag(team2Id), scorecard.getStringExtra("flag2"));
        assertEquals(matchId, scorecard.getStringExtra("match_id"));
        assertEquals(type, scorecard.getStringExtra("type"));
    }

    /** Taps the row's series and checks that SeriesActivity starts with these extras. */
    static void assertOpensSeries(Activity activity, View row, String seriesId, String seriesName) {
        row.findViewById(R.id.ll_series).performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(seriesId, series.getStringExtra("series_id"));
        assertEquals(seriesName, series.getStringExtra("series_name"));
    }

    /**
     * Returns null instead of failing, so idleUntil can keep polling until the page appears.
     */
    private static <T extends Fragment> T page(Fragment matches, Class<T> type) {
        for (Fragment child : matches.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** A start time in seconds as the list rows show it. */
    static String date(long seconds) {
        // Date takes milliseconds, so seconds are multiplied by 1000 as a long, e.g. 1700000000
        // becomes 1700000000000; formatting uses the JVM's default locale and time zone.
        return new SimpleDateFormat("d MMM | h:mm a").format(new Date(seconds * 1000));
    }

    static String flag(String teamId) {
        return "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + teamId + "_50.png";
    }
}
