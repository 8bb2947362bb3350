// A small replacement for the library TimerTextView (com.dhims.timerview, JitPack
// com.github.dhimant1990:TimerTextView), written from this app's callers, because it is not served by
// the registry.
package com.dhims.timerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts down to the epoch-millisecond time given to setEndTime. It shows the time left
 * as "1d 02:03:04", or "02:03:04" when less than a day is left, updates once a second on the main
 * looper, and stops at "00:00:00".
 */
public class TimerTextView extends TextView {
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - System.currentTimeMillis();
            if (left <= 0) {
                setText(format(0));
                running = false;
                return;
            }
            setText(format(left));
            // Wake when the whole-second count next drops.
            long delay = left % SECOND;
            handler.postDelayed(this, delay == 0 ? SECOND : delay);
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts (or restarts) the countdown to endTime, in milliseconds since the epoch. */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        handler.removeCallbacks(tick);
        running = true;
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private static String format(long millis) {
        long days = millis / DAY;
        long hours = (millis % DAY) / HOUR;
        long minutes = (millis % HOUR) / MINUTE;
        long seconds = (millis % MINUTE) / SECOND;
        if (days > 0)
            return String.format(Locale.US, "%dd %02d:%02d:%02d", days, hours, minutes, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
