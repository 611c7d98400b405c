/*
 * Routes touches to a GestureDetector built from the listener given to setTapListener, and uses
 * the normal view handling until one is set. While the view's horizontal scale is above 1, it asks
 * its parent not to intercept the gesture, unless setAllowTouchInterceptionWhileZoomed(true) was
 * called.
 */
package com.tuya.smart.personal.weiget.draweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/** A picture that its tap listener zooms; while zoomed a parent may still take the touches if allowed. */
public class ZoomableDraweeViewSupport extends SimpleDraweeView {
    private GestureDetector mDetector;
    private boolean mAllowInterception;
    /**
     * Kept so that a detector created later by setTapListener gets the same long-press setting;
     * true by default.
     */
    private boolean mLongpressEnabled = true;

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowInterception = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mLongpressEnabled = enabled;
        if (mDetector != null) {
            mDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        mDetector = new GestureDetector(getContext(), listener);
        mDetector.setIsLongpressEnabled(mLongpressEnabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mAllowInterception && getScaleX() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDetector != null ? mDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
