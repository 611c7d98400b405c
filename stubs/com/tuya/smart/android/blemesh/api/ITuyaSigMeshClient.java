/* Stand-in for the vendor mesh SDK's SIG-mesh client API: the mesh client's calls for a SIG mesh. */
package com.tuya.smart.android.blemesh.api;

public interface ITuyaSigMeshClient extends ITuyaBlueMeshClient {
}
