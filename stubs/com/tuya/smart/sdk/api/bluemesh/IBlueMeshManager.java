/* Stand-in for the vendor SDK's mesh manager API. */
package com.tuya.smart.sdk.api.bluemesh;

public interface IBlueMeshManager {
    void onDestroy();
}
