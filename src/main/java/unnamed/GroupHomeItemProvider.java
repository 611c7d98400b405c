/*
 * Supplies the current home's groups to the generic HomeItemLoader, mapping each GroupBean to the
 * fields a home list item needs. Owned and shared groups are listed together, and each is keyed as
 * "group-" plus its numeric id. parseId, findById and isGroupUiId read that key back. Where a
 * device would have live values, groups get fixed defaults: always online, error code 0, never
 * reported. Switch state and room membership come from the device service and the home's room
 * lists.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 组的provider
 */
public class GroupHomeItemProvider extends HomeItemLoader<GroupBean> {
    /**
     * Builds a new list on every call, owned groups first and shared groups after them. It returns
     * an empty list when the current home is not loaded.
     */
    @Override
    public List<GroupBean> getAllItems() {
        List<GroupBean> result = new CopyOnWriteArrayList<>();
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
        if (homeBean != null) {
            result.addAll(homeBean.getGroupList());
            result.addAll(homeBean.getSharedGroupList());
        }
        return result;
    }

    @Override
    public GroupBean findItemByObject(Object obj) {
        // obj must be a Long, such as parseId returns. It is unboxed for the comparison with the
        // primitive group id.
        Long id = (Long) obj;
        for (GroupBean groupBean : getAllItems()) {
            if (id == groupBean.getId()) {
                return groupBean;
            }
        }
        return null;
    }

    /**
     * Strips the "group-" prefix and parses the rest, so "group-42" gives 42L. A key without a
     * numeric tail throws NumberFormatException.
     */
    public Object parseId(String itemKey) {
        return Long.parseLong(itemKey.substring("group-".length()));
    }

    @Override
    public List<String> getItemKeys() {
        List<String> result = new ArrayList<>();
        for (GroupBean groupBean : getAllItems()) {
            result.add(getItemId(groupBean));
        }
        return result;
    }

    @Override
    public String getItemId(GroupBean groupBean) {
        // Keys take the form "group-<id>", and both parseId and findById strip this same prefix.
        return "group-" + getItemKey(groupBean);
    }

    protected long getErrorCode(GroupBean item) {
        // 对于group，没有sort的数据
        return 0;
    }

    /**
     * Groups have no online state of their own, so they always count as online.
     */
    protected boolean isOnline(GroupBean groupBean) {
        return true;
    }

    protected boolean isShared(GroupBean groupBean) {
        return groupBean.isShare();
    }

    protected String getTitle(GroupBean groupBean) {
        return groupBean.getName();
    }

    protected int getRoomSortId(GroupBean groupBean) {
        return groupBean.getDisplayOrder();
    }

    protected long getActiveTime(GroupBean groupBean) {
        return groupBean.getTime();
    }

    protected String getIconUrl(GroupBean groupBean) {
        return groupBean.getIconUrl();
    }

    protected boolean shouldReport(GroupBean groupBean) {
        return false;
    }

    /**
     * Groups without a name are hidden from the list.
     */
    protected boolean isVisible(GroupBean groupBean) {
        return groupBean != null && !TextUtils.isEmpty(groupBean.getName());
    }

    /**
     * Parse data is rebuilt from the group on each call, while getDpOperateParse fetches the
     * service's stored parse for the group id. Both return null without a device service.
     */
    protected IClientParseBean getClientParseBean(GroupBean groupBean) {
        return deviceService == null ? null : deviceService.updateGroupParseData(groupBean);
    }

    protected IClientParseBean getDpOperateParse(GroupBean groupBean) {
        return deviceService == null ? null : deviceService.getDeviceParse(groupBean.getId());
    }

    /**
     * Ids no longer than the prefix return null. Otherwise the tail is compared as text, so
     * "group-42" matches the group with id 42. A non-numeric tail just finds nothing instead of
     * throwing.
     */
    public GroupBean findById(String uiId) {
        if (uiId == null || uiId.length() <= "group-".length()) {
            return null;
        }

        String sub = uiId.substring("group-".length(), uiId.length());
        for (GroupBean bean : getAllItems()) {
            if (TextUtils.equals(sub, String.valueOf(bean.getId()))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Clears and refills the room id list with every room that contains the group. When the group
     * is in several rooms, the displayed room name ends up as the last matching room in the rooms
     * order.
     */
    protected void fillRoomBelong(HomeItemUIBean bean, GroupBean groupBean) {
        if (HomeManager.getInstance() == null) {
            return;
        }

        bean.getRoomBelongList().clear();
        HomeBean homeBean = HomeManager.getInstance().getHomeBean();
        for (RoomBean roomBean : homeBean.getRooms()) {
            boolean match = false;
            for (GroupBean roomGroup : roomBean.getGroupList()) {
                if (roomGroup.getId() == groupBean.getId()) {
                    bean.getRoomBelongList().add(roomBean.getRoomId());
                    match = true;
                    break;
                }
            }
            if (match) {
                bean.setRoomBelong(roomBean.getName());
            }
        }
    }

    protected void applyClientParse(GroupBean groupBean, IClientParseBean clientParseBean, HomeItemUIBean itemUIBean) {
        fillSwitchStatus(clientParseBean, itemUIBean);
    }

    /**
     * Mesh groups always show an empty status tip. All other groups use the base class behaviour.
     */
    protected void updateStatusTip(GroupBean groupBean, HomeItemUIBean itemUIBean) {
        if (isMeshGroup(groupBean)) {
            itemUIBean.setStatusTip("");
        } else {
            super.updateStatusTip(groupBean, itemUIBean);
        }
    }

    public boolean isGroupUiId(String id) {
        return id.startsWith("group-");
    }

    public String getItemKey(GroupBean groupBean) {
        return String.valueOf(groupBean.getId());
    }
}
