package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.MainActivity;

/** What the Home and Matches tab tests share: local flag images, list rows and the tab pages. */
class MatchLists {

    /** Selects the Matches tab of the bottom bar, then the given tab of its pager; returns that page. */
    static <T extends Fragment> T matchesPage(MainActivity activity, int tab, Class<T> type) {
        MainActivity.bottomNavigation.setSelectedItemId(R.id.action_matches);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment matches = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((TabLayout) matches.getView().findViewById(R.id.tabs)).getTabAt(tab).select();
        assertTrue(idleUntil(() -> page(matches, type) != null));
        return page(matches, type);
    }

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
        return new SimpleDateFormat("d MMM | h:mm a").format(new Date(seconds * 1000));
    }

    static String flag(String teamId) {
        return "http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + teamId + "_50.png";
    }
}
