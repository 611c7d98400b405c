/*
 * Wraps three voice-assistant cloud APIs. Each request is built by params, which sets version 1.0,
 * requires a session and adds the current home id from the registered family service. The request
 * is then sent asynchronously, with the reply parsed into the listener's type.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.speech.bean.DicBean;
import com.tuya.smart.speech.bean.GuideListBean;

import java.util.ArrayList;

/** The voice assistant's cloud calls, for the user's current home. */
public class SpeechBusiness extends Business {

    /** Has the cloud carry out a spoken command. */
    public void executeCommand(String text, ResultListener<String> listener) {
        // The spoken text goes into the post data next to homeId, and the reply is parsed as a
        // String.
        ApiParams params = params("tuya.m.voice.command.execute");
        params.putPostData("text", text);
        asyncRequest(params, String.class, listener);
    }

    public void queryTodoTips(ResultListener<ArrayList<DicBean>> listener) {
        asyncArrayList(params("tuya.m.voice.tips.todo"), DicBean.class, listener);
    }

    public void queryControlTips(ResultListener<GuideListBean> listener) {
        asyncRequest(params("tuya.m.voice.tips.control"), GuideListBean.class, listener);
    }

    private static ApiParams params(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", ((AbsFamilyService) AppContextHolder.getInstance()
                .findService(AbsFamilyService.class.getName())).getCurrentHomeId());
        return params;
    }
}
