/* Stand-in for the vendor mesh SDK's client states. */
package com.tuya.smart.android.blemesh.bean;

public enum MeshClientStatusEnum {
    CONNECTED, CONNECTING, DISCONNECTED
}
