/* Stand-in for the vendor SIG-mesh SDK's bean of a node added to a mesh. */
package com.tuya.sdk.sigmesh.bean;

public class TuyaSigMeshBean {
    private final String meshId;
    private final String nodeId;
    private final String mac;
    private final String productId;

    public TuyaSigMeshBean(String meshId, String nodeId, String mac, String productId) {
        this.meshId = meshId;
        this.nodeId = nodeId;
        this.mac = mac;
        this.productId = productId;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getMac() {
        return mac;
    }

    public String getProductId() {
        return productId;
    }
}
