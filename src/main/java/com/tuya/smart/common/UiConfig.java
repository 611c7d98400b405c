/*
 * Holds one shared float scale factor, SCALE, equal to 1.1.
 */
package com.tuya.smart.common;

public class UiConfig {
    public static final float SCALE = 1.1f;
}
