package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Times a firmware upgrade: once the task has started, a timer that no progress restarts within
 * TIMEOUT_MS posts code 16 (upgrade timed out) to the owner's handler.
 */
public class UpgradeTaskPresenter {
    static final long TIMEOUT_MS = 60000;
    private final Handler owner;
    /**
     * Runs on the main looper, so the timeout message is sent from the main thread.
     */
    private final Handler timer = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Cleared so that startTimer does not arm again after a timeout until startTask is
            // called.
            running = false;
            owner.sendEmptyMessage(16);
        }
    };

    public UpgradeTaskPresenter(Context context, Handler handler) {
        this.owner = handler;
    }

    public void startTask() {
        running = true;
    }

    public void startTimer() {
        // Removing first makes each call restart the full 60 s instead of stacking timers.
        timer.removeCallbacks(timeout);
        if (running) {
            timer.postDelayed(timeout, TIMEOUT_MS);
        }
    }

    public void stopTimer() {
        // After this, startTimer arms nothing until startTask is called again.
        running = false;
        timer.removeCallbacks(timeout);
    }

    public void onDestroy() {
        stopTimer();
    }
}
