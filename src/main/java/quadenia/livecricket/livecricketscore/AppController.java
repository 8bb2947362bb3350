package quadenia.livecricket.livecricketscore;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import c.o.a;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;

import d.a.a.m;
import d.a.a.n;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private n requestQueue;
    public static AppController instance;

    /**
     * Returns the Application stored in onCreate, so it is null if called before onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already works for the setup calls that follow.
        instance = this;
        d.d.a.b_2.f(this);
        AudienceNetworkAds.initialize(this);
        // OneSignal Initialization
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.c(true);
        builder.init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.l(this);
    }

    /**
     * Built once, on first use, from the application context so it is not tied to any activity.
     * Later calls return the same queue.
     */
    public n getRequestQueue() {
        if (requestQueue == null)
            requestQueue = d.a.a.v.m.a(getApplicationContext());

        return requestQueue;
    }

    public <T> void addToRequestQueue(m<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every queued request carries a tag.
        req.Z(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().a(req);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        d.d.a.b_2.e().i();
    }
}
