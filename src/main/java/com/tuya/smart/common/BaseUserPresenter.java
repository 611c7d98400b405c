package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Base of the user models: holds the user API that the subclass creates.
 */
public abstract class BaseUserPresenter extends BaseModel {
    /**
     * Null until the subclass assigns it.
     */
    protected UserBusinessApi api;

    public BaseUserPresenter(Context context, SafeHandler handler) {
        super(context, handler);
    }
}
