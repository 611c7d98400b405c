package com.tuya.smart.cmera.uiview.bean;

/** A third-party control shown in a settings grid row. */
public class ThirdControlBean {
}
