/*
 * Reads the whole file into memory, Base64-encodes it and passes it with the name to
 * PersonalBusiness.uploadAvatar. The outcome is reported through resultSuccess or resultError. A
 * read failure and a cloud failure share code 10000 and are told apart by the error code:
 * FILE_ERROR for the former, the response's own code for the latter.
 */
package com.tuyasmart.stencil.global.model;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import unnamed.PersonalBusiness;

/**
 * Uploads an avatar image to the cloud: 20001 with the avatar's URL, or 10000 on failure.
 */
public class AvatarUploadModel extends BaseModel {
    /**
     * One business object per model, so onDestroy can release it.
     */
    private final PersonalBusiness business = new PersonalBusiness();

    public AvatarUploadModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void upload(String name, File file) {
        String data;
        try {
            // NO_WRAP keeps the encoded image on a single line with no line breaks.
            data = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            // A read failure returns here, before any network call is made.
            resultError(10000, "FILE_ERROR", e.getMessage());
            return;
        }
        business.uploadAvatar(name, data, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                resultError(10000, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // The success value is the "url" field of the response JSON.
                resultSuccess(20001, result.getString("url"));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
