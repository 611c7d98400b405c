package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;
import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

/** Posts the app's events on the SDK's event bus. */
public class EventSender {
    /** Posts an event on the SDK's event bus. */
    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /** Asks the earlier pages of a flow to close (PageCloseEvent). */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }

    /** Asks the pages to reload after an edit (UIUpdateEvent, type 909: the edit pages' request code). */
    public static void sendUIUpdateRequest() {
        // Subscribers tell this event apart by getTpye() returning 909.
        TuyaSdk.getEventBus().post(new UIUpdateEventModel(909));
    }

    /** Tells the scene list that the scenes changed (SceneListModifyEvent). */
    public static void sendUpdateSceneList(Object data) {
        TuyaSdk.getEventBus().post(new SceneListModifyEventModel());
    }

    /** Tells the pages that the user's profile (nick name, avatar) changed. */
    public static void personalInfoChanged() {
        TuyaSdk.getEventBus().post(new PersonalInfoEventModel());
    }
}
