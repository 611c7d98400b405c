/* Stand-in for the vendor SDK's firmware upgrade of one device (TuyaHomeSdk.newOTAInstance). */
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void onDestroy();
}
