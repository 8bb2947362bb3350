/*
 * Helpers shared by the series page tests: answered hooks a recorder onto the app's Volley queue,
 * and page finds a fragment of the given class that currently has a view.
 */
package quadenia.livecricket.livecricketscore.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import quadenia.livecricket.livecricketscore.AppController;

/** What the series screen tests share: local images, answered requests, list rows and pages. */
public class SeriesScreens {

    /** The URLs of the Volley requests whose answer (or error) has been delivered. */
    public static Set<String> answered() {
        // A copy-on-write set, because the listener may be called off the test thread while the
        // test polls it; a URL requested twice is stored once and stays answered.
        Set<String> urls = new CopyOnWriteArraySet<>();
        AppController.getInstance().getRequestQueue()
                .addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r -> urls.add(r.getUrl()));
        return urls;
    }

    /** The page of the given class shown in activity, or null while it is not created. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // A fragment can sit in the manager before its view exists or after it is destroyed,
            // and requiring a view makes callers wait until the page can be read.
            if (type.isInstance(page) && page.getView() != null) {
                return type.cast(page);
            }
        }
        return null;
    }
}
