package com.tuya.smart.common;

import java.util.concurrent.Executor;

/**
 * Runs AsyncPoster on its executor and delivers each post polled there.
 */
interface ExecutorProvider {
    Executor getExecutor();

    /**
     * Called for each post taken from the queue, on the executor's thread.
     */
    void handlePendingPost(PendingPost pendingPost);
}
