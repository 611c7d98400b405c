package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cloud.CloudRule;

/** Alone in its class: the activity tracker is registered once per process, by the Application. */
@RunWith(RobolectricTestRunner.class)
public class StatActivityTrackerTest {
    @Rule
    public CloudRule rule = new CloudRule();

    private boolean uploaded(String eventId) {
        for (Object log : rule.cloud.store().getJSONArray("realTimeLogs")) {
            if (eventId.equals(((JSONObject) log).getString("eventId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean stored(String eventId) {
        return StatDbHelper.queryLogs(1, 100).stream().anyMatch(log -> log.getLog().contains("\"" + eventId + "\""));
    }

    @Test
    public void eventsOfAnActivitysLifeReachTheCloudAndLeaveTheLocalStore() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first start in the process reports the start-up time, read from the time stored at
        // registration.
        CloudRule.await(() -> stored("0b2cca8f89350ce0e83ae38c9a8eda54"));
        splash.pause().stop();
        CloudRule.await(() -> uploaded("SplashActivity") && uploaded("0b2cca8f89350ce0e83ae38c9a8eda54")
                && StatDbHelper.queryLogs(1, 20).isEmpty());
    }
}
