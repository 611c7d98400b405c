/*
 * Lets the user place the motion-detection area on the camera's picture. The presenter is created
 * last in onCreate with the intent's devId and this page as its view. It loads the picture through
 * renderBitmap and can place the area through setNapShotView. Touches on the picture call the same
 * method, so the area is always a FrameLayout child positioned by its margins. Save reads the
 * margins and size back, hands them to the presenter and then publishes them.
 */
package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.presenter.ScreenNapShotPresenter;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.camera.view.IScreenNapShotView;

/**
 * The motion-area page of a camera (extra "extra_camera_uuid": its devId): its last picture with the area over
 * it; a touch on the picture moves the area there, Save sends it to the camera.
 */
public class CameraMotionAreaActivity extends Activity implements IScreenNapShotView {
    /**
     * Made at the end of onCreate; the listeners set before it only run once the user acts, after
     * onCreate has returned.
     */
    private ScreenNapShotPresenter mPresenter;
    /**
     * The area view; its layout params hold its position (leftMargin, topMargin) and its size, in
     * pixels of the view.
     */
    private View mArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_motion_area);
        setTitle(R.string.ipc_motion_area);
        CameraConstant.attachActivity(this);
        mArea = findViewById(R.id.camera_motion_area);
        findViewById(R.id.camera_motion_picture).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The area keeps its current size and only its top-left corner moves to the touch
                // point. Example: a 200×150 area touched at (40, 60) gets margins 40 and 60 and
                // stays 200×150.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mArea.getLayoutParams();
                setNapShotView((int) event.getX(), (int) event.getY(), params.width, params.height);
                // Returning true consumes the touch, so the later move events of the same gesture
                // keep arriving and the area follows the finger.
                return true;
            }
        });
        findViewById(R.id.camera_motion_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mArea.getLayoutParams();
                // The values go to the presenter in view pixels, exactly as the layout params hold
                // them.
                mPresenter.setScreenSnapShot(params.leftMargin, params.topMargin, params.width, params.height);
                mPresenter.publishSnapshot();
            }
        });
        mPresenter = new ScreenNapShotPresenter(this, getIntent().getStringExtra("extra_camera_uuid"), this);
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        ((ImageView) findViewById(R.id.camera_motion_picture)).setImageBitmap(bitmap);
    }

    @Override
    public void setNapShotView(int x, int y, int xLen, int yLen) {
        // Fresh params replace the old ones: the area becomes xLen by yLen with its top-left
        // corner x and y from the parent's top-left edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(xLen, yLen);
        params.leftMargin = x;
        params.topMargin = y;
        mArea.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        CameraConstant.detachActivity(this);
        super.onDestroy();
    }
}
