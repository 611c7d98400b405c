/*
 * Hands events to a background executor: enqueue takes a pooled pending post, queues it and
 * submits this runnable once per post. Each run then polls one post and gives it to the provider's
 * handler.
 */
package com.tuya.smart.common;

class AsyncPoster implements Runnable {

  private final PendingPostQueue pendingPostQueue;
  private final ExecutorProvider backgroundPoster;

  AsyncPoster(ExecutorProvider provider) {
    this.backgroundPoster = provider;
    pendingPostQueue = new PendingPostQueue();
  }

  public void enqueue(Subscriber subscriber, Object event) {
    PendingPost pendingPost = PendingPost.obtainPendingPost(subscriber, event);
    pendingPostQueue.enqueue(pendingPost);
    backgroundPoster.getExecutor().execute(this);
  }

  @Override
  public void run() {
    PendingPost pendingPost = pendingPostQueue.poll();
    if (pendingPost == null) {
      throw new IllegalStateException("No pending post available");
    }
    backgroundPoster.handlePendingPost(pendingPost);
  }
}
