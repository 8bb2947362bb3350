package quadenia.livecricket.livecricketscore.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.idleUntil;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.robolectric.RuntimeEnvironment;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.MainActivity;

/** What the Home and Matches tab tests share: local flag images, list rows and the tab pages. */
class MatchLists {

    /** Sends Glide's image requests (the flags) to the same path on server instead of their host. */
    static void imagesFrom(TestServer server) {
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                                GlideUrl local = new GlideUrl(server.url(Uri.parse(url.toStringUrl()).getPath()));
                                return new LoadData<>(local, new HttpUrlFetcher(local, 2500));
                            }

                            @Override
                            public boolean handles(GlideUrl url) {
                                return true;
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    /** The item view at position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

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
