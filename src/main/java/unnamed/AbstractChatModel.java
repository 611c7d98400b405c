/*
 * Base for speech chat models: startListen stamps a fresh MessageBean and hands off to the
 * subclass's startListening, and requestExecute sends recognized text through SpeechBusiness. Both
 * outcomes of that request come back on the shared handler as 9089 with a mode-2 MessageBean,
 * which ChatPresenter shows through handleCommandResult.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.MessageBean;
import com.tuya.smart.speech.model.IChatModel;

public abstract class AbstractChatModel extends BaseModel implements IChatModel {

    /**
     * Owned by this model: created in the constructor and shut down in onDestroy.
     */
    private SpeechBusiness mBusiness;

    protected MessageBean mCurMessageBean;

    public AbstractChatModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new SpeechBusiness();
    }

    public abstract void initPlatform();

    public abstract int startListening();


    @Override
    public void startListen() {

        // A new bean for each session, timestamped before startListening so the subclass fills the
        // current session's message; the int that startListening returns is not used.
        mCurMessageBean = new MessageBean();
        mCurMessageBean.setTimeStamp(System.currentTimeMillis());
        startListening();
    }



    @Override
    public void stopListen() {

    }

    @Override
    public void requestExecute(String text) {
        mBusiness.executeCommand(text, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse response, Object result, String apiName) {
                handleFailure(response, (String) result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, Object result, String apiName) {
                handleSuccess(response, (String) result, apiName);
            }

            // Failure still posts 9089, with the server's error message as the text, so the chat
            // shows a reply either way.
            public void handleFailure(BusinessResponse response, String result, String apiName) {
                resultSuccess(9089, getServerResponse(response.getErrorMsg()));
            }

            // On success the reply text is the fixed voice_guidance_ok string, not the server
            // result.
            public void handleSuccess(BusinessResponse response, String result, String apiName) {
                resultSuccess(9089, getServerResponse(mContext.getString(R.string.voice_guidance_ok)));

            }
        });
    }

    private MessageBean getServerResponse(String result) {
        MessageBean msgBean = new MessageBean();
        msgBean.setText(result);
        msgBean.setMode(2);
        return msgBean;
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
