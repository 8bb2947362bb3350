package quadenia.livecricket.livecricketscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quadenia.livecricket.livecricketscore.activity.MainActivity;
import quadenia.livecricket.livecricketscore.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainActivityOnHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Activity shown = StartApp.launch();
        assertTrue(shown instanceof MainActivity);
        assertEquals(R.id.action_home, MainActivity.bottomNavigation.getSelectedItemId());
        assertTrue(((MainActivity) shown).getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(shown.getString(R.string.home), shown.getTitle().toString());
    }
}
