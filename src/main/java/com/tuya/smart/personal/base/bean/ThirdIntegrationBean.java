/*
 * Plain holder for one service entry as the cloud returns it. The more-services query yields a
 * list of these, which MoreServiceActivity hands to buildMoreServices to group into sections.
 * Every getter and setter reads or stores its field unchanged, with no checks, so a missing JSON
 * field stays null.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A third-party service as the cloud lists it: name key, remark, icon, link, badge flag and group.
 */
public class ThirdIntegrationBean {
    private String nameKey;
    private String remark;
    private String iconV2;
    private String url;
    private String iconShow;
    private String group;

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
