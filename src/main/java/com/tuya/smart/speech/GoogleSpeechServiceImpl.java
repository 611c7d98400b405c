/*
 * Reports whether the device offers Android speech recognition, and hands out a GoogleChatModel
 * bound to the given activity and handler.
 */
package com.tuya.smart.speech;

import android.app.Activity;
import android.content.Context;
import android.speech.SpeechRecognizer;
import android.support.v4.app.LoaderManager;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.speech.model.GoogleChatModel;
import com.tuya.smart.speech.model.IChatModel;

/** The registered Google speech service: Android's own speech recognizer. */
public class GoogleSpeechServiceImpl extends AbsGoogleSpeechService {
    @Override
    public boolean isSupportGoogleService(Context context) {
        return SpeechRecognizer.isRecognitionAvailable(context);
    }

    @Override
    public IChatModel getSpeechModel(Activity activity, SafeHandler handler, LoaderManager loaderManager) {
        // Each call builds a new model, which creates its own recognizer at once and posts 9210 to
        // the handler.
        return new GoogleChatModel(activity, handler);
    }
}
