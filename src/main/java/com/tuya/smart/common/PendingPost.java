/*
 * Pooled linked-list node pairing an event with its subscriber: obtainPendingPost reuses a node
 * from a static pool or allocates a new one, and releasePendingPost clears a node and returns it
 * to the pool. Pool access is synchronized on the list, so threads may obtain and release nodes
 * concurrently.
 */
package com.tuya.smart.common;

import java.util.ArrayList;
import java.util.List;

final class PendingPost {

    Object event;
    Subscriber subscriber;
    PendingPost next;

    private static final List<PendingPost> pool = new ArrayList<>();

    private PendingPost(Object event, Subscriber subscriber) {
        this.event = event;
        this.subscriber = subscriber;
    }

    static PendingPost obtainPendingPost(Subscriber subscriber, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Taking the last element means the ArrayList shifts nothing on removal.
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscriber = subscriber;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscriber);
    }

    static void releasePendingPost(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscriber = null;
        pendingPost.next = null;
        synchronized (pool) {
            // Don't let the pool grow indefinitely
            if (pool.size() < 10000) {
                pool.add(pendingPost);
            }
        }
    }
}
