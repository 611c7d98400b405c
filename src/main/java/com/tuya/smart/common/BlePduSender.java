/*
 * Sends a fixed three-byte payload to one device as a write-without-response command on the write
 * characteristic, framed with the current MTU, and reports the result to the callback given at
 * construction.
 */
package com.tuya.smart.common;

import com.tuya.sdk.tuyamesh.bean.CommandBean;

/**
 * 写相关的行为逻辑
 */

public class BlePduSender extends BleCommandWriter {

    private String macAddress;
    private Callback callback;

    public BlePduSender(String macAddress, Callback callback) {
        this.callback = callback;
        this.macAddress = macAddress;

    }

    public void execute() {
        byte[] payload = buildPayload();
        CommandBean command = createWriteCommand(macAddress, payload, CommandBean.CommandType.WRITE_NO_RESPONSE);
        sendFragmented(command, MtuConfig.getInstance().getMtu(), callback);
    }

    private byte[] buildPayload() {
        return new byte[]{3, 0, 5};
    }
}
