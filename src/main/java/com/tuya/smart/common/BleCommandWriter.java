/*
 * Turns a command's payload into MTU-sized packets, writes them over BLE and reports one outcome
 * to a Callback. sendFragmented replaces the command's data with splitPayload's framed bytes and
 * passes it to sendPdu. sendPdu cuts that array into MTU-long chunks, sends each as its own
 * CommandBean and folds their write responses into one success or failure. The two factory methods
 * differ only in the service and characteristic UUIDs they target.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

public class BleCommandWriter extends BleActionBase {

     /**
      * Overwrites command.data in place, so afterwards the caller's command holds the framed
      * bytes, not the raw payload.
      */
     protected void sendFragmented(final CommandBean command,final int mtu,final Callback callback) {
        command.data = splitPayload(mtu,command.data);
        sendPdu(command, callback);

    }

    /**
     * Frames the payload into packets whose first byte carries a position tag in its top two bits,
     * ORed onto the payload's first byte: 01 first, 10 middle, 11 last. The payload needs at least
     * one byte, since byte 0 is read unconditionally.
     */
    protected byte[] splitPayload(final int mtu, byte[] cachedPayload) {
        // The first packet holds mtu bytes, each later one a control byte and mtu - 1 bytes: 25 bytes
        // with mtu 20 give 2 packets, 60 bytes give 4.
        int packageCount = cachedPayload.length <= mtu ? 1 : 1 + (cachedPayload.length - 2) / (mtu - 1);
        byte packetControl = cachedPayload[0];
        byte[] fragmentedBytes = null;
        if (packageCount > 1) {
            // Each packet after the first adds one control byte, so 25 bytes with mtu 20 give 26.
            fragmentedBytes = new byte[cachedPayload.length + packageCount - 1];
            int cachedCursor = 0;
            int cursor = 0;
            for (int i = 0; i < packageCount; i++) {
                int size = 0;
                // PDU 结构赋值头
                if (i == 0) {
                    // 头部第一个分包，写入分包的控制部分
                    size = Math.min((cachedPayload.length - cachedCursor), mtu);
                    System.arraycopy(cachedPayload, cachedCursor, fragmentedBytes, cursor, size);
                    // The first packet reuses payload byte 0 as its control byte instead of
                    // prefixing one, which is why it carries a full mtu bytes.
                    fragmentedBytes[0] = (byte) (packetControl | (byte) (1 << 6));

                } else if (i == (packageCount - 1)) {
                    // 尾部最后一个分包，先写入分包的控制部分
                    size = Math.min((cachedPayload.length - cachedCursor), mtu - 1);
                    // For 25 bytes at mtu 20, the first pass copied bytes 0-19 to slots 0-19; this
                    // pass writes the tag at slot 20 and bytes 20-24 at slots 21-25.
                    fragmentedBytes[cursor] = (byte) (packetControl | (byte) (3 << 6));
                    System.arraycopy(cachedPayload, cachedCursor, fragmentedBytes, cursor + 1, size);
                } else {
                    // 中间的分包，先写入分包的控制部分
                    size = Math.min((cachedPayload.length - cachedCursor), (mtu - 1));
                    fragmentedBytes[cursor] = (byte) (packetControl | (byte) (2 << 6));
                    System.arraycopy(cachedPayload, cachedCursor, fragmentedBytes, cursor + 1, size);
                }
                cachedCursor += size;
                // Every packet but the last fills exactly mtu output slots, so stepping by mtu
                // lands on the next packet's start.
                cursor += mtu;
            }
        } else {
            // A payload that fits one packet comes back as the same array, untagged.
            fragmentedBytes = cachedPayload;
        }

        return fragmentedBytes;
    }

    protected void sendPdu(CommandBean commandBean, final Callback action) {

        BleWriteResponse bleWriteResponse = new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == Constants.REQUEST_SUCCESS) {
                    if (action != null) {
                        action.onSuccess();
                    }
                } else {
                    if (action != null) {
                        // 11005 is the error code passed on when a write reports a nonzero status.
                        action.onFailure("11005", "sendPdu fail " + code);
                    }

                }
            }
        };

        byte[] data = commandBean.data;
        int mtu = MtuConfig.getInstance().getMtu();
        // Ceiling division; with the same mtu that splitPayload used, chunks fall on the framed
        // packets, 26 bytes at mtu 20 giving 20 and 6.
        int packageCount = (data.length + mtu - 1) / mtu;
        // 超过 MTU 时按 MTU 拆分后逐个写入
        if (packageCount > 1) {
            int cachedCursor = 0;
            // The caller hears once: the first fragment failure, or success when every fragment
            // write has answered 0.
            final int[] unanswered = {packageCount};
            final BleWriteResponse fragmentResponse = new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    // With three chunks answering 0, 0, 0, the counter goes 3, 2, 1, 0 and the
                    // last reply reports success; if the second is nonzero, its code is reported
                    // and the counter zeroed so the third is ignored.
                    if (unanswered[0] > 0 && (code != Constants.REQUEST_SUCCESS || --unanswered[0] == 0)) {
                        unanswered[0] = 0;
                        bleWriteResponse.onResponse(code);
                    }
                }
            };
            for (int i = 0; i < packageCount; i++) {
                int size = Math.min((data.length - cachedCursor), mtu);
                byte[] temp = new byte[size];
                System.arraycopy(data, cachedCursor, temp, 0, size);
                cachedCursor += size;
                // Each chunk copies address, UUIDs and write type from the parent so it reaches
                // the same characteristic.
                CommandBean fragment = new CommandBean();
                fragment.data = temp;
                fragment.characteristicUUID = commandBean.characteristicUUID;
                fragment.macAddress = commandBean.macAddress;
                fragment.serviceUUID = commandBean.serviceUUID;
                fragment.type = commandBean.type;
                if (fragment.type == CommandBean.CommandType.WRITE_NO_RESPONSE) {
                    sendNoResponse(fragment, fragmentResponse);
                } else {
                    sendPdu(fragment, fragmentResponse);
                }

            }
        } else {
            if (commandBean.type == CommandBean.CommandType.WRITE_NO_RESPONSE) {
                sendNoResponse(commandBean, bleWriteResponse);
            } else {
                sendPdu(commandBean, bleWriteResponse);
            }
        }
    }


    public CommandBean createWriteCommand(String macAddress, byte[] data, CommandBean.CommandType commandType) {
        CommandBean commandBean = CommandBean.newInstance();
        commandBean.type = commandType;
        commandBean.serviceUUID = BleUuids.WRITE_SERVICE_UUID;
        commandBean.macAddress = macAddress;
        commandBean.characteristicUUID = BleUuids.WRITE_CHARACTERISTIC_UUID;
        commandBean.data = data;
        return commandBean;
    }

    /**
     * Matches createWriteCommand except for the no-response service and characteristic.
     */
    public CommandBean createNoResponseCommand(String macAddress, byte[] data, CommandBean.CommandType commandType) {
        CommandBean commandBean = CommandBean.newInstance();
        commandBean.type = commandType;
        commandBean.serviceUUID = BleUuids.NO_RESPONSE_SERVICE_UUID;
        commandBean.macAddress = macAddress;
        commandBean.characteristicUUID = BleUuids.NO_RESPONSE_CHARACTERISTIC_UUID;
        commandBean.data = data;
        return commandBean;
    }




}
