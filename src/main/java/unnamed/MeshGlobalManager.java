/*
 * Ties the mesh clients to changes of family (home). As a family-shift and family-detail observer,
 * it destroys both the main and the secondary mesh on a shift. It starts both clients again
 * whenever home details arrive, from cache or from the cloud. It also adds and removes a
 * cross-activity lifecycle observer on the application. The family service is looked up when the
 * singleton is built and can be fetched again with refreshFamilyService.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class MeshGlobalManager implements OnFamilyChangeObserver, OnFamilyDetailExObserver {

    private AbsFamilyService familyService;
    private MeshCrossActivityLifecycleObserver lifecycleObserver = new MeshCrossActivityLifecycleObserver();

    public MeshGlobalManager() {
        // While this is null, registerObservers and unregisterObservers do nothing.
        familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());

    }

    static class SingletonHolder {
        private static MeshGlobalManager instance = new MeshGlobalManager();
    }

    public static MeshGlobalManager getInstance() {
        return MeshGlobalManager.SingletonHolder.instance;
    }

    public void refreshFamilyService() {
        // Observers stay on the service they were registered with. After a refresh,
        // unregisterObservers acts on the new service, not the old one.
        familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
    }

    @Override
    public void onFamilyShift(long oldFamilyId, String newFamilyName) {
        L.d("MeshGlobalManager", "home 切换  familyId :" + oldFamilyId);
        // For MeshClientManager, destroyMesh clears the bound bean. The startClient that follows a
        // home-detail event then looks up the new home's mesh.
        MeshClientManager.getInstance().destroyMesh();
        SecondaryMeshClientManager.getInstance().destroyMesh();
    }

    @Override
    public void onHomeDetailFromCache(HomeBean homeBean) {
        L.d("MeshGlobalManager", "home 切换1  familyId :" + homeBean.getHomeId());
        // MeshClientManager.startClient returns early if the home bean or its mesh list is not
        // available yet.
        MeshClientManager.getInstance().startClient();
        SecondaryMeshClientManager.getInstance().startClient();
    }

    @Override
    public void onHomeDetailFromCloud(HomeBean homeBean) {
        L.d("MeshGlobalManager", "home 切换2  familyId :" + homeBean.getHomeId());
        MeshClientManager.getInstance().startClient();
        SecondaryMeshClientManager.getInstance().startClient();
    }

    public void registerObservers() {
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(this);
            familyService.registerFamilyDetailObserver(this);
        }
    }

    public void unregisterObservers() {
        if (familyService != null) {
            // The shift observer is removed through unRegisterFamilyShiftObserver and the detail
            // observer through unregisterFamilyDetailObserver, which differ in case.
            familyService.unRegisterFamilyShiftObserver(this);
            familyService.unregisterFamilyDetailObserver(this);
        }
    }

    public void registerActivityCallbacks() {
        // The lifecycle observer is one instance created with this manager, so the unregister call
        // removes the same object.
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(lifecycleObserver);
    }

    public void unregisterActivityCallbacks() {
        AppContextHolder.getApplication().unregisterActivityLifecycleCallbacks(lifecycleObserver);
    }
}
