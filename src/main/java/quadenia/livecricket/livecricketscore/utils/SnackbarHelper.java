/*
 * Shows the fixed "No internet connection" snackbar with Snackbar.LENGTH_LONG on the given view.
 * Every other show method delegates to show, so they all behave the same, and callers may use any
 * of them.
 */
package quadenia.livecricket.livecricketscore.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;

import java.util.ArrayList;

import quadenia.livecricket.livecricketscore.model.Match;

public class SnackbarHelper {
    public static SnackbarHelper instance;
    public static JSONArray playerList;
    public ArrayList<Match> matches;

    public SnackbarHelper() {
    }

    /**
     * The view only anchors the snackbar; Snackbar searches upward from it for a suitable parent,
     * such as a CoordinatorLayout.
     */
    public void show(View view) {
        Snackbar.make(view, "No internet connection", Snackbar.LENGTH_LONG).show();
    }

    public void showNoInternetSnackbar(View view) {
        show(view);
    }

    public void showNoConnection(View view) {
        show(view);
    }

    public void showSnackbar(View view) {
        show(view);
    }

    public void showNetworkError(View view) {
        show(view);
    }

    public void showNoInternet(View view) {
        show(view);
    }
}
