package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;

import java.nio.charset.StandardCharsets;

import unnamed.MeshClientManager;
import unnamed.SingleBleHelper;

/**
 * The mesh module's service: the home mesh's search, and the scan filter that knows an unprovisioned
 * SIG-mesh node by its advert of the provisioning service (16-bit UUID 0x1827): its product, and the node
 * (SearchDeviceBean) as the scan's data for the mesh config page; and a mesh gateway by the mesh proxy service
 * (0x1828, its service data: the product id) beside a BLE+Wi-Fi advert, as a single mesh device for the mesh
 * gateway config page.
 */
public class BlueMeshServiceImpl extends BlueMeshService {
    @Override
    public IBlueMeshViewManager getBlueMeshViewManager(Activity activity) {
        return new IBlueMeshViewManager() {
        };
    }

    @Override
    public void stopMeshSearch() {
        MeshClientManager.getInstance().stopSearch();
    }

    @Override
    public void startMeshSearch() {
        MeshClientManager.getInstance().startSearch();
    }

    @Override
    public String scanFiler(Bundle bundle) {
        byte[] record = bundle.getByteArray("key_scan_data");
        boolean provisioning = false;
        boolean proxy = false;
        String productId = null;
        // Walks the advert's AD structures. record[i] is a structure's length, counting its type
        // byte and data, and record[i+1] is its type; a zero length ends the walk. Example: 03 03
        // 27 18 lists the 16-bit service 0x1827.
        for (int i = 0; record != null && i + 3 < record.length && record[i] > 0; i += record[i] + 1) {
            // The UUID sits little-endian in the first two data bytes: 0x1827 is stored as 27 18.
            boolean service = (record[i + 2] == 0x27 || record[i + 2] == 0x28) && record[i + 3] == 0x18;
            // Type 0x03 is the complete list of 16-bit service UUIDs, and type 0x16 is 16-bit
            // service data.
            provisioning |= service && record[i + 1] == 0x03 && record[i + 2] == 0x27;
            proxy |= service && record[i + 1] == 0x03 && record[i + 2] == 0x28;
            if (service && record[i + 1] == 0x16) { // its service data: the product id (a node's UUID starts with it)
                int end = i + 4;
                // Reads ASCII up to the first zero byte or the structure's end. Example: length
                // 0x0B spans i..i+11, so at most 8 bytes (i+4..i+11) are read.
                while (end <= i + record[i] && record[end] != 0) {
                    end++;
                }
                productId = new String(record, i + 4, end - i - 4, StandardCharsets.US_ASCII);
            }
        }
        // Only a proxy advert is tried as a gateway; a null from scanWifiFilter means it is not
        // one.
        String gateway = proxy ? SingleBleHelper.scanWifiFilter(record, bundle.getString("key_scan_dev_name"),
                bundle.getString("key_scan_address")) : null;
        if (!provisioning && gateway == null) {
            return null;
        }
        SearchDeviceBean node = new SearchDeviceBean();
        node.setMacAdress(bundle.getString("key_scan_address"));
        // When both are advertised, the gateway wins over provisioning.
        if (gateway != null) {
            ScanDeviceBean bean = JSON.parseObject(gateway, ScanDeviceBean.class);
            bean.setProviderName(BleConfigType.PROVIDER_MESH.getType());
            bean.setConfigType(BleConfigType.CONFIG_TYPE_SINGLE.getType());
            // productId stays null when the advert had no matching service data.
            bean.setProductId(productId);
            bean.setData(JSON.toJSONString(node));
            return JSON.toJSONString(bean);
        }
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setId(node.getMacAdress());
        bean.setName(bundle.getString("key_scan_dev_name"));
        bean.setProductId(productId);
        bean.setProviderName(BleConfigType.PROVIDER_MESH.getType());
        bean.setConfigType(BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType());
        bean.setData(JSON.toJSONString(node));
        return JSON.toJSONString(bean);
    }
}
