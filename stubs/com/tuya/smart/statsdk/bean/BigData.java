/* Stand-in for the vendor's stats SDK: one stored stats record, as it is uploaded. */
package com.tuya.smart.statsdk.bean;

import java.util.Map;

public class BigData {
    public String eventId;
    public String type;
    public long time;
    public Map<String, Object> values;
    public Info info;

    /** A snapshot of the device's state. */
    public static class Info {
        public String cpuUsage;
        public String memoryUsage;
        public String fps;
        public String appStartTimeConsuming;
        public String launchDate;
        public String disk;
        public String cpuArch;
    }
}
