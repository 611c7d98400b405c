/* Stand-in for the vendor SDK's gateway pairing listener (held by ConfigRequestBuilder; nothing calls it). */
package com.tuya.smart.home.sdk.api.config;

public interface IGwConfigListener {
}
