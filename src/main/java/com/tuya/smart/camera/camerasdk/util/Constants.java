/*
 * Switches the talk's audio route through AudioManager. Each switch first puts the audio mode into
 * in-communication, then sets the speakerphone and Bluetooth SCO flags for its route.
 */
package com.tuya.smart.camera.camerasdk.util;

import android.content.Context;
import android.media.AudioManager;

/** The camera SDK's audio routing for the talk: the loudspeaker, the wired headset or a Bluetooth headset. */
public class Constants {
    private static AudioManager audio(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // All three route changes go through here, so the mode is always set before any flag is
        // touched.
        manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        return manager;
    }

    public static void changeToSpeaker(Context context) {
        AudioManager manager = audio(context);
        manager.stopBluetoothSco();
        manager.setBluetoothScoOn(false);
        manager.setSpeakerphoneOn(true);
    }

    public static void changeToReceiver(Context context) {
        AudioManager manager = audio(context);
        manager.setBluetoothScoOn(false);
        manager.setSpeakerphoneOn(false);
    }

    public static void changeToHeadset(Context context) {
        AudioManager manager = audio(context);
        manager.setSpeakerphoneOn(false);
        // The speakerphone is turned off first, and SCO is started before it is marked on, so the
        // audio goes out to the Bluetooth headset.
        manager.startBluetoothSco();
        manager.setBluetoothScoOn(true);
    }
}
