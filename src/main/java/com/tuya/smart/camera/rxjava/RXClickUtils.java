package com.tuya.smart.camera.rxjava;

import android.view.View;

/** Binds a view's clicks to a callback; a null callback unbinds them. */
public class RXClickUtils {
    public interface IRxCallback {
        void rxOnClick(View view);
    }

    public static void clickView(View view, final IRxCallback callback) {
        // A null callback clears any listener set earlier rather than leaving it in place.
        if (callback == null) {
            view.setOnClickListener(null);
            return;
        }
        // Each call replaces the view's listener, and every tap reaches the callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.rxOnClick(v);
            }
        });
    }
}
