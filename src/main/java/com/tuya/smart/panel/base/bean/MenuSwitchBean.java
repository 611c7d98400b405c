package com.tuya.smart.panel.base.bean;

/**
 * One row of a device's switch menu: a title (a group, a rule or a switch dp's name) and a line
 * under it (the member dp names), with the switch dp's id.
 */
public class MenuSwitchBean {
    /**
     * The dp number of the switch the row belongs to.
     */
    private int id;
    /**
     * A group, rule or dp name.
     */
    private String title;
    /**
     * The member dp names shown under the title.
     */
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
