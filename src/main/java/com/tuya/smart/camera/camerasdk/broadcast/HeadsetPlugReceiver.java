/*
 * Switches audio routing when a wired headset is plugged or unplugged, when a Bluetooth headset
 * connects or disconnects, and when audio is about to become noisy, using static helpers in
 * Constants that take the application context from AppContextHolder. onReceive first caches the
 * AudioManager and then dispatches on the intent action. Bluetooth states go on to
 * updateBluetoothIndication, which relies on that cached field.
 */
package com.tuya.smart.camera.camerasdk.broadcast;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.util.Constants;

import unnamed.AppContextHolder;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetPlugReceiver";
    /**
     * Set again on every onReceive; updateBluetoothIndication returns without routing while it is
     * null.
     */
    private AudioManager audioManager;

    public HeadsetPlugReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // For ACTION_HEADSET_PLUG, 0 means unplugged and 1 means plugged. A missing extra
            // defaults to 0 and so routes to the speaker, and any other value changes nothing.
            int state = intent.getIntExtra("state", 0);
            if (state == 0) {
                Constants.changeToSpeaker(AppContextHolder.getContext());
            } else if (state == 1) {
                Constants.changeToReceiver(AppContextHolder.getContext());
            }
        } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // A missing extra defaults to disconnected, which routes to the speaker.
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
            updateBluetoothIndication(state);
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {//耳机移除
            Constants.changeToSpeaker(AppContextHolder.getContext());
        }
    }

    /**
     * Only STATE_CONNECTED selects the headset route. Every other state, including the audio-level
     * states and unknown values, falls through to the speaker.
     */
    public void updateBluetoothIndication(int bluetoothHeadsetState) {
        switch (bluetoothHeadsetState) {
            case BluetoothHeadset.STATE_CONNECTED:
                L.i(TAG, "BluetoothProfile.STATE_CONNECTED");
                if (audioManager == null) return;
                Constants.changeToHeadset(AppContextHolder.getContext());
                break;
            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
            case BluetoothHeadset.STATE_CONNECTING:
            case BluetoothHeadset.STATE_DISCONNECTED:
            default:
                if (audioManager == null) return;
                Constants.changeToSpeaker(AppContextHolder.getContext());
                break;
        }
    }
}
