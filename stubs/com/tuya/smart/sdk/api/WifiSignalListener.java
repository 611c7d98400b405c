/* Stand-in for the vendor SDK: the answer of a Wi-Fi signal query (a type in signatures only). */
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {
}
