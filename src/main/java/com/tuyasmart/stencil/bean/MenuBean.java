package com.tuyasmart.stencil.bean;

/**
 * A menu row as a page shows it: title, sub-title, icon, the link it opens, its tag, the event it
 * reports, its red dot and, for a switch row, the switch state (null for a plain row).
 */
public class MenuBean {
    private String title;
    private String subTitle;
    /**
     * 0 while no icon is set.
     */
    private int iconResId;
    private String uri;
    private String tag;
    private String eventName;
    private boolean needShowRedDot;
    /**
     * Boxed so null can mark a plain row; unboxing getSwitchStatus() on a plain row throws a
     * NullPointerException.
     */
    private Boolean switchStatus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public Boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Boolean switchStatus) {
        this.switchStatus = switchStatus;
    }
}
