/*
 * Serves the statistics SDK through ApiProvider: it supplies the device id, the current timestamp
 * and a database key read from global preferences for the network app id. Log uploads go through
 * one RealTimeLogBusiness created in the constructor. onDestroy is passed on to that same
 * instance, so reportLog should not be called after it.
 */
package com.tuya.smart.stat;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statsdk.ApiProvider;

import unnamed.RealTimeLogBusiness;

public class StatApiProvider implements ApiProvider {
    private RealTimeLogBusiness mStatBusiness;

    public StatApiProvider() {
        mStatBusiness = new RealTimeLogBusiness();
    }

    @Override
    public String getDeviceId() {
        return PhoneUtil.getDeviceID(TuyaSdk.getApplication());
    }

    @Override
    public Long getCurrentTimeStamp() {
        return TimeStampManager.instance().getCurrentTimeStamp();
    }

    @Override
    public String getDBKey() {
        // The key comes from preferences scoped by TuyaSmartNetWork.mAppId, so it depends on that
        // id being set first.
        return PreferencesUtil.getGlobalPrefrencesKey(TuyaSmartNetWork.mAppId);
    }

    @Override
    public BusinessResult<Boolean> reportLog(String json) {
        return mStatBusiness.uploadLog(json);
    }

    @Override
    public void onDestroy() {
        mStatBusiness.onDestroy();
    }
}
