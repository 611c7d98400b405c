/*
 * Part of the home SDK stand-in: the activator manager. A token comes from the cloud; an activator
 * hands it to the devices that wait near the phone (the cloud stand-in's "unpaired" devices of the
 * activator's kind), and each of them activates itself with the cloud, as a device that heard the
 * token would. The gateway searcher lists the gateways that wait on the LAN.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.sdk.api.IGwSearchListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;
import com.tuya.smart.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.hardware.bean.HgwBean;

public class TuyaActivatorManager implements ITuyaDeviceActivator {
    public void getActivatorToken(final ITuyaActivatorCreateToken callback) {
        HomeCloud.API.call("tuya.m.device.token.create", JSONObject.class,
                result -> callback.onSuccess(result.getString("token")), callback::onFailure);
    }

    /** Wi-Fi devices that hear the token from the home's online Wi-Fi devices. */
    public ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return new Activator("wifi", builder);
    }

    /** Devices that hear the token from the home's online gateways. */
    public ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return new Activator("router", builder);
    }

    /** The LAN gateways named by the builder's devIds. */
    public ITuyaActivator newGwActivator(TuyaAutoConfigActivatorBuilder builder) {
        return new Activator("lanGateway", builder);
    }

    public ITuyaGwSearcher newGwSearcher(final IGwSearchListener listener) {
        return new ITuyaGwSearcher() {
            private boolean stopped;

            @Override
            public void startSearch() {
                stopped = false;
                HomeCloud.API.call("stub.lan.devices", JSONArray.class, found -> {
                    for (int i = 0; i < found.size() && !stopped; i++) {
                        HgwBean hgwBean = new HgwBean();
                        hgwBean.setGwId(found.getJSONObject(i).getString("devId"));
                        hgwBean.setProductKey(found.getJSONObject(i).getString("productId"));
                        listener.onDevFound(hgwBean);
                    }
                    if (!stopped) {
                        listener.onSearchFinish();
                    }
                }, null, "kind", "lanGateway");
            }

            @Override
            public void stopSearch() {
                stopped = true;
            }
        };
    }

    private static class Activator implements ITuyaActivator {
        private final String kind;
        private final TuyaAutoConfigActivatorBuilder builder;
        private boolean stopped;

        Activator(String kind, TuyaAutoConfigActivatorBuilder builder) {
            this.kind = kind;
            this.builder = builder;
        }

        @Override
        public void start() {
            stopped = false;
            HomeCloud.API.call("stub.lan.devices", JSONArray.class, found -> {
                for (int i = 0; i < found.size() && !stopped; i++) {
                    String devId = found.getJSONObject(i).getString("devId");
                    if (!"lanGateway".equals(kind) || builder.getDevIds().contains(devId)) {
                        activate(devId);
                    }
                }
            }, this::onError, "kind", kind);
        }

        private void activate(String devId) {
            HomeCloud.API.call("tuya.m.device.active", DeviceBean.class, device -> {
                if (!stopped) {
                    builder.getListener().onActiveSuccess(device);
                }
            }, this::onError, "token", builder.getToken(), "devId", devId);
        }

        private void onError(String code, String error) {
            if (!stopped) {
                builder.getListener().onError(code, error);
            }
        }

        @Override
        public void stop() {
            stopped = true;
        }
    }
}
