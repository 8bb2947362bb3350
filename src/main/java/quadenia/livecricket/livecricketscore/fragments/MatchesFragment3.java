/*
 * Shows a three-tab pager for the matches screen: it inflates the layout, sets the activity title,
 * and binds a TabLayout to a ViewPager fed by an inner adapter. The adapter maps positions 0, 1
 * and 2 to a live, an upcoming and a recent list. Each tab gets its label from getPageTitle and
 * its page from getItem, and getCount fixes the number of tabs at three.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quadenia.livecricket.livecricketscore.R;

public class MatchesFragment3 extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches, container, false);
        getActivity().setTitle(R.string.matches);

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);

        // The child fragment manager is used because the pages are nested inside this fragment, so
        // their lifecycle follows this fragment rather than the activity.
        MatchesPagerAdapter pagerAdapter = new MatchesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter's getCount and getPageTitle, so the labels shown are
        // the ones MatchesPagerAdapter returns.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    public class MatchesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        MatchesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "LIVE";
            if (position == 1)
                return "UPCOMING";
            if (position == 2)
                return "RECENT";

            return null;
        }

        @Override
        public int getCount() {
            // Keep this in step with getPageTitle and getItem, which handle exactly positions 0 to
            // 2.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return new LiveMatchesFragment();
            else if (position == 1)
                return new MatchesFragment2();
            else if (position == 2)
                return new MatchesFragment();
            else
                return null;
        }
    }
}
