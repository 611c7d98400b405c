/*
 * Fallback IChatModel whose every call does nothing; ChatPresenter uses it when no speech service
 * is found, so its calls need no null checks.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.speech.model.IChatModel;

public class NoopChatModel extends BaseModel implements IChatModel {


    public NoopChatModel(Context context) { super(context); }

    @Override public void startListen() { }
    @Override public void stopListen() { }
    @Override public void requestExecute(String text) { }
    @Override public void onDestroy() { }
}
