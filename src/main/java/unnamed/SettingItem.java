/*
 * Holds one settings row's state as plain fields with setters and getters, and marks it as
 * displayable through IDisplayableItem. Until the subclass or caller sets them, a row starts
 * enabled and unchecked, with null texts, a null style and id 0.
 */
package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

/** A row of a settings list: its texts, its card style, an id that tells the rows apart, and its check and enabled state. */
public class SettingItem implements IDisplayableItem {
    public enum ItemStyle {
        SINGLE
    }

    private String title;
    private String subTitle;
    private String content;
    private ItemStyle style;
    /**
     * The id is whatever key the caller chooses for telling rows apart. Nothing here keeps it
     * unique, so rows whose id is never set all share 0.
     */
    private int id;
    private boolean checked;
    private boolean enabled = true;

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

    public void setContent(String content) {
        this.content = content;
    }

    public void setStyle(ItemStyle style) {
        this.style = style;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
