/* Stand-in for the vendor SDK's mesh device listener: node dps, online states and changes. */
package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

public interface IMeshDevListener {
    void onDpUpdate(String nodeId, String dps, boolean allUpdate);

    void onStatusChanged(List<String> onLine, List<String> offLine, String gwId);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);

    void onRemoved(String devId);

    void onRawDataUpdate(byte[] rawData);
}
