package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;

/**
 * Posts the app's events on the SDK's event bus.
 */
public class EventSender {
    public static void personalInfoChanged() {
        TuyaSdk.getEventBus().post(new PersonalInfoEventModel());
    }
}
