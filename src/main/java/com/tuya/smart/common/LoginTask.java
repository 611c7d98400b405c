package com.tuya.smart.common;

/** A node's log-in running on a connection. */
public interface LoginTask {
    /**
     * Stops the log-in running on this task's connection.
     */
    void stopLogin();
}
