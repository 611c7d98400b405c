/* Stand-in for the vendor SDK's Wi-Fi security types (kept by ApConnectConfigBuilder; no value is read). */
package com.tuya.sdk.config.enums;

public enum WifiSecurityEnum {
}
