package unnamed;

import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.TuyaSdk;

/** Posts a home list row's dp clicks on the event bus, where the quick dp control takes them. */
public class HomeItemClickHandler {
    /** A click on a dp tile. */
    public static void dispatch(ClientDpUiBean dp, boolean admin) {
        // The tile's parent id is its row's id. Type 1 carries the dp id, and the group flag
        // follows the prefix.
        TuyaSdk.getEventBus().post(new DpStatusEvent(1, dp.getParentId(), HomeItemUIBean.isGroup(dp.getParentId()), admin, dp.getId()));
    }

    /** A click on a row's main switch. */
    public static void dispatchItem(HomeItemUIBean item, boolean admin) {
        // Type 0 carries no dp id.
        TuyaSdk.getEventBus().post(new DpStatusEvent(0, item.getId(), HomeItemUIBean.isGroup(item.getId()), admin, null));
    }
}
