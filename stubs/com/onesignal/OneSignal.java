// A small replacement for the library OneSignal (com.onesignal), written from this app's callers
// (AppController). The served OneSignal 3.x needs the pre-AndroidX support library and an app id this
// project does not hold, and calls its own server at start-up. This stand-in registers nothing and
// sends nothing: it only accepts the settings the app passes.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private OneSignal() {
    }

    /** How a notification arriving while the app is in front would be shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Holds the settings; init() accepts them and does nothing else. */
    public static class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * The option is stored and never read here, whereas the library applies it to
         * notifications that arrive while the app is in front.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            this.unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        /** Registers nothing and contacts no server. */
        public void init() {
        }
    }
}
