/*
 * Sets, publishes, clears and reads back a camera's motion-detection screen region.
 */
package com.tuya.smart.camera.model;

public interface IScreenNapShotModel {
    void setScreenNapShot(int startX, int startY, int endX, int endY);

    void publishScreenNapshot();

    void cancelSnapshot();

    String getDevId();

    void getScreenNapShot();
}
