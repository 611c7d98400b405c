/*
 * Static entry points to the mesh module. getViewManager looks up BlueMeshService and returns its
 * view manager for the activity, or null when the service is not found. stopSearch forwards to
 * BlueMeshScanHelper.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;

public class BlueMeshManager {

    public static IBlueMeshViewManager getViewManager(Activity activity) {
        BlueMeshService service = (BlueMeshService) AppContextHolder.getInstance().findService(BlueMeshService.class.getName());
        if (service != null) {
            return service.getBlueMeshViewManager(activity);
        }
        return null;
    }

    public static void stopSearch() {
        BlueMeshScanHelper.stopMeshSearch();
    }
}
