package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.common.AnalysisReporter;
import com.tuya.smart.common.StatsEventDelegate;
import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.ApiProvider;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

import cloud.CloudRule;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private static boolean stored(String eventId) {
        return StatDbHelper.queryLogs(1, 100).stream().anyMatch(log -> log.getLog().contains("\"" + eventId + "\""));
    }

    public static class VisibleFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override
        protected String getPageName() {
            return "visible";
        }
    }

    @Test
    public void aFragmentsVisibleTimeIsReported() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VisibleFragment()).commitNow();
        host.pause();
        CloudRule.await(() -> stored("VisibleFragment"));
    }

    @Test
    public void theStartTimeIsWrittenAndReadThroughOneStore() throws Exception {
        final AtomicLong read = new AtomicLong();
        SpHelper.put(StatConstants.startTimeKey, 1234L);
        KeyAssignmentsSetAsyc.getLong(StatConstants.startTimeKey, -1, read::set);
        CloudRule.await(() -> read.get() != 0);
        assertEquals(1234L, read.get());
    }

    @Test
    public void eventsSentThroughTheDelegateReachTheStatsByReflection() {
        new StatsEventDelegate(new AnalysisReporter()).logEvent("reflected", Collections.<String, Object>singletonMap("k", "v"));
        assertTrue(stored("reflected"));
    }

    @Test
    public void aMissingUploadResultKeepsTheStoredLogs() {
        Application app = RuntimeEnvironment.getApplication();
        AnalysisManager.init(app, new ApiProvider() {
            public String getDeviceId() {
                return "device";
            }

            public Long getCurrentTimeStamp() {
                return 1L;
            }

            public String getDBKey() {
                return "key";
            }

            public BusinessResult<Boolean> reportLog(String json) {
                return null;
            }

            public void onDestroy() {
            }
        });
        AnalysisManager.record("kept", "event", null, false);
        new LogUploadTask().run();
        assertTrue(stored("kept"));
    }
}
