/*
 * Wraps a GwInfoBean list in a GwInfoListEvent and posts it through the inherited send.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.List;

public class GwInfoEventSender extends EventSender {

    public static void sendGwInfoList(List<GwInfoBean> list) {
        send(new GwInfoListEvent(list));
    }

}
