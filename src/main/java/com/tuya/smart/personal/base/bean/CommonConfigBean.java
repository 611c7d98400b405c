package com.tuya.smart.personal.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The app's common config links for the Me tab: privacy policy, service agreement and FAQ.
 */
public class CommonConfigBean {
    private String privacy;
    /**
     * The JSON key "service_url" fills this field.
     */
    @JSONField(name = "service_url")
    private String serviceUrl;
    private String faq;

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }
}
