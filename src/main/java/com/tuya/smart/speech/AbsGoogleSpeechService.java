package com.tuya.smart.speech;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.speech.model.IChatModel;

/**
 * The speech service over Google's recognizer, found in the service registry by this class's name.
 */
public abstract class AbsGoogleSpeechService {
    /** Whether this device has the recognizer. */
    public abstract boolean isSupportGoogleService(Context context);

    /** A chat model that posts its results to the handler. */
    public abstract IChatModel getSpeechModel(Activity activity, SafeHandler handler, LoaderManager loaderManager);
}
