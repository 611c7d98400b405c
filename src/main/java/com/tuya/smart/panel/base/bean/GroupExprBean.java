package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A multi-control group as the app saves it: its id (0 for a new one), name, type and members.
 */
public class GroupExprBean {
    /**
     * 0 marks a group not yet saved.
     */
    public long id;
    public String groupName;
    public int groupType;
    /**
     * Index 0 is the switch the group is edited from, as the editor lists it.
     */
    public List<GroupDetailBean> groupDetailBeans;

    public void setId(long id) {
        this.id = id;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setGroupDetailBeans(List<GroupDetailBean> groupDetailBeans) {
        this.groupDetailBeans = groupDetailBeans;
    }

    /** One member: a switch dp of a device (id 0 for a new member). */
    public static class GroupDetailBean {
        /**
         * 0 marks a member not yet saved.
         */
        public long id;
        public String devId;
        /**
         * The number of the dp, as parsed from the schema id.
         */
        public int dpId;
        /**
         * Shown after the device name in the group editor.
         */
        public String switchName;

        public void setId(long id) {
            this.id = id;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public String getSwitchName() {
            return switchName;
        }

        public void setSwitchName(String switchName) {
            this.switchName = switchName;
        }
    }
}
