package unnamed;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes of the current home as last loaded from the cloud, in the cloud's order.
 */
public class SceneCache {
    private static final List<SmartSceneBean> SCENES = new ArrayList<>();

    public static synchronized List<SmartSceneBean> get() {
        // A copy, so callers may change the list without touching the cache; put copies in as
        // well.
        return new ArrayList<>(SCENES);
    }

    public static synchronized void put(List<SmartSceneBean> scenes) {
        SCENES.clear();
        SCENES.addAll(scenes);
    }

    public static synchronized void clear() {
        SCENES.clear();
    }
}
