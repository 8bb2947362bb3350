/*
 * Robolectric tests of app start. One test goes through StartApp.launch and checks that the splash
 * leads to MainActivity with the Home item selected, HomeFragment in the container and the home
 * string as the title. The other leaves the splash at once and checks that no activity was started
 * after four seconds of looper time. Both rely on a four-second idle outlasting the splash's
 * three-second delay.
 */
package quadenia.livecricket.livecricketscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.activity.SplashActivity;
import quadenia.livecricket.livecricketscore.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainActivityOnHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Activity shown = StartApp.launch();
        assertTrue(shown instanceof MainActivity);
        // Reads the static bar, which MainActivity's onCreate set, so it refers to the activity
        // just launched.
        assertEquals(R.id.action_home, MainActivity.bottomNavigation.getSelectedItemId());
        assertTrue(((MainActivity) shown).getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(shown.getString(R.string.home), shown.getTitle().toString());
    }

    @Test
    public void splashLeftBeforeItsThreeSecondsOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // The splash is destroyed before the looper is advanced, so the idle shows whether its
        // delayed start still fires once the activity is gone.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
