package com.tuya.smart.camera.camerasdk.util;

/** The camera's pending requests, as its dp layer sees them. */
public class BaseTuyaCamera {
    public interface OnOperatorMsgListener {
        /** Drops the pending request waiting for this dp id; true when there was one. */
        boolean onClearMsg(String id);
    }
}
