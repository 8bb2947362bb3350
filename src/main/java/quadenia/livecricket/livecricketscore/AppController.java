/*
 * Sets up app-wide services when the process starts and shares one Volley request queue. onCreate
 * stores this object in the static instance field that getInstance returns, so getInstance gives
 * null until the platform has created the Application. It then starts the connectivity checker,
 * the Audience Network SDK and OneSignal. The request queue is built on first use and reused by
 * every later addToRequestQueue call.
 */
package quadenia.livecricket.livecricketscore;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private RequestQueue requestQueue;
    /**
     * Set in onCreate and read through getInstance.
     */
    public static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.init(this);
        AudienceNetworkAds.initialize(this);
        // OneSignal Initialization
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the setup that follows.
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {
        // Created on the first call with the application context, so the queue is not tied to any
        // Activity.
        if (requestQueue == null)
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory every connectivity listener registered with the checker is dropped, and
        // none is added back here.
        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().removeAllInternetConnectivityChangeListeners();
    }
}
