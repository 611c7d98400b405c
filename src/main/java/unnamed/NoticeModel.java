package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.NoticeMsgBean;

/** The cloud's notice for the user; the cloud answers each notice once. */
public class NoticeModel extends Business {
    public void load(ResultListener<NoticeMsgBean> listener) {
        // Sends no parameters besides the API name and version 1.0.
        asyncRequest(new ApiParams("tuya.m.notice.get", "1.0"), NoticeMsgBean.class, listener);
    }
}
