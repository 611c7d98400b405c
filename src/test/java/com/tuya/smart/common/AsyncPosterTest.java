/*
 * Checks that AsyncPoster delivers events in enqueue order even when a post arrives after one of
 * its runs has already executed. The executor only collects runnables, so the test decides when
 * each one runs. handlePendingPost records the event and releases the PendingPost, and the list of
 * events it records is compared with a, b, c at the end.
 */
package com.tuya.smart.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class AsyncPosterTest {
    @Test
    public void postsQueuedBeforeTheirRunsAreDeliveredInOrder() {
        final List<Runnable> tasks = new ArrayList<>();
        final List<Object> delivered = new ArrayList<>();
        AsyncPoster poster = new AsyncPoster(new ExecutorProvider() {
            @Override
            public Executor getExecutor() {
                return tasks::add;
            }

            @Override
            public void handlePendingPost(PendingPost pendingPost) {
                delivered.add(pendingPost.event);
                PendingPost.releasePendingPost(pendingPost);
            }
        });
        Subscriber subscriber = new Subscriber() {
        };
        poster.enqueue(subscriber, "a");
        poster.enqueue(subscriber, "b");
        tasks.remove(0).run();
        poster.enqueue(subscriber, "c");
        for (Runnable task : tasks) {
            task.run();
        }
        assertEquals(Arrays.asList("a", "b", "c"), delivered);
    }
}
