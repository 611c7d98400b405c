package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/** Hears the results of the activities that the H5 container page started. */
public interface ActivityEventListener {
    /**
     * Receives the result of a launch made on a component's behalf.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
