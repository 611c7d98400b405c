/*
 * Plain holder of a menu entry's fields, filled through setters; isClick is the one member that
 * derives a value instead of returning a field.
 */
package com.tuyasmart.stencil.bean;

/**
 * A menu entry as a model builds it: title, click key, icon names and resources, target link and tag.
 */
public class IMenuBean {
    private String title;
    private String subTitle;
    /**
     * The key that isClick tests; null means the entry takes no clicks.
     */
    private String click;
    private String icon;
    /**
     * Resource id of the icon; it reads 0 until set, as int fields default to zero.
     */
    private int iconResId;
    private int bigIconResId;
    private String target;
    private String tag;
    private String needToken;
    private String itemContentDesc;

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

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    /** Whether the entry reacts to a click (it has a click key). */
    public boolean isClick() {
        // Only a null key makes the entry inert; any other value, whatever its content, makes it
        // clickable.
        return click != null;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }
}
