/*
 * Data for one panel button as plain fields, with a four-state status.
 */
package com.tuya.smart.camera.bean;

/** One button of the camera panel: its id, label, icon and state. */
public class ControlFuncBean {
    /**
     * A new bean's status is null until setStatus is called, as the field has no default.
     */
    public enum STATUS {
        ENABLE, UN_ENABLE, SELECT, UN_SELECT
    }

    private String id;
    private String name;
    /**
     * An int resource reference for the button's icon.
     */
    private int funcRes;
    private STATUS status;
    /**
     * The text read out in place of the icon, kept apart from the visible name.
     */
    private String contentDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFuncRes() {
        return funcRes;
    }

    public void setFuncRes(int funcRes) {
        this.funcRes = funcRes;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }
}
