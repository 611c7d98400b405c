/*
 * Writes a WARN line through LogPrinterBridge and a StatEvent through LogUtils, then reads both
 * back from logger/logs_0.csv under external storage.
 */
package com.tuya.smart.common;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileLogTest {
    @Test
    public void linesLandInTheCsvFile() throws Exception {
        new LogPrinterBridge().println(Log.WARN, "Net", "first\nsecond");
        StatEvent event = new StatEvent();
        event.setEventType("app_start");
        event.setTimestamp(42);
        event.setContent("{\"a\":1}");
        LogUtils.recordEvent(event);

        File csv = new File(Environment.getExternalStorageDirectory(), "logger/logs_0.csv");
        String text = "";
        // Rereads the file every 20 ms. The loop stops early once both tags appear; after 10 s the
        // last text read is checked as it is.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            text = csv.exists() ? new String(Files.readAllBytes(csv.toPath())) : "";
            if (text.contains("StatEvent") && text.contains("Net")) {
                break;
            }
        }
        // The message's newline is expected to be written as " <br> " so the entry stays on one
        // CSV line. It follows a number field, a dotted date with time, the level, and the tag
        // prefixed with PRETTY_LOGGER-.
        assertTrue(text, text.matches("(?s).*\\d+,\\d{4}\\.\\d\\d\\.\\d\\d [\\d:.]+,WARN,PRETTY_LOGGER-Net,first <br> second\n.*"));
        assertTrue(text, text.contains(",INFO,PRETTY_LOGGER-StatEvent,app_start,42,{\"a\":1}\n"));
    }
}
