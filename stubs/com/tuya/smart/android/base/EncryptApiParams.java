/* Stand-in for the vendor SDK's encrypted API parameters; the stand-in cloud takes them in plain form. */
package com.tuya.smart.android.base;

public class EncryptApiParams extends ApiParams {
    public EncryptApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
