/*
 * Checks MainActivity's More tab: selecting it shows MoreFragment under the More title, each of
 * four cards starts its screen with no extras, and the privacy card starts a VIEW Intent for the
 * policy page.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.Activity_Schedule_type;
import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.activity.RankingActivity;
import quadenia.livecricket.livecricketscore.activity.RecordsActivity;
import quadenia.livecricket.livecricketscore.activity.SearchPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @Test
    public void eachEntryStartsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.bottomNavigation.setSelectedItemId(R.id.action_more);
        // The bottom-bar swap commits later, so the container is polled until it holds
        // MoreFragment.
        assertTrue(TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MoreFragment));
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(activity.getString(R.string.more), activity.getTitle().toString());

        // cards and screens pair by index, so an entry added to one must be added at the same
        // place in the other.
        int[] cards = {R.id.cv_player, R.id.cv_schedule, R.id.cv_ranking, R.id.cv_records};
        Class<?>[] screens = {SearchPlayerActivity.class, Activity_Schedule_type.class, RankingActivity.class, RecordsActivity.class};
        for (int i = 0; i < cards.length; i++) {
            view.findViewById(cards[i]).performClick();
            // Each click's Intent is taken off the queue before the next click, so every check
            // sees only its own start.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // getExtras is null only when nothing was put, so adding any extra to these starts
            // fails here.
            assertEquals(null, intent.getExtras());
        }

        view.findViewById(R.id.cv_privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://policy.example/privacy.html", intent.getDataString());
    }
}
