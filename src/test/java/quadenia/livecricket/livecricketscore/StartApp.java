/*
 * Test helper that reproduces a cold start. It reads the launcher intent from the package manager
 * and builds that activity through its full setup. It then advances the main looper four seconds
 * so the splash's delayed start fires, and builds the activity the splash asked for with that same
 * intent. The start test prints the resulting screen's class, title and visible texts through
 * TestServer.texts.
 */
package quadenia.livecricket.livecricketscore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does: the manifest's launcher activity, then, after
 * the 3-second splash, the activity it starts. Run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Launches the launcher activity, lets the splash pass and returns the activity shown next. */
    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the manifest at run time, so the helper follows whichever
        // launcher activity is declared; asSubclass throws ClassCastException if that class is not
        // an Activity.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Robolectric records started intents instead of starting them, so the next activity is
        // built by hand below; if the splash started nothing, next is null and the next line
        // throws NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the work the new activity posted during setup, such as its fragment transaction,
        // before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        System.out.println("Showing: " + shown.getClass().getSimpleName() + " (" + shown.getTitle() + ")");
        System.out.println("Texts: " + TestServer.texts(shown.getWindow().getDecorView()));
    }
}
