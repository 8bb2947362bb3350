// A small replacement for the library com.treebo:internetavailabilitychecker, written from this app's
// callers, because that library is not served by the registry.
package com.treebo.internetavailabilitychecker;

/**
 * Told, on the main thread, whether the device is connected: once when added to
 * InternetAvailabilityChecker, and again each time connectivity changes.
 */
public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
