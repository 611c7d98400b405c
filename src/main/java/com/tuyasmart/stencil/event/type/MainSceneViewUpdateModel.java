package com.tuyasmart.stencil.event.type;

/**
 * Event to the scene tab's page: type 1000 means the home has no scene.
 */
public class MainSceneViewUpdateModel {
    /**
     * 1000 is the only type given a meaning here; any int is accepted.
     */
    private final int type;

    public MainSceneViewUpdateModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
