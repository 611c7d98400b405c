package cloud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.network.TuyaSmartNetWork;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

/** Starts the cloud stand-in for a test and points the app's API URL setting at it. */
public class CloudRule extends ExternalResource {
    public CloudServer cloud;

    @Override
    protected void before() throws Throwable {
        cloud = new CloudServer().start();
        // Set before the test body runs, so the app's API calls reach the local server.
        TuyaSmartNetWork.setApiUrl(cloud.apiUrl());
        System.setProperty("tuya.lan.address", cloud.lanAddress());
    }

    @Override
    protected void after() {
        cloud.stop();
        // Cleared after stop, so later code does not call a stopped server.
        TuyaSmartNetWork.setApiUrl(null);
    }

    /** Runs the main looper until the condition holds (the app's calls answer on it), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs queued main-looper tasks without moving its clock. The sleep gives network
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
