package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 * One answer of a LAN gateway: the gateway (with its protocol version) and what it answered.
 */
public interface HgwInfoProvider {
    /**
     * Null for frames sent by address only, without a known gateway.
     */
    HgwBean getGateway();

    JSONObject getResponse();
}
