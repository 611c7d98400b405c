package com.tuya.smart.personal.config.bean;

/**
 * A Me-tab link: whether its entry shows, and the link it opens.
 */
public class LinkBean {
    /**
     * show decides whether the entry appears; link is stored as given, with no check for null.
     */
    private boolean show;
    private String link;

    public LinkBean(boolean show, String link) {
        this.show = show;
        this.link = link;
    }

    public boolean isShow() {
        return show;
    }

    public String getLink() {
        return link;
    }
}
