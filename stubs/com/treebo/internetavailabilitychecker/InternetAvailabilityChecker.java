// A small replacement for the library com.treebo:internetavailabilitychecker, written from this app's
// callers, because that library is not served by the registry.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports whether the device is connected, as ConnectivityManager's active network says. It contacts
 * no address. init registers a receiver for CONNECTIVITY_ACTION; each listener is told the state on
 * the main thread when it is added and whenever the receiver fires.
 */
public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();

    private InternetAvailabilityChecker(Context context) {
        this.context = context;
    }

    /** Builds the single instance and starts listening for connectivity changes. */
    public static void init(Context context) {
        if (instance != null)
            return;
        instance = new InternetAvailabilityChecker(context.getApplicationContext());
        instance.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                instance.notifyListeners();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The instance built by init, or null before init has run. */
    public static InternetAvailabilityChecker getInstance() {
        return instance;
    }

    /** Adds the listener and tells it the current state on the main thread. */
    public void addInternetConnectivityListener(final InternetConnectivityListener listener) {
        if (listener == null)
            return;
        synchronized (listeners) {
            listeners.add(listener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInternetConnectivityChanged(isConnected());
            }
        });
    }

    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void removeAllInternetConnectivityChangeListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void notifyListeners() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean connected = isConnected();
                List<InternetConnectivityListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (InternetConnectivityListener listener : copy)
                    listener.onInternetConnectivityChanged(connected);
            }
        });
    }
}
