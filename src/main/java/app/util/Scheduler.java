package app.util;

import android.app.Activity;
import android.os.Handler;

/**
 * Checks an activity every interval on a handler. Once the activity is finishing, it removes the
 * handler's pending callbacks, so nothing posted to it runs for a screen that was left, and stops.
 */
public class Scheduler {
    private final int interval;

    public Scheduler(int interval) {
        this.interval = interval;
    }

    public void start(final Activity activity, final Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler.postDelayed(this, interval);
                }
            }
        }, interval);
    }
}
