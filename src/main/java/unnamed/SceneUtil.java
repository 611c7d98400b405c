package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * Scene helpers: the current home, what this app can edit and what goes to a device directly.
 */
public class SceneUtil {
    /** The current home's id, 0 when there is none. */
    public static long getCurrentHomeId() {
        AbsFamilyService service = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        // Without a registered family service the id is 0, the same value as having no current
        // home.
        return service == null ? 0 : service.getCurrentHomeId();
    }

    /** The editor handles device dp conditions (entity type 1) only. */
    public static boolean hasUnsupportedCondition(List<SceneCondition> conditions) {
        // A null list counts as having no unsupported condition, as does an empty one.
        if (conditions != null) {
            for (SceneCondition condition : conditions) {
                if (condition.getEntityType() != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A dp action can be sent to its device directly. */
    public static boolean supportsLocalExecution(SceneTask task) {
        // The action needs the dpIssue executor and a non-empty executor property, or there is
        // nothing to send.
        return "dpIssue".equals(task.getActionExecutor()) && task.getExecutorProperty() != null
                && !task.getExecutorProperty().isEmpty();
    }
}
