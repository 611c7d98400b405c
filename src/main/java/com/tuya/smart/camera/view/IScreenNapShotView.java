package com.tuya.smart.camera.view;

import android.graphics.Bitmap;

/** The motion-area page: the camera's last picture with the area drawn over it. */
public interface IScreenNapShotView {
    void renderBitmap(Bitmap bitmap);

    /**
     * The area is in pixels of the picture view, as Constants converts it.
     */
    void setNapShotView(int x, int y, int xLen, int yLen);

    void finish();
}
