package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A double tap on a zoomable picture zooms it in twice, and back. */
public class ZoomTapListener extends GestureDetector.SimpleOnGestureListener {
    private final View mView;

    public ZoomTapListener(View view) {
        mView = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Without true on down, GestureDetector reports none of the later events, and no double
        // tap would arrive.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Any scale above 1, such as 1.5, returns to 1. Otherwise the view goes to 2.
        float scale = mView.getScaleX() > 1f ? 1f : 2f;
        mView.setScaleX(scale);
        mView.setScaleY(scale);
        return true;
    }
}
