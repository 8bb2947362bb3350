/*
 * Hosts the app's four bottom-navigation tabs and a five-second poll for the live match page.
 * onCreate wires the bar. Each selection builds a fresh fragment, clears matchRefresher and
 * replaces the container's content. On a first start the Home item is selected in code, so the
 * same listener loads Home. onResume starts the poll and onPause removes it, so the poll runs only
 * while the activity is resumed; each run calls whatever Updatable is stored in matchRefresher and
 * then reschedules itself.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.callbacks.Updatable;
import quadenia.livecricket.livecricketscore.fragments.HomeFragment;
import quadenia.livecricket.livecricketscore.fragments.MatchesFragment3;
import quadenia.livecricket.livecricketscore.fragments.MoreFragment;
import quadenia.livecricket.livecricketscore.fragments.NewsFragment;

/**
 * The four tabs (Home, Matches, News, More) behind a bottom navigation bar. The selected tab's
 * fragment replaces the one in the container.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static so that code outside the activity, such as the start test, can read the selected
     * item; it points at the bar of the most recently created MainActivity.
     */
    public static BottomNavigationView bottomNavigation;
    /**
     * Set by the LIVE page of the Matches tab; updated every five seconds while this screen shows.
     */
    public static Updatable matchRefresher;
    private final Handler handler = new Handler();
    /**
     * The runnable reposts itself after every run, so the single postDelayed in onResume starts an
     * endless five-second cycle that only removeCallbacks in onPause ends.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Null when no LIVE page has loaded yet or a tab switch has just cleared it; the poll
            // then only reschedules.
            if (matchRefresher != null) {
                matchRefresher.update();
            }
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        // The behaviour has no XML constructor, so it is attached here.
        ((CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams()).setBehavior(new BottomNavigationViewBehavior());
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment;
            int id = item.getItemId();
            if (id == R.id.action_home) {
                fragment = new HomeFragment();
            } else if (id == R.id.action_matches) {
                fragment = new MatchesFragment3();
            } else if (id == R.id.action_news) {
                fragment = new NewsFragment();
            } else {
                fragment = new MoreFragment();
            }
            // The LIVE page that set the refresher goes with the replaced tab; it sets it again when it loads.
            matchRefresher = null;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            return true;
        });
        // On recreation the fragment manager restores the fragment that was shown, and selecting
        // Home again would replace it. On a first start, selecting the item fires the listener
        // above, which puts HomeFragment in the container.
        if (savedInstanceState == null) {
            bottomNavigation.setSelectedItemId(R.id.action_home);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first update comes five seconds after resuming, not at once.
        handler.postDelayed(poll, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this removal the runnable would keep rescheduling itself on the main looper
        // after the activity left the foreground.
        handler.removeCallbacks(poll);
    }
}
