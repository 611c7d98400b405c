/* Stand-in for the vendor mesh SDK's GATT command bean: what to write, where, and how. */
package com.tuya.sdk.tuyamesh.bean;

import java.util.UUID;

public class CommandBean {
    public enum CommandType {WRITE, WRITE_NO_RESPONSE}

    public byte[] data;
    public UUID serviceUUID;
    public UUID characteristicUUID;
    public String macAddress;
    public CommandType type;

    public static CommandBean newInstance() {
        return new CommandBean();
    }
}
