/*
 * Runs a scene sort screen: loadScenes sends manual or smart scenes from SceneDataModelManager to
 * the view, save and delete requests go to the model, and the model's results come back as handler
 * messages.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuyasmart.stencil.event.EventSender;

import java.util.List;

/**
 * 场景排序的Presenter
 */
public class SceneSortPresenter extends BasePresenter {
    private ISceneSortModel model;
    private ISceneSortView view;


    public SceneSortPresenter(Context context, ISceneSortView view) {
        // The model receives mHandler, so its save and delete outcomes reach handleMessage.
        model = new SceneSortModel(context, mHandler);
        this.view = view;
    }

    public void saveSortedScenes(List<SmartSceneBean> data) {
        model.saveOrder(data);
    }

    public void deleteScene(SmartSceneBean bean) {
        model.deleteScene(bean);
    }

    /**
     * 按类型加载场景列表
     */
    public void loadScenes(int type) {
        List<SmartSceneBean> result;
        // Type 0 selects manual scenes, and any other value selects smart ones.
        if (type == 0) {
            result = SceneDataModelManager.getInstance().getManualScenes();
            view.updateData(result);
        } else {
            result = SceneDataModelManager.getInstance().getSmartScenes();
            view.updateData(result);
        }
    }

    /**
     * 处理排序与删除的结果
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Successful saves (1500) and deletes (1502) also send a UI update request. Handled
            // codes still fall through to super.handleMessage, whose result is returned.
            case 1500:
                view.finishActivity();

                EventSender.sendUIUpdateRequest();
                break;
            case 1501:
                view.showToast(R.string.ty_sort_fail);
                break;
            case 1502:
                view.showToast(R.string.ty_del_scene_succ);
                view.removeSuc();
                EventSender.sendUIUpdateRequest();
                break;
            case 1503:
                Result res = (Result) msg.obj;
                view.showToast(res.error);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }


}
