/*
 * Runs a scene list screen: it asks the model to load, run, toggle and clear scenes, and the
 * model's results come back as handler messages in handleMessage, which turns them into view
 * calls, toasts and a scene-list broadcast. Reloads are triggered by the scene SDK update
 * listener, family-shift and device callbacks, and event-bus events, and all of them call
 * model.loadScenes, mostly through refreshScenes. Running a scene splits its actions into hidden
 * virtual tasks, locally published Zigbee tasks and the rest, which are sent through the model.
 * Edit, add, sort and execute screens are started from the held activity, mostly after an admin
 * check on the current home. onDestroy undoes each registration made in the constructor.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.FragmentUpdateDataEvent;
import com.tuya.smart.scene.base.event.SceneListUpdateEvent;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.imagetext.ImageTextView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.SceneListModifyEvent;
import com.tuyasmart.stencil.event.SceneRefreshEvent;
import com.tuyasmart.stencil.event.UIUpdateEvent;
import com.tuyasmart.stencil.event.type.MainSceneViewUpdateModel;
import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;
import com.tuyasmart.stencil.event.type.SceneRefreshModel;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 场景列表的Presenter：加载、执行、编辑与排序场景
 */
public class SceneListPresenter extends BasePresenter
        implements FragmentUpdateDataEvent, SceneListUpdateEvent, SceneListModifyEvent,
        SceneRefreshEvent, UIUpdateEvent {
    /**
     * Built in the constructor with the presenter's mHandler, so results the model posts there are
     * read back in handleMessage.
     */
    protected ISceneListModel model;
    protected ISceneListView view;
    /**
     * Looked up from AppContextHolder and possibly null; each use below checks for null first.
     */
    private StatService statService;
    private AbsFamilyService familyService;
    private AbsDeviceService deviceService;

    // 默认背景图片列表
    public static ArrayList<String> defaultBgs = new ArrayList<String>();

    /**
     * Static, so calling setAutoRefresh on one presenter also changes refresh behaviour for every
     * other instance; only smartUpdateListener reads it.
     */
    private static boolean autoRefresh = true;

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }


    /**
     * Registered only for Fragment views; while autoRefresh is false, SDK update notices are
     * dropped rather than deferred.
     */
    private ISmartUpdateListener smartUpdateListener = new ISmartUpdateListener() {
        @Override
        public void onSmartUpdateListener() {
            if (autoRefresh)
                refreshScenes();
        }
    };


    /**
     * 注册更新回调与事件监听
     *
     * @param view
     */
    public SceneListPresenter(Activity activity, ISceneListView view) {
        // The activity also goes to super, but this class keeps its own final copy for starting
        // screens and looking up strings.
        super(activity);
        this.activity = activity;
        // The model is created before the view is assigned, so it must not call back into the view
        // during construction.
        model = new SceneListModel(activity, mHandler);
        this.view = view;
        statService = (StatService) AppContextHolder.getInstance().findService(StatService.class.getName());
        familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        // Only Fragment views get SDK scene-update refreshes; other views rely on the events and
        // service callbacks registered below.
        if (this.view instanceof Fragment) {
            registerUpdateListener();
        }

        // Field initialisers run before this constructor body, so familyChangeObserver and
        // deviceServiceListener are already non-null here even though they are declared near the
        // end.
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyChangeObserver);
        }

        deviceService = (AbsDeviceService) AppContextHolder.getInstance().findService(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.registerDeviceServiceListener(deviceServiceListener);
        }


        // This makes the onEvent and onEventMainThread methods receive bus events; onDestroy
        // unregisters it.
        TuyaSmartSdk.getEventBus().register(this);
    }

    private void registerUpdateListener() {
        TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(smartUpdateListener);
    }

    /**
     * Used by every automatic trigger, so background reloads never show the loading indicator.
     */
    public void refreshScenes() {
        reloadScenes(false);
    }

    /**
     * 获取场景列表
     */
    public void reloadScenes(boolean showLoading) {
        // The load is started before loadStart is shown; the matching loadFinish arrives later in
        // handleMessage for codes 1239, 1234 and 1235.
        model.loadScenes();
        if (showLoading)
            view.loadStart();
    }

    private final Activity activity;

    /**
     * 处理模型返回的消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        Result res;
        switch (msg.what) {
            case 20005:
                // A null list is treated as empty. Each load replaces the shared static list.
                ArrayList<String> list = (ArrayList<String>) ((Result) msg.obj).getObj();
                if (list == null) {
                    list = new ArrayList<String>();
                }
                defaultBgs.clear();
                defaultBgs.addAll(list);
                break;
            // The failure payload is a string map, and only its "error" entry reaches the view; a
            // null map is ignored without notifying the view.
            case 20003:
                Map<String, String> data = (Map<String, String>) ((Result) msg.obj).getObj();
                if (data != null) {
                    String errorMsg = data.get("error");
                    view.updateFail(errorMsg);
                }
                break;

            // The model reports a removed scene as a SceneMenuBean, which the view drops from its
            // list.
            case 1239:
                view.removeScene((SceneMenuBean) msg.obj);
                view.loadFinish();
                break;

            case 1234:
                view.loadFinish();
                res = (Result) msg.obj;
                view.showToast(res.getError());
                break;

            // On success the local SceneCache is emptied before a scene-list update with a null
            // payload is sent through EventSender.
            case 1235:
                view.loadFinish();
                SceneCache.clear();
                EventSender.sendUpdateSceneList(null);
                break;
            case 1237:
                view.showToast(R.string.ty_smart_scene_start_succ);
                break;
            case 1238:
                res = (Result) msg.obj;
                view.showToast(res.getError());
                break;
            // Unknown codes are left to BasePresenter, while every code handled here returns true.
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * 场景列表变更后重新加载
     */
    @Override
    public void onEvent(SceneListModifyEventModel event) {
        // Calls the model directly instead of going through refreshScenes, but likewise leaves the
        // loading indicator untouched.
        model.loadScenes();
    }


    @Override
    public void onEvent(SceneRefreshModel event) {
        refreshScenes();
    }

    /**
     * isHome decides what happens when a scene has to be edited before it can run: home callers
     * open the manual editor, and any other caller sees the no-permission dialog.
     */
    public void runScene(final SmartSceneBean bean, boolean isHome) {
        int checkStatus = -1;

        // A scene with a code but no id is never run here; it is only opened for editing, and only
        // if the model still finds it. A scene with neither an id nor a code goes through the
        // status check below.
        if (TextUtils.isEmpty(bean.getId())) {
            // 没有id但有code的场景直接打开编辑
            if (!TextUtils.isEmpty(bean.getCode())) {
                SmartSceneBean scene = model.findScene(bean);
                if (scene != null) {
                    if (isHome)
                        openManualEdit(bean);
                    else
                        view.showNoPermissionDialog();

                }
                return;
            }
        }

        // Status from model.getRunStatus: 0 means runnable; 1 and 3 map to toasts; -1 and 2 open the editor;
        // any other value does nothing.
        int status = model.getRunStatus(bean);
        switch (status) {
            case 1:
                checkStatus = com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_offline;
                break;
            case -1:
            case 2:
                SmartSceneBean newBean = model.findScene(bean);
                if (newBean != null) {
                    if (isHome)
                        openManualEdit(bean);
                    else
                        view.showNoPermissionDialog();
                }
                checkStatus = -1;
                break;
            default:
                checkStatus = -1;
                break;
            case 3:
                checkStatus = com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_abnor;
                break;
            case 0:
                checkStatus = 0;
                break;
        }

        // Only status 0 runs the scene; every other value has already set a toast string or -1.
        if (checkStatus == 0) {
            SmartSceneBean exeBean = model.findScene(bean);
            // needExeActions keeps a copy of the full action list so that it can be put back on
            // bean after the removals below.
            List<SceneTask> actions = exeBean.getActions();
            List<SceneTask> needExeActions = new ArrayList<>();
            needExeActions.addAll(actions);
            List<SceneTask> virtualActions = new ArrayList<>();
            // Tasks with the appPushTrigger or mobileVoiceSend executor are taken out of both
            // exeBean and bean, so they are neither shown in the dialog nor sent for execution.
            for (SceneTask action : actions) {
                if (TextUtils.equals(action.getActionExecutor(), "appPushTrigger") ||
                        TextUtils.equals(action.getActionExecutor(), "mobileVoiceSend"))
                    virtualActions.add(action);
            }
            exeBean.getActions().removeAll(virtualActions);
            if (bean.getActions() != null) {
                bean.getActions().removeAll(virtualActions);
            }
            view.showExecuteDialog(exeBean);

            // 本地在线的zigbee子设备动作单独下发
            List<SceneTask> needRemoveList = new ArrayList<>();
            // A task whose device is not in the SDK data cache gets a null DeviceBean, so it
            // always stays on the model.executeScene path.
            for (SceneTask sceneTask : actions) {
                String devId = sceneTask.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline() && SceneUtil.supportsLocalExecution(sceneTask)) {
                    needRemoveList.add(sceneTask);
                }
            }
            // Local actions are removed first, so model.executeScene does not send them a second
            // time; model.executeScene is skipped when nothing remains.
            bean.getActions().removeAll(needRemoveList);
            model.publishLocally(needRemoveList);
            // 执行剩余动作
            if (!bean.getActions().isEmpty())
                model.executeScene(bean);
            // Worked case: bean holds A (appPushTrigger), L (a locally online Zigbee sub-device
            // task that SceneUtil.supportsLocalExecution accepts) and C (another task). The dialog
            // lists L and C, L goes to publishLocally, executeScene receives only C, and then
            // bean's actions are reset to A, L and C.
            bean.setActions(needExeActions);
        } else if (checkStatus != -1)
            view.showToast(checkStatus);
    }

    /**
     * Returns the model's list, not the static defaultBgs field that setDefaultBgs and
     * handleMessage fill.
     */
    public ArrayList<String> getDefaultBgs() {
        return model.getDefaultBgs();
    }

    /**
     * 设置默认背景图片列表
     *
     * @param bgs 默认背景图片列表
     */
    public void setDefaultBgs(ArrayList<String> bgs) {
        // Replaces the shared static reference, so later refills in handleMessage and the clear in
        // onDestroy act on this list object.
        defaultBgs = bgs;
    }

    public void clearScenes() {
        model.clearScenes();
    }

    /**
     * 打开添加手动场景界面
     */
    public void openAddManualScene() {
        Intent intent = ManualAddActivity.getAddManualSceneIntent(activity);
        // Passes the current contents of the shared background list to the add screen.
        intent.putExtra("defaultBg", defaultBgs);
        ActivityUtils.startActivity(activity, intent, 3, false);
    }

    /**
     * 打开编辑手动场景界面
     */
    public void editScene(SmartSceneBean bean, final ImageTextView tvTitle, TextView name, CardView ivLogo) {
        // This overload opens the manual editor with a shared-element transition; the scene
        // registered as the edit scene is the manager's copy, found by id, when one exists.
        if (bean == null) {
            return;
        }

        Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
        SmartSceneBean scene = SceneDataModelManager.getInstance().findScene(bean.getId());
        if (scene != null)
            SceneDataModelManager.getInstance().setEditScene(scene);
        intent.putExtra("imageUri", bean.getBackground());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the exit transition ends, the shared views are made visible again on this
            // activity.
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                    for (View sharedElement : sharedElements) {
                        sharedElement.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The transition names "scene_bg" and "title" pair the card and the title with views
            // on the edit screen; the result arrives under request code 909.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    new Pair<View, String>(ivLogo, "scene_bg"),
                    new Pair<View, String>(tvTitle, "title"));
            // start the new activity
            ActivityCompat.startActivityForResult(activity, intent, 909, optionsCompat.toBundle());
        } else
            ActivityUtils.startActivityForResult(activity, intent, 909, 3, false);
    }

    /**
     * 智能场景打开时过渡动画
     *
     * @param bean
     * @param tvTitle
     * @param ivLogo
     */
    public void openSmartEditWithTransition(SceneMenuBean bean, final ImageTextView tvTitle, final ImageView ivLogo, final CardView cdLogo, String background) {
        // Scenes the model cannot find are not opened, so a stale list item does nothing.
        if (model.findScene(bean) == null) {
            return;
        }
        Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
        SmartSceneBean scene = SceneDataModelManager.getInstance().findScene(bean.getId());
        if (scene != null)
            SceneDataModelManager.getInstance().setEditScene(scene);
        intent.putExtra("imageUri", background);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    new Pair<View, String>(cdLogo, "scene_bg"),
                    new Pair<View, String>(tvTitle, "title"));
            // start the new activity
            activity.startActivityForResult(intent, 909, optionsCompat.toBundle());
            // The exit callback is installed right after the start call, within the same method
            // invocation.
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                    for (View sharedElement : sharedElements) {
                        sharedElement.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
                    // When the shared transition starts, ivLogo is faded from alpha 0 to 1 over
                    // 500 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(ivLogo, "alpha", 0, 1).setDuration(500);
                    animator.start();
                }
            });
        } else
            ActivityUtils.startActivityForResult(activity, intent, 909, 3, false);
    }

    /**
     * 打开手动场景编辑
     *
     * @param bean
     */
    public void openManualEdit(SmartSceneBean bean) {
        // This opens the manual editor with no transition, using request code 909 like the other
        // edit paths.
        if (bean == null) {
            return;
        }
        Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
        SmartSceneBean scene = SceneDataModelManager.getInstance().findScene(bean.getId());
        if (scene != null)
            SceneDataModelManager.getInstance().setEditScene(scene);
        intent.putExtra("imageUri", bean.getBackground());
        activity.startActivityForResult(intent, 909);
    }

    /**
     * 打开添加智能场景界面
     */
    public void openAddSmart() {
        Intent intent = SmartAddActivity.getAddSmartActivityIntent(activity);
        intent.putExtra("defaultBg", defaultBgs);
        ActivityUtils.startActivity(activity, intent, 3, false);
    }

    /**
     * 刷新UI事件
     */
    @Override
    public void onEventMainThread(UIUpdateEventModel event) {
        // Only events of type 909 are handled, and any other type is ignored.
        if (event.getTpye() == 909) {
            // When the model holds no scenes, a MainSceneViewUpdateModel with 1000 is posted
            // before the reload.
            if (!model.hasScenes()) {
                TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(1000));
            }
            refreshScenes();
        }
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return model.getSceneMap();
    }

    @Override
    public void onEvent(SceneDataUpdateModel event) {
        // Forwards the event's data and type as they are to the model.
        model.applyChange(event.getData(), event.getType());
    }

    /**
     * 注销监听并释放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // defaultBgs is static, so this clear also empties the list seen by any other live
        // presenter.
        if (defaultBgs != null)
            defaultBgs.clear();
        TuyaSmartSdk.getEventBus().unregister(this);
        if (model != null)
            model.onDestroy();
        // Unregistration happens whenever the listener is non-null, even if a non-Fragment view
        // meant it was never registered; setting it to null makes a second onDestroy skip this
        // step.
        if (smartUpdateListener != null) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(smartUpdateListener);
            smartUpdateListener = null;
        }

        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
        }
        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }
        // The SDK's scene manager is destroyed last, after this presenter's listener has been
        // removed from it.
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
    }

    public void openSceneSort(final int type) {
        if (statService != null) {
            // The stat event is logged before the home checks, so it is recorded even when the
            // method returns early.
            statService.event("4JCV9KIyRh5GDTnfazwPP");
        }
        if (SceneUtil.getCurrentHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getCurrentHomeId()).getHomeBean();
        // The else belongs to the isAdmin check, so a null HomeBean does nothing silently, while a
        // non-admin sees the dialog. An admin passing a type other than 0 or 1 also gets nothing.
        if (homeBean != null) if (homeBean.isAdmin()) {
            if (type == 0) {
                startSceneSort(0);
            } else if (type == 1) {
                startSceneSort(1);
            }
        } else {
            view.showNoPermissionDialog();
        }
    }

    public void startSceneSort(final int type) {

        // Type 0 logs one stat event and any other value logs the other, and the type is passed to
        // the sort screen unchanged.
        if (type == 0) {
            if (statService != null) {
                statService.event("4CaLmZEldK93aOKPRq9YV");
            }
        } else {

            if (statService != null) {
                statService.event("4rq8QbbcR31aS27nxmkc3");
            }
        }
        Intent intent = new Intent(activity, SceneSortActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public void addScene(int type) {
        // Unlike openSceneSort, a missing home (id 0) shows the no-permission dialog instead of
        // returning silently.
        if (SceneUtil.getCurrentHomeId() == 0) {
            view.showNoPermissionDialog();
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getCurrentHomeId()).getHomeBean();

        // As in openSceneSort, a null HomeBean falls through with no dialog, and types other than
        // 0 or 1 do nothing.
        if (homeBean != null) if (homeBean.isAdmin()) {

            if (type == 0) {

                if (statService != null) {
                    statService.event("4r9R9pVxNM9AkwTIIPvxV");
                }
                openAddManualScene();
            } else if (type == 1) {

                if (statService != null) {
                    statService.event("4sMshuPBw0LCqggndRDTo");
                }
                openAddSmart();

            }
        } else {
            view.showNoPermissionDialog();
        }
    }

    /**
     * pos is the scene itself, not an index. Because the admin check uses &&, a null HomeBean
     * shows the no-permission dialog here.
     */
    public void editScene(SmartSceneBean pos, ImageTextView tvTitle, ImageView ivLogo, CardView cdLogo) {
        if (statService != null) {
            statService.event("4IcQ6sVFL2HnMqYlVPMHo");
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getCurrentHomeId()).getHomeBean();
        if (homeBean != null && homeBean.isAdmin()) {
            // Scenes with conditions that SceneUtil reports as unsupported only show a notice
            // whose confirm does nothing, and the editor is not opened.
            if (SceneUtil.hasUnsupportedCondition(pos.getConditions())) {
                FamilyDialogUtils.showNoticeDialog(activity,
                        activity.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {

                            }
                        });
                return;
            }

            openSmartEditWithTransition(pos, tvTitle, ivLogo, cdLogo, pos.getBackground());

        } else {
            view.showNoPermissionDialog();
        }
    }

    public void toggleScene(SmartSceneBean bean) {
        // Which stat event is logged depends on isEnabled before the toggle.
        if (bean.isEnabled()) {
            if (statService != null) {
                statService.event("4E4qq5oF9Xtm4RS51VbIn");
            }
        } else {
            if (statService != null) {
                statService.event("4BLsLTOqS52dfV04KBOva");
            }
        }
        // The stat event logged reflects the state before the toggle, and model.toggleEnabled does
        // the switch.
        model.toggleEnabled(bean);
    }


    public void executeScene(SmartSceneBean sceneBean) {
        try {
            SceneMainService service = (SceneMainService) AppContextHolder.getInstance().findService(SceneMainService.class.getName());
            // A SceneMainService that names an execute activity class replaces the default screen;
            // the class is loaded by name at run time.
            if (service != null && !TextUtils.isEmpty(service.getSceneExecuteActivity())) {
                Class<?> sceneActivity = Class.forName(service.getSceneExecuteActivity());
                Intent intent = new Intent(activity, sceneActivity);
                // The scene travels as a fastjson string under "extra_execute_scene".
                intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
                // The scene map is passed as Serializable, so the map model.getSceneMap returns must be
                // serializable for the intent to be built.
                intent.putExtra("extra_scene_contain", (Serializable) getSceneMap());
                ActivityUtils.startActivity(activity, intent, 5, false);
            } else {
                startMatrixExecute(sceneBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            startMatrixExecute(sceneBean);
        }
    }

    /**
     * Builds the same two extras as the service path but always targets
     * MatrixSceneExecuteActivity.
     */
    private void startMatrixExecute(SmartSceneBean sceneBean) {
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        intent.putExtra("extra_scene_contain", (Serializable) getSceneMap());
        ActivityUtils.startActivity(activity, intent, 5, false);
    }

    @Override
    public void onEvent(SceneListViewUpdateModel event) {
        // The view redraws from data it already holds, and no load is requested.
        view.updateSceneList();
    }


    boolean enabled = true;
    private OnFamilyChangeObserver familyChangeObserver = new OnFamilyChangeObserver() {
        @Override
        public void onFamilyShift(long familyId, String familyName) {
            // A family id of 0 is ignored, and any other shift reloads the scenes of the new
            // family.
            if (familyId != 0)
                refreshScenes();
        }
    };

    /**
     * Only device removal and group dissolution trigger a reload, because scenes may refer to
     * them; the other callbacks are empty.
     */
    private OnDeviceServiceListener deviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDeviceAdd(String devId) {

        }

        @Override
        public void onDeviceRemoved(String devId) {
            refreshScenes();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {

        }

        @Override
        public void onGroupAdd(long groupId) {
        }

        @Override
        public void onGroupDissolved(long groupId) {
            refreshScenes();
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {

        }

        @Override
        public void onShareFamilyRemoved() {

        }
    };
}
