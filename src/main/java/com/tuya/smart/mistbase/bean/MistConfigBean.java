package com.tuya.smart.mistbase.bean;

import unnamed.NamedConfig;

/**
 * The app's style config: the style name that picks the pages' routes, and the phone-binding template.
 */
public class MistConfigBean {
    /**
     * The style name picks the pages' routes. Both fields stay null until set and are stored
     * unchecked.
     */
    private String styleName;
    private NamedConfig phoneBind;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public NamedConfig getPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(NamedConfig phoneBind) {
        this.phoneBind = phoneBind;
    }
}
