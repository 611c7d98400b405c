package com.tuya.smart.personal.base.bean;

import java.util.List;

/**
 * A section of the "more services" page: its title and its services.
 */
public class ServiceBean {
    private String title;
    /**
     * MoreServiceActivity walks this list without a null check, so it must not be null.
     */
    private List<SingleServiceBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SingleServiceBean> getList() {
        return list;
    }

    public void setList(List<SingleServiceBean> list) {
        this.list = list;
    }
}
