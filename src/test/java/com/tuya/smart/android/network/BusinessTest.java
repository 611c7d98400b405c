/*
 * Sends a request for an API the cloud server does not have and checks that it reaches onFailure,
 * with the API name and the server's error code joined as "name:code".
 */
package com.tuya.smart.android.network;

import static org.junit.Assert.assertEquals;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudRule;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    @Rule
    public CloudRule rule = new CloudRule();

    @Test
    public void aFailedCallReachesOnFailureWithTheCloudsErrorCode() throws Exception {
        // Null means no answer yet; await polls for the first callback to set it.
        final AtomicReference<String> failure = new AtomicReference<>();
        new Business().asyncRequest(new ApiParams("tuya.m.no.such.api", "1.0"), Object.class,
                new Business.ResultListener<Object>() {
                    public void onFailure(BusinessResponse response, Object result, String apiName) {
                        failure.set(apiName + ":" + response.getErrorCode());
                    }

                    public void onSuccess(BusinessResponse response, Object result, String apiName) {
                        // A success is recorded as "success", so the wrong path fails the
                        // assertEquals at once instead of timing out.
                        failure.set("success");
                    }
                });
        CloudRule.await(() -> failure.get() != null);
        assertEquals("tuya.m.no.such.api:API_NOT_FOUND", failure.get());
    }
}
