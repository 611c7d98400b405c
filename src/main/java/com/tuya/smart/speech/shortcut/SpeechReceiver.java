package com.tuya.smart.speech.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.speech.R;

/** Told by the launcher that the voice shortcut is pinned. */
public class SpeechReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only confirms the pin with a toast. The intent is not read.
        Toast.makeText(context, R.string.speech_desktop_added, Toast.LENGTH_SHORT).show();
    }
}
