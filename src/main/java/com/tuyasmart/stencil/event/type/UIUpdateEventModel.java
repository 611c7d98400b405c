package com.tuyasmart.stencil.event.type;

/** The event that asks the pages to reload; the type says what changed. */
public class UIUpdateEventModel {
    private final int type;

    public UIUpdateEventModel(int type) {
        this.type = type;
    }

    /**
     * Returns type; 909 comes from sendUIUpdateRequest() in EventSender.
     */
    public int getTpye() {
        return type;
    }
}
