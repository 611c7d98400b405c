package com.tuya.smart.speech;

import android.app.Activity;
import android.support.v4.app.LoaderManager;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.speech.model.IChatModel;

/**
 * The speech service over the iFlytek engine, found in the service registry by this class's name.
 * The engine is not part of this app, so nothing registers one.
 */
public abstract class AbsFlytekSpeechService {
    /** A chat model that posts its results to the handler. */
    public abstract IChatModel getSpeechModel(Activity activity, SafeHandler handler, LoaderManager loaderManager);
}
