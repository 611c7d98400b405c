package com.tuya.smart.personal.base.bean;

/** What the media viewer shows: one picture, a video, or several pictures. */
public enum MediaType {
    /**
     * PICS is the case PicsBean describes.
     */
    PIC, VIDEO, PICS
}
