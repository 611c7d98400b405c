/*
 * Keeps one process-wide link to the current home's BLE mesh and routes mesh events to per-device
 * listeners. initMesh binds a mesh bean, creates its device object and attaches meshDevListener.
 * startClient picks the home's first mesh when none is bound and starts the SDK mesh client one
 * second later. destroyMesh undoes the binding and stops the client. Callers add one IDevListener
 * per device id. Data-point, info and removal events go to the listener for that id. Status
 * changes of a mesh-Wi-Fi device go to every listener.
 */
package unnamed;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.app.GlobalConfig;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshClientManager {

    /**
     * Non-null only between a successful initMesh and the next destroyMesh; startClient uses it to
     * decide whether to look up a mesh again.
     */
    private BlueMeshBean blueMeshBean;

    private ITuyaBlueMeshDevice meshDevice;

    /**
     * Holds one listener per device id; adding another for the same id replaces the first.
     */
    private Map<String, IDevListener> devListeners = new HashMap<>();

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the singleton; it is
     * used only to delay the client start.
     */
    private Handler handler = new Handler();

    private IMeshDevListener meshDevListener = new IMeshDevListener() {

        @Override
        public void onDpUpdate(String meshId, String dps, boolean allUpdate) {
            // meshDevice is set along with blueMeshBean in initMesh and is never cleared, so it
            // may still point to an instance destroyed by destroyMesh.
            if (blueMeshBean != null) {
                // The callback's node id is mapped to its sub-device bean so the update can be
                // routed by device id.
                DeviceBean subDevBean = meshDevice.getMeshSubDevBeanByNodeId(meshId);
                if (subDevBean != null) {
                    IDevListener devListener = devListeners.get(subDevBean.getDevId());
                    if (devListener != null) {
                        devListener.onDpUpdate(subDevBean.getDevId(), dps);
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(List<String> onLine, List<String> offLine, String node) {
            if (onLine != null) {
                L.d("MeshClientManager", "onStatusChanged  onLine:" + onLine.toString());
            }
            if (offLine != null) {
                L.d("MeshClientManager", "onStatusChanged  offline:" + offLine.toString());
            }
            if (onLine != null) {
                for (String meshId : onLine) {
                    DeviceBean subDevBean = meshDevice.getMeshSubDevBeanByNodeId(meshId);
                    if (subDevBean != null) {
                        // The online flag passed on is read from the bean, not inferred from which
                        // list the node came in.
                        notifyStatus(subDevBean, subDevBean.getIsOnline());
                    }
                }
            }

            if (offLine != null) {
                for (String meshId : offLine) {
                    DeviceBean subDevBean = meshDevice.getMeshSubDevBeanByNodeId(meshId);
                    if (subDevBean != null) {
                        notifyStatus(subDevBean, subDevBean.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String node, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d("MeshClientManager", "onDevInfoUpdate:" + devId);
            // Info updates and removals already carry a device id, so they go straight to that
            // id's listener with no node lookup.
            IDevListener devListener = devListeners.get(devId);
            if (devListener != null) {
                devListener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d("MeshClientManager", "onRemoved:" + devId);
            IDevListener devListener = devListeners.get(devId);
            if (devListener != null) {
                devListener.onRemoved(devId);
            }
        }

        @Override
        public void onRawDataUpdate(byte[] rawData) {
        }
    };

    public MeshClientManager() {

    }

    /**
     * The holder class is loaded on the first getInstance call, so JVM class initialisation builds
     * the instance lazily and exactly once.
     */
    static class SingletonHolder {
        private static MeshClientManager instance = new MeshClientManager();
    }

    public static MeshClientManager getInstance() {
        return MeshClientManager.SingletonHolder.instance;
    }

    /**
     * 通知设备在线状态
     *
     * @param deviceBean 子设备
     * @param isOnline   在线状态
     */
    private void notifyStatus(DeviceBean deviceBean, boolean isOnline) {
        // A mesh-Wi-Fi device's status is sent to every registered listener, each getting that
        // device's id; any other device reaches only its own listener.
        if (deviceBean.isBleMeshWifi()) {
            for (IDevListener devListener : devListeners.values()) {
                if (devListener != null) {
                    devListener.onStatusChanged(deviceBean.getDevId(), isOnline);
                }
            }
        } else {
            IDevListener devListener = devListeners.get(deviceBean.getDevId());
            if (devListener != null) {
                devListener.onStatusChanged(deviceBean.getDevId(), isOnline);
            }
        }

    }

    public void startClient() {
        L.e("MeshClientManager", "startClient");
        // This resource flag switches mesh support off for the whole app, and then nothing is
        // started.
        if (!TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support)) {
            L.e("MeshClientManager", "mesh not support");
            return;
        }
        // Both Bluetooth permissions must be granted; if not, only an error is logged.
        if (PermissionHelper.hasPermission(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN) && PermissionHelper.hasPermission(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH)) {
            //初始化
            BlueMeshBean meshBeanTmp = null;
            if (blueMeshBean == null) {
                // A home id of 0 skips the lookup, so meshBeanTmp stays null and the method
                // returns below.
                if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
                    ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                    if (iTuyaHome.getHomeBean() == null) {
                        return;
                    }
                    List<BlueMeshBean> blueMeshBeans = iTuyaHome.getHomeBean().getMeshList();

                    if (blueMeshBeans != null && !blueMeshBeans.isEmpty()) {
                        // Only the home's first mesh is used; any other meshes are left alone.
                        meshBeanTmp = blueMeshBeans.get(0);
                    }
                }
                if (meshBeanTmp == null) {
                    L.e("MeshClientManager", "blueMeshBean is null");
                    return;
                }
                // initMesh ignores a bean with an empty meshId; blueMeshBean then stays null and
                // the next line would throw.
                initMesh(meshBeanTmp);
            }

            // The client is started only if the SDK's data holds at least one device for this
            // mesh.
            List<DeviceBean> meshDevices = TuyaHomeSdk.getDataInstance().getMeshDeviceList(blueMeshBean.getMeshId());
            if (meshDevices != null && !meshDevices.isEmpty()) {
                // Each call posts its own Runnable and nothing cancels an earlier post, so two
                // calls within a second start the client twice. blueMeshBean is read when the
                // Runnable runs, not when it is posted.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument is 120 * 1000 = 120000.
                        TuyaHomeSdk.getTuyaBlueMeshClient().startClient(blueMeshBean, 120 * 1000);
                    }
                }, 1000);
            }


        } else {
            L.e("MeshClientManager", "权限未定义");
        }
    }

    public void stopClient() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    public void startSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch();
    }

    public void stopSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }

    public void initMesh(BlueMeshBean bean) {
        L.d("MeshClientManager", "initMesh");
        // Switching to a new bean while one is bound first tears the old one down. Passing null
        // keeps the current mesh.
        if (blueMeshBean != null && bean != null) {
            //如果已经存在，并且要切换的游离中，那么先摧毁
            destroyMesh();
        }
        if (null != bean && !TextUtils.isEmpty(bean.getMeshId())) {
            blueMeshBean = bean;
            meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(bean.getMeshId());
            // Attaching meshDevListener is what routes this mesh's device events into
            // devListeners.
            meshDevice.registerMeshDevListener(meshDevListener);
            TuyaHomeSdk.getTuyaBlueMeshClient().initMesh(blueMeshBean.getMeshId(), GlobalConfig.DEBUG);
        }
    }

    public void destroyMesh() {
        if (blueMeshBean != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().destroyMesh(blueMeshBean.getMeshId());
        }
        if (meshDevice != null) {
            // The listener is detached before onDestroy releases the device object.
            meshDevice.unRegisterMeshDevListener();
            meshDevice.onDestroy();
        }

        // Clearing the bean makes the next startClient look up the home's mesh again.
        blueMeshBean = null;
        // This runs even when no mesh was bound, so every call stops the SDK client.
        stopClient();
    }

    public void addDevListener(String devId, IDevListener devListener) {
        devListeners.put(devId, devListener);
    }

    public void removeDevListener(String devId, IDevListener devListener) {
        IDevListener devListenerTmp = devListeners.get(devId);
        // A listener is removed only if it equals the stored one, so an old caller cannot remove a
        // newer listener registered for the same id.
        if (devListenerTmp != null && devListener.equals(devListenerTmp)) {
            devListeners.remove(devId);
        }
    }

    public void queryOnlineStatus() {
        // A connected client gets a local online-status query, and its callback results are
        // ignored. In any other state, startClient is called instead.
        if (TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (meshDevice != null) {
                meshDevice.queryAllOnLineStatusByLocal(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        } else {
            startClient();
        }
    }
}
