package com.tuya.smart.personal.base.bean;

/**
 * One service of the "more services" page: tag, title, icon, the link it opens, its discount badge
 * and the event it reports.
 */
public class SingleServiceBean {
    private String tag;
    private String title;
    /**
     * Has a setter but no getter.
     */
    private String icon;
    /**
     * Parsed by TargetParser when the row is tapped.
     */
    private String url;
    /**
     * True adds "  %" to the row's title.
     */
    private boolean discounts;
    /**
     * A null or empty name reports no event.
     */
    private String eventName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDiscounts() {
        return discounts;
    }

    public void setDiscounts(boolean discounts) {
        this.discounts = discounts;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
