/* Stand-in for the vendor SDK's ISigMeshManager (no member of it is called here). */
package com.tuya.smart.sdk.api.bluemesh;

public interface ISigMeshManager {
}
