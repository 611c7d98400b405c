/* Stand-in for the vendor's encrypted-DB row: one stored stats record. */
package com.tuya.smart.encrypteddb.bean;

public class LogBean {
    private final long id;
    private final String log;

    public LogBean(long id, String log) {
        this.id = id;
        this.log = log;
    }

    public long getId() {
        return id;
    }

    public String getLog() {
        return log;
    }
}
