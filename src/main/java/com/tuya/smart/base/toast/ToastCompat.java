/*
 * Shows toast views one at a time by adding them straight to the window manager, with a
 * main-looper handler that queues instances and times each display. A message with code 1 appends
 * an instance to the queue. Code 2 withdraws one. Code 3 hides the current window, shows the next
 * one and reposts itself after the display time. The queue and the current window are touched only
 * inside handleMessage, so every change has to arrive as a message on the main thread.
 */
package com.tuya.smart.base.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.Queue;

public class ToastCompat {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    // Message codes: 1 enqueues a toast, 2 cancels one, 3 hides the current toast and shows the next
    static final Handler handler = new Handler(Looper.getMainLooper()) {
        // Pending toasts in arrival order; only handleMessage reads or changes it, so it needs no
        // locking.
        Queue<ToastCompat> queue = new LinkedList<>();
        // The toast on screen, or null when idle; while it is non-null a delayed code 3 is pending
        // to end it.
        ToastCompat window;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    queue.add((ToastCompat) msg.obj);
                    // Only an idle handler starts showing at once; otherwise the pending timeout
                    // reaches this entry in turn.
                    if (window == null) {
                        sendEmptyMessage(3);
                    }
                    break;
                case 2:
                    queue.remove(msg.obj);
                    // When the cancelled toast is the one on screen, its pending timeout is
                    // dropped and the switch happens now, so the old timer cannot cut the next
                    // toast short.
                    if (window == msg.obj) {
                        removeMessages(3);
                        sendEmptyMessage(3);
                    }
                    break;
                case 3:
                    if (window != null) {
                        window.toastWindow.hide();
                    }
                    window = queue.poll();
                    if (window != null) {
                        window.toastWindow.show();
                        // A duration of Toast.LENGTH_LONG keeps the window for 3500 ms;
                        // LENGTH_SHORT or any other value gives 2000 ms.
                        sendEmptyMessageDelayed(3, window.duration == Toast.LENGTH_LONG ? 3500 : 2000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    ToastWindow toastWindow;
    int duration;

    static class ToastWindow {
        /**
         * show compares nextView with the attached view, so calling show again for the same view
         * does nothing.
         */
        View nextView;
        View view;
        WindowManager windowManager;
        // A toast window: wraps its view, takes no focus or touch and keeps the screen on.
        private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        int gravity;
        int xOffset;
        int yOffset;
        float horizontalMargin;
        float verticalMargin;

        public void show() {
            if (view != nextView) {
                hide();
                view = nextView;

                // The application context is preferred for the window service, with the view's own
                // context as the fallback when it is null.
                Context context = view.getContext().getApplicationContext();
                String packageName = view.getContext().getPackageName();

                if (context == null) {
                    context = view.getContext();
                }

                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                // Turns START and END into LEFT and RIGHT from the view's layout direction; for
                // example, START in a right-to-left layout becomes RIGHT.
                final int absGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(view));
                layoutParams.gravity = absGravity;
                if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                    layoutParams.horizontalWeight = 1.0f;
                }
                if ((absGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                    layoutParams.verticalWeight = 1.0f;
                }

                layoutParams.x = xOffset;
                layoutParams.y = yOffset;
                layoutParams.verticalMargin = verticalMargin;
                layoutParams.horizontalMargin = horizontalMargin;
                layoutParams.packageName = packageName;
                // A view that already has a parent is removed first, so it is not added to the
                // window manager twice.
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }
                // Any failure while adding is swallowed, and the toast is simply not seen; view
                // stays set, and hide later checks getParent before removing.
                try {
                    windowManager.addView(view, layoutParams);
                    sendAccessibilityEvent();
                } catch (Exception e) {
                }
            }
        }

        private void sendAccessibilityEvent() {
            final AccessibilityManager accessibilityManager =
                    (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Without enabled accessibility, no notification event is built.
            if (!accessibilityManager.isEnabled()) {
                return;
            }
            // treat toasts as notifications since they are used to
            // announce a transient piece of information to the user
            AccessibilityEvent event = AccessibilityEvent.obtain(
                    AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(getClass().getName());
            event.setPackageName(view.getContext().getPackageName());
            view.dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
        }

        /**
         * Clearing view lets a later show re-add the view even when nextView has not changed.
         */
        public void hide() {
            if (view != null) {
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }
                view = null;
            }
        }
    }
}
