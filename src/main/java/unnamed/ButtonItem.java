package unnamed;

/** A settings-list row (see SettingItem). */
public class ButtonItem extends SettingItem {
    public ButtonItem(String title, String subTitle) {
        // Title and subtitle are set once here. This row takes no listener.
        setTitle(title);
        setSubTitle(subTitle);
    }
}
