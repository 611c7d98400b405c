/*
 * Keeps posts in arrival order as a singly linked list with a head and a tail; both methods lock
 * the queue instance.
 */
package com.tuya.smart.common;

/**
 * FIFO queue of PendingPosts linked through PendingPost.next.
 */
final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else {
            head = tail = pendingPost;
        }
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                // Emptying the list also clears tail, so the next enqueue starts the list again at
                // head.
                tail = null;
            }
        }
        return pendingPost;
    }
}
