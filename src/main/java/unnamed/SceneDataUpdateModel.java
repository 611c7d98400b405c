package unnamed;

/**
 * Event: one scene saved (type 1, data the scene) or deleted (type 2).
 */
public class SceneDataUpdateModel {
    private final Object data;
    private final int type;

    /**
     * type is not checked here; SceneListModel.applyChange re-adds only type 1.
     */
    public SceneDataUpdateModel(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
