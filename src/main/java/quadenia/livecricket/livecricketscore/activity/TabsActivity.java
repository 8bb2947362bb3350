/*
 * Base for screens made only of tab pages. A subclass's onCreate calls showPages once. showPages
 * sets the status bar through SeriesActivity, inflates the shared tabs layout, sets the toolbar
 * title with an up arrow, and hands the given fragments to a ViewPager whose TabLayout takes its
 * labels from the titles array. The toolbar's up arrow finishes the activity.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quadenia.livecricket.livecricketscore.R;

/**
 * A titled screen that holds nothing but fixed pages under tabs; a page and its tab title share an
 * index.
 */
abstract class TabsActivity extends AppCompatActivity {

    /**
     * titles needs at least pages.length entries, since getPageTitle indexes it with the same
     * position as getItem; a shorter array throws ArrayIndexOutOfBoundsException when the tabs are
     * labelled.
     */
    void showPages(String title, final String[] titles, final Fragment... pages) {
        SeriesActivity.setupStatusBar(this);
        setContentView(R.layout.activity_tabs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the instances passed in, not new ones; the page count is pages.length,
                // so extra titles are never shown.
                return pages[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow closes the screen; every item, that one included, still goes on to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
