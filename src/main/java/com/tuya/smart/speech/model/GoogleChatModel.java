/*
 * Wraps Android's SpeechRecognizer as a chat model. The constructor creates the recognizer and
 * registers this class as its listener, startListening asks for free-form speech with partial
 * results, and the recognizer callbacks are turned into result codes for the handler through the
 * parent's resultSuccess and resultError.
 */
package com.tuya.smart.speech.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.speech.R;

import java.util.List;

import unnamed.AbstractChatModel;

/**
 * Listens through Android's SpeechRecognizer: posts 9210 once the recognizer is set up, the growing
 * text as 9215, the final text as 9212, a network failure as 9211 and any other failure as 9216.
 */
public class GoogleChatModel extends AbstractChatModel implements RecognitionListener {
    private SpeechRecognizer recognizer;

    public GoogleChatModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Set up in the constructor, so the recognizer exists before any start or stop call.
        initPlatform();
    }

    @Override
    public void initPlatform() {
        recognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        recognizer.setRecognitionListener(this);
        resultSuccess(9210, null);
    }

    @Override
    public int startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Partial results are what make onPartialResults fire, which gives the growing text.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
        return 0;
    }

    @Override
    public void stopListen() {
        recognizer.stopListening();
    }

    private void post(int what, Bundle results) {
        List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Takes the first candidate; a missing or empty list gives empty text.
        mCurMessageBean.setText(texts == null || texts.isEmpty() ? "" : texts.get(0));
        // The same bean object is posted each time, so the view keeps one line and updates it.
        resultSuccess(what, mCurMessageBean);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        post(9215, partialResults);
    }

    @Override
    public void onResults(Bundle results) {
        post(9212, results);
    }

    @Override
    public void onError(int error) {
        // Both network errors post 9211 with no bean; any other code posts 9216 with the code as
        // text and the not-recognized message.
        if (error == SpeechRecognizer.ERROR_NETWORK || error == SpeechRecognizer.ERROR_NETWORK_TIMEOUT) {
            resultSuccess(9211, null);
        } else {
            resultError(9216, String.valueOf(error), mContext.getString(R.string.speech_not_recognized));
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onDestroy() {
        // The recognizer is destroyed before the parent cleans up.
        recognizer.destroy();
        super.onDestroy();
    }
}
