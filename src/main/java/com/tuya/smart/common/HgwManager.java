/*
 * Contract for managing HgwBean entries keyed by a gateway id. The manager is initialised and
 * released with a Context and keeps entries that can be added, updated, looked up, listed and
 * removed. It sends messages, simple ConfigRequest messages or raw bytes to a gateway, reporting
 * each outcome to an IResultCallback. Listeners and a KeyValueStore are supplied through setters.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface HgwManager {

    void init(Context context);

    void addHgw(HgwBean hgwBean);

    void setRawDataListener(RawDataListener listener);

    void addHgwListListener(HgwListListener listener);

    void setKeyValueStore(KeyValueStore keyValueStore);

    void setHgwStatusListener(HgwStatusListener hgwStatusListener);

    void sendMessage(MessageBean messageBean,IResultCallback callback);

    void sendSimpleMessage(ConfigRequest messageBean, IResultCallback callback);

    void disconnect(String gwId);

    void sendRawData(String gwId, int dpid, byte[] data, IResultCallback callback);

    void updateHgw(String gwId, HgwBean hgwBean);

    HgwBean getHgw(String gwId);

    void release(Context context);

    void removeHgwListListener(HgwListListener listener);

    List<HgwBean> getAllHgw();

    void removeHgw(String gwId);
}
