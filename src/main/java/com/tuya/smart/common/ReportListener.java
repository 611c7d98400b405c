/*
 * Callback told when a report starts, and of its error, timestamp and message.
 */
package com.tuya.smart.common;

public interface ReportListener {

    void onReportStart();

    void onReportResult(String error, String timestamp, String message);
}
