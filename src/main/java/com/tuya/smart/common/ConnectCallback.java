package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

/** The outcome of a SIG-mesh node's connection (SigMeshConnector). */
public interface ConnectCallback {
    /**
     * Both overloads report success: one carries a code, the other the isRetry flag.
     */
    void onSuccess(SearchDeviceBean bean, String code);

    void onSuccess(SearchDeviceBean bean, boolean isRetry);

    void onFailure(SearchDeviceBean bean, String code, String message);
}
