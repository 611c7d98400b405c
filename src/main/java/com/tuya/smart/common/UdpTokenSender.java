package com.tuya.smart.common;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the pairing token to LAN devices (a "token" message through the config service's gateway
 * manager). When every device has answered, the handler gets message 7 with the ids that took it,
 * or 6 when none did.
 */
public class UdpTokenSender {
    private final Handler handler;
    private volatile boolean destroyed;

    /**
     * context is not kept.
     */
    public UdpTokenSender(Context context, Handler handler) {
        this.handler = handler;
    }

    public void sendToken(List<String> ids, String token) {
        final ArrayList<String> taken = new ArrayList<>();
        // Replies still due, kept in an array so the callbacks can count it down.
        final int[] waiting = {ids.size()};
        for (final String id : ids) {
            MessageBean message = new MessageBean().setAction("token").setTag(id).setPayload(token);
            ServiceLocator.getService(ConfigService.class).getManager().sendMessage(message, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // A failed send still counts as an answer, only without its id.
                    done(null);
                }

                @Override
                public void onSuccess() {
                    done(id);
                }

                private void done(String id) {
                    if (id != null) {
                        taken.add(id);
                    }
                    // Only the last answer sends the result, and nothing is sent after onDestroy.
                    // With an empty id list no callback runs, so the handler never hears anything.
                    if (--waiting[0] == 0 && !destroyed) {
                        handler.sendMessage(taken.isEmpty() ? handler.obtainMessage(6)
                                : handler.obtainMessage(7, new Result(taken)));
                    }
                }
            });
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
