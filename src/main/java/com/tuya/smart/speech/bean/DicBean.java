package com.tuya.smart.speech.bean;

/** One thing the voice assistant can do, as the cloud lists it. */
public class DicBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
