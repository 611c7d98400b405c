package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;

import unnamed.MeshClientManager;

/**
 * The mesh module's service: the home mesh's search, and the scan filter that knows an unprovisioned
 * SIG-mesh node by its advert of the provisioning service (16-bit UUID 0x1827).
 */
public class BlueMeshServiceImpl extends BlueMeshService {
    @Override
    public IBlueMeshViewManager getBlueMeshViewManager(Activity activity) {
        return new IBlueMeshViewManager() {
        };
    }

    @Override
    public void stopMeshSearch() {
        MeshClientManager.getInstance().stopSearch2();
    }

    @Override
    public void startMeshSearch() {
        MeshClientManager.getInstance().startSearch2();
    }

    @Override
    public String scanFiler(Bundle bundle) {
        byte[] record = bundle.getByteArray("key_scan_data");
        for (int i = 0; record != null && i + 3 < record.length && record[i] > 0; i += record[i] + 1) {
            if (record[i + 1] == 0x03 && record[i + 2] == 0x27 && record[i + 3] == 0x18) {
                ScanDeviceBean bean = new ScanDeviceBean();
                bean.setId(bundle.getString("key_scan_address"));
                bean.setName(bundle.getString("key_scan_dev_name"));
                bean.setProviderName(BleConfigType.PROVIDER_MESH.getType());
                bean.setConfigType(BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType());
                bean.setData(HexUtil.bytesToHexString(record));
                return JSON.toJSONString(bean);
            }
        }
        return null;
    }
}
