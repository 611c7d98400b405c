/*
 * Drives the voice chat screen: it picks a speech model at construction, starts and stops
 * listening on user request, and turns each message posted to the shared mHandler into view
 * updates. Models and this presenter talk only through message codes on that handler, so input
 * errors, timeouts and server replies all end in handleMessage. A 20-second 1025 message guards
 * initialization and is cancelled by 9210, 9212 or onDestroy. Error paths build mode-2
 * MessageBeans for the view and stop listening.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.speech.AbsFlytekSpeechService;
import com.tuya.smart.speech.AbsGoogleSpeechService;
import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.MessageBean;
import com.tuya.smart.speech.model.IChatModel;
import com.tuya.smart.speech.view.IChatView;

public class ChatPresenter extends BasePresenter {

    private IChatView view;
    private Context context;
    private final String noNetworkText;
    /**
     * Never null after construction because it falls back to NoopChatModel, so callers skip null
     * checks.
     */
    private IChatModel speechModel;

    /**
     * Must run after view is set, since it calls view.updateSpeechPower; that flag is true only
     * for the Flytek model.
     */
    private void initSpeechModel(AppCompatActivity activity) {
        // 初始化超时
        mHandler.sendEmptyMessageDelayed(1025, 20000);

        AbsGoogleSpeechService absGoogleSpeechService = null;
        // Foreign accounts use Google only; other accounts try Flytek first and fall back to
        // Google when the Flytek service is not found.
        if (TuyaSdk.isForeginAccount()) {
            absGoogleSpeechService = (AbsGoogleSpeechService) AppContextHolder.getInstance().findService(AbsGoogleSpeechService.class.getName());
            if (null != absGoogleSpeechService && absGoogleSpeechService.isSupportGoogleService(activity)) {
                speechModel = absGoogleSpeechService.getSpeechModel(activity, mHandler, activity.getSupportLoaderManager());
                view.updateSpeechPower(false);
            }
        } else {
            //首先科大讯飞语音输入
            AbsFlytekSpeechService absFlytekSpeechService = (AbsFlytekSpeechService) AppContextHolder.getInstance().findService(AbsFlytekSpeechService.class.getName());
            if (null != absFlytekSpeechService) {
                speechModel = absFlytekSpeechService.getSpeechModel(activity, mHandler, activity.getSupportLoaderManager());
                view.updateSpeechPower(true);
            }
            //如果不可以使用再使用谷歌语音输入
            else {
                absGoogleSpeechService = (AbsGoogleSpeechService) AppContextHolder.getInstance().findService(AbsGoogleSpeechService.class.getName());
                if (null != absGoogleSpeechService && absGoogleSpeechService.isSupportGoogleService(activity)) {
                    speechModel = absGoogleSpeechService.getSpeechModel(activity, mHandler, activity.getSupportLoaderManager());
                    view.updateSpeechPower(false);
                }
            }
        }

        // With NoopChatModel nothing posts 9210, so the pending 1025 fires after 20 seconds and
        // onListenTimeout shows noNetworkText.
        if (null == speechModel) {
            speechModel = new NoopChatModel(activity);
        }
    }


    public ChatPresenter(AppCompatActivity activity, IChatView iView) {
        super(activity);


        this.context = activity;
        view = iView;

        // noNetworkText is assigned after initSpeechModel, and it is first read in handleMessage.
        initSpeechModel(activity);
        noNetworkText = activity.getString(R.string.voice_nonetwork);
    }


    public void startVoiceInput() {
        // Network is checked before permission: offline posts 9301, shown by showNetworkError,
        // without touching the model; a missing RECORD_AUDIO permission posts 9302.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                speechModel.startListen();
            } else {
                showPermissionDenied();
            }
        } else {
            Message msg = mHandler.obtainMessage(9301);
            msg.obj = new Result("9301", noNetworkText);
            mHandler.sendMessage(msg);
        }
    }

    private boolean hasPermission(String permission) {
        // Before API 23 permissions are granted at install, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < 23)
            return true;

        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    public void stopVoiceInput() {
        speechModel.stopListen();
    }

    public void showPermissionDenied() {
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage(9302);
            msg.obj = new Result("9302", context.getString(R.string.voice_nopermissions_contentaz));
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            //语音初始化成功，dismiss "...正在初始化"
            case 9210:
                mHandler.removeMessages(1025);
                view.initSpeechSuccess();
                break;

            // The init timeout and 9211 share one path: clear any pending timeout, show the error
            // bubble and stop the model.
            case 1025:
            case 9211:
                mHandler.removeMessages(1025);
                onListenTimeout();
                break;

            //语音转文字成功，将文字上屏
            case 9212:
                // Drop queued 9216 errors, 9090 replies, the 1025 timeout and 9215 partial texts
                // so nothing stale reaches the view after the final text.
                mHandler.removeMessages(9216);
                mHandler.removeMessages(9090);
                mHandler.removeMessages(1025);
                mHandler.removeMessages(9215);
                handleSpeechResult(msg);
                break;

            //识别出的文字上屏
            case 9215:
                extractSpeechMessage(msg);
                break;

            //没有录音权限，显示错误原因
            case 9302:
                showErrorMessage(msg);
                break;

            //无网络
            case 9301:
                showNetworkError(msg);
                break;

            //语音转文字错误，显示错误原因
            case 9216:
                showErrorMessage(msg);
                break;

            case 9089:
                handleCommandResult(msg);
                break;

            case 9090:
                handleServerCommand(msg);
                break;

        }
        // Each code, handled here or not, is still passed on to BasePresenter.
        return super.handleMessage(msg);
    }

    private void onListenTimeout() {
        MessageBean bean = new MessageBean();
        bean.setMode(2);
        bean.setText(noNetworkText);
        view.overErrorListening(bean);
        speechModel.stopListen();
    }

    /**
     * Empty text returns the bean without adding it to the view.
     */
    private MessageBean extractSpeechMessage(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean bean = (MessageBean) result.getObj();
        String text = bean.getText();
        if (TextUtils.isEmpty(text)) {
            return bean;
        }
        bean.setText(text);
        view.addMessage(bean);
        return bean;
    }

    /**
     * Order: show the text, end listening in the view, send the text for execution, then stop the
     * model; the text is sent even when it was empty and not shown.
     */
    private void handleSpeechResult(Message msg) {
        MessageBean bean = extractSpeechMessage(msg);
        view.overListening();
        speechModel.requestExecute(bean.getText());
        speechModel.stopListen();
    }

    /**
     * 显示错误信息
     */
    private void showErrorMessage(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean bean = new MessageBean();
        bean.setMode(2);
        bean.setText(result.getError());
        view.overErrorListening(bean);
        speechModel.stopListen();
    }


    /**
     * Same steps as showErrorMessage, but routed to view.networkError.
     */
    private void showNetworkError(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean bean = new MessageBean();
        bean.setMode(2);
        bean.setText(result.getError());
        view.networkError(bean);
        speechModel.stopListen();
    }

    /**
     * 显示最后搜索结果
     */
    private void handleCommandResult(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean bean = (MessageBean) result.getObj();
        view.addCommandMessage(bean);
    }

    private void handleServerCommand(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean bean = (MessageBean) result.getObj();
        view.addCommandMessage(bean);
    }

    @Override
    public void onDestroy() {
        // Cancel the init timeout first so it cannot fire after destruction; the cast works for
        // NoopChatModel and AbstractChatModel, which both extend BaseModel.
        mHandler.removeMessages(1025);
        if (speechModel != null) {
            ((BaseModel)speechModel).onDestroy();
        }
        super.onDestroy();
    }
}
