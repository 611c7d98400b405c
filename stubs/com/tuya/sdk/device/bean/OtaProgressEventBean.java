/* Stand-in for the vendor SDK's firmware-progress event (a type OtaProgressListener names; nothing reads it). */
package com.tuya.sdk.device.bean;

public class OtaProgressEventBean {
}
