package com.tuyasmart.stencil.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Builds the Messages that models and presenters hand their handlers.
 */
public class MessageUtil {
    public static Message getMessage(int what) {
        // Message.obtain() hands out pooled messages, so a message must not be touched after it is
        // sent.
        return Message.obtain(null, what);
    }

    public static Message getMessage(int what, int arg1) {
        // arg2 is always 0.
        return Message.obtain(null, what, arg1, 0);
    }

    public static Message getMessage(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        return Message.obtain(null, what, arg1, 0, obj);
    }

    /** A failed call: obj is a Result with the error code and message. */
    public static Message getCallFailMessage(int what, String errorCode, String error) {
        // what picks the handler's branch; obj carries the Result.
        return Message.obtain(null, what, new Result(errorCode, error));
    }
}
