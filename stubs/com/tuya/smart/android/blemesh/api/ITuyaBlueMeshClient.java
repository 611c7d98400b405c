/* Stand-in for the vendor mesh SDK's mesh client API (behind TuyaHomeSdk.getTuyaBlueMeshClient()). */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.BlueMeshBean;

public interface ITuyaBlueMeshClient {
    void initMesh(String meshId, boolean debug);

    void startClient(BlueMeshBean bean, long searchTime);

    void stopClient();

    void startSearch();

    void stopSearch();

    void destroyMesh(String meshId);

    MeshClientStatusEnum getStatus();
}
