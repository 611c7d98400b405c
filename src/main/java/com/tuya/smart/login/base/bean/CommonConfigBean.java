package com.tuya.smart.login.base.bean;

/**
 * The app's common config links: the privacy policy and the FAQ.
 */
public class CommonConfigBean {
    /**
     * Both links are kept exactly as set, with no checks, and are null until set.
     */
    private String privacy;
    private String faq;

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }
}
