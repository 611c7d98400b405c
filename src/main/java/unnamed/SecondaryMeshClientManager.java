/*
 * Starts and stops the SDK's SIG mesh client for the current home's first SIG mesh, and remembers
 * that mesh in sigMeshBean. startClient does nothing unless the BLE-mesh resource flag is on and
 * the home lists a SIG mesh. destroyMesh releases the remembered mesh and clears the field, so a
 * second call does nothing.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.bluemesh.R;
import com.tuyasmart.stencil.app.GlobalConfig;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.List;

/** The current home's SIG mesh beside its mesh (MeshClientManager): its client started and destroyed with it. */
public class SecondaryMeshClientManager {
    private static final SecondaryMeshClientManager INSTANCE = new SecondaryMeshClientManager();
    private SigMeshBean sigMeshBean;

    public static SecondaryMeshClientManager getInstance() {
        return INSTANCE;
    }

    public void startClient() {
        if (!TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support)) {
            return;
        }
        HomeBean home = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).getHomeBean();
        List<SigMeshBean> sigMeshes = home == null ? null : home.getSigMeshList();
        if (sigMeshes == null || sigMeshes.isEmpty()) {
            return;
        }
        // A different mesh id means the old mesh is destroyed before the field is overwritten.
        // With the same id, the mesh is initialised and started again without a destroy.
        if (sigMeshBean != null && !sigMeshBean.getMeshId().equals(sigMeshes.get(0).getMeshId())) {
            destroyMesh();
        }
        sigMeshBean = sigMeshes.get(0);
        TuyaHomeSdk.getTuyaSigMeshClient().initMesh(sigMeshBean.getMeshId(), GlobalConfig.DEBUG);
        TuyaHomeSdk.getTuyaSigMeshClient().startClient(sigMeshBean, 120 * 1000);
    }

    public void destroyMesh() {
        if (sigMeshBean != null) {
            TuyaHomeSdk.getTuyaSigMeshClient().destroyMesh(sigMeshBean.getMeshId());
            sigMeshBean = null;
        }
    }
}
