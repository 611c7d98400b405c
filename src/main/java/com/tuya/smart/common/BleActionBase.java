/*
 * Subclasses pass a CommandBean (MAC, service UUID, characteristic UUID, data) to sendPdu for a
 * write with response or to sendNoResponse for a write without one. Both go through the shared
 * BleClientHolder client and report to the given BleWriteResponse.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import unnamed.BleClientHolder;

/** A GATT write of a mesh command through the app's BLE client. */
public class BleActionBase {
    public interface Callback {
        void onSuccess();

        void onFailure(String code, String message);
    }

    protected void sendPdu(CommandBean command, BleWriteResponse response) {
        BleClientHolder.getInstance().getClient().write(command.macAddress, command.serviceUUID, command.characteristicUUID, command.data, response);
    }

    protected void sendNoResponse(CommandBean command, BleWriteResponse response) {
        BleClientHolder.getInstance().getClient().writeNoRsp(command.macAddress, command.serviceUUID, command.characteristicUUID, command.data, response);
    }
}
