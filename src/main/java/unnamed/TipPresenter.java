package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.speech.model.ITipModel;
import com.tuya.smart.speech.view.ITipView;

import java.util.List;

public class TipPresenter extends BasePresenter {
    private Context context;
    private ITipView view;
    private ITipModel model;

    public TipPresenter(Context context, ITipView iTipView) {
        super(context);
        this.context = context;
        view = iTipView;
        model = new TipModel(context,mHandler);
    }



    public void loadTodoTips() {
        model.requestTodoTips();
    }

    public void loadControlTips() {
        // Only control tips show a loading dialog; handleMessage dismisses it for every message.
        LoadingDialogUtils.showLoading(context, "");
        model.requestControlTips();
    }

    @Override
    public boolean handleMessage(Message msg) {

        LoadingDialogUtils.dismissLoading();
        switch (msg.what) {
            case 9401:
                Result result = (Result) msg.obj;

                if(result.obj == null){
                    view.todoTips(null);
                    break;
                }
                List list = (List) result.obj;
                view.todoTips(list);
                break;

            case 9402:
                Result todoError = (Result) msg.obj;
                view.todoTipsError(todoError.error);
                break;

            case 9403:
                // Holds the voice list that TipModel extracted, not the whole guide bean.
                List tipList = (List) ((Result) msg.obj).obj;
                view.controlTips(tipList);
                break;

            case 9404:
                Result controlError = (Result) msg.obj;

                view.controlTipsError(controlError.error);
                break;


        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed after super.onDestroy; the cast works because TipModel extends
        // BaseModel.
        super.onDestroy();
        if (model != null) {
            BaseModel baseModel = (BaseModel) model;
            if (baseModel != null){
                baseModel.onDestroy();
            }
        }
    }

}
