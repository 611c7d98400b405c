/*
 * Models a device's switch menu as the cloud returns it, in three separate lists. mcGroups holds
 * named groups with their members, parentRules holds named rules with the dps they use, and
 * datapoints holds dps with their code, number and name. The classes hold data only, through
 * public fields and getters.
 */
package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * The cloud's switch menu of a device: its multi-control groups, the rules that use its dps, and its
 * switch datapoints.
 */
public class MenuSwitchDetailBean {
    public List<McGroupsBean> mcGroups;
    public List<ParentRulesBean> parentRules;
    public List<DatapointsBean> datapoints;

    public List<McGroupsBean> getMcGroups() {
        return mcGroups;
    }

    public List<ParentRulesBean> getParentRules() {
        return parentRules;
    }

    public List<DatapointsBean> getDatapoints() {
        return datapoints;
    }

    /**
     * A named multi-control group. Each member carries its own devId, so members are not tied to
     * one device.
     */
    public static class McGroupsBean {
        public String groupName;
        public List<GroupDetailBean> groupDetail;

        public String getGroupName() {
            return groupName;
        }

        public List<GroupDetailBean> getGroupDetail() {
            return groupDetail;
        }
    }

    public static class GroupDetailBean {
        public String devId;
        public int dpId;
        public String dpName;

        public String getDevId() {
            return devId;
        }

        public int getDpId() {
            return dpId;
        }

        public String getDpName() {
            return dpName;
        }
    }

    /**
     * A rule's name and the dps it uses, each given by number and name.
     */
    public static class ParentRulesBean {
        public String name;
        public List<DpListBean> dpList;

        public String getName() {
            return name;
        }

        public List<DpListBean> getDpList() {
            return dpList;
        }
    }

    public static class DpListBean {
        public int dpId;
        public String dpName;

        public int getDpId() {
            return dpId;
        }

        public String getDpName() {
            return dpName;
        }
    }

    public static class DatapointsBean {
        public String code;
        public int dpId;
        public String name;

        public String getCode() {
            return code;
        }

        public int getDpId() {
            return dpId;
        }

        public String getName() {
            return name;
        }
    }
}
