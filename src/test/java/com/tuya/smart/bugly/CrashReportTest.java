/*
 * Throws from a new thread and checks that exactly one report file containing
 * "IllegalStateException: boom" is written under the app's files folder. It then checks that the
 * crash report service is open, and that a global_user_event carrying login false sets the
 * open_bugly preference to false. join waits until the thread, and its uncaught-exception
 * handling, has ended before the folder is listed.
 */
package com.tuya.smart.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tuya.smart.push.api.CrashReportService;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppContextHolder;
import unnamed.SmartApplication;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsReportedAndLogoutTurnsReportingOff() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        File[] reports = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bugly").listFiles();
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("IllegalStateException: boom"));

        CrashReportService service = (CrashReportService) AppContextHolder.getInstance().findService(CrashReportService.class.getName());
        assertTrue(service.buglyOpen());
        Bundle logout = new Bundle();
        logout.putBoolean("login", false);
        SmartApplication.invokeEvent("global_user_event", logout);
        assertFalse(PreferencesGlobalUtil.getBoolean("open_bugly", true));
    }
}
