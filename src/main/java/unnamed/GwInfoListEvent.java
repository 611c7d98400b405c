/*
 * Event carrying a GwInfoBean list; the getter returns the list given to the constructor, not a
 * copy.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.List;

public class GwInfoListEvent {

    private List<GwInfoBean> gwInfos;

    public GwInfoListEvent(List<GwInfoBean> gwInfos) {
        this.gwInfos = gwInfos;
    }

    public List<GwInfoBean> getGwInfos() {
        return gwInfos;
    }
}
