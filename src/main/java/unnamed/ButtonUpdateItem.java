/*
 * A settings row whose title, subtitle and update listener are all set once in the constructor;
 * the listener cannot be replaced later.
 */
package unnamed;

/** A settings-list row with an update button. */
public class ButtonUpdateItem extends SettingItem {
    public interface ButtonUpdateListener {
    }

    private final ButtonUpdateListener listener;

    public ButtonUpdateItem(String title, String subTitle, ButtonUpdateListener listener) {
        setTitle(title);
        setSubTitle(subTitle);
        this.listener = listener;
    }
}
