package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

/**
 * A pairing run with a time limit: when the run is not cancelled by then, it is cancelled and ends
 * with error "1006".
 */
public abstract class BaseConfig {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeout;
    private boolean finished;
    private final Runnable expiry = new Runnable() {
        @Override
        public void run() {
            // A run that has already finished, by error or destroy, is left alone.
            if (!finished) {
                // cancel comes first, then the error marks the run finished.
                cancel();
                onActiveError("1006", "timeout");
            }
        }
    };

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void start() {
        // Calling start again posts one more expiry; an earlier one is not removed.
        finished = false;
        // A timeout of zero or less means no limit.
        if (timeout > 0) {
            handler.postDelayed(expiry, timeout);
        }
    }

    public void cancel() {
        // Only the timer is removed; finished keeps its value.
        handler.removeCallbacks(expiry);
    }

    public void onDestroy() {
        finished = true;
        handler.removeCallbacks(expiry);
    }

    public void onActiveError(String code, String error) {
        finished = true;
        // Ends the run, so any expiry still pending does nothing.
        handler.removeCallbacks(expiry);
    }
}
