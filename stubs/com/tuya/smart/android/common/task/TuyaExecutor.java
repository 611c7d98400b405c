/* Stand-in for the vendor SDK's shared thread pool. */
package com.tuya.smart.android.common.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());

    private TuyaExecutor() {
        pool.allowCoreThreadTimeOut(true);
    }

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    /** Runs the task on the pool, or on the caller's thread when the pool can take no more. */
    public void excutorCallerRunsPolicy(Runnable runnable) {
        pool.execute(runnable);
    }

    /** Runs the task on the pool; the SDK drops it when the pool can take no more (its queue here has no bound). */
    public void excutorDiscardPolicy(Runnable runnable) {
        pool.execute(runnable);
    }
}
