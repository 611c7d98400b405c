/* Stand-in for the vendor's stats SDK: what the host app supplies to it. */
package com.tuya.smart.statsdk;

import com.tuya.smart.android.network.business.BusinessResult;

public interface ApiProvider {
    String getDeviceId();

    Long getCurrentTimeStamp();

    String getDBKey();

    BusinessResult<Boolean> reportLog(String json);

    void onDestroy();
}
