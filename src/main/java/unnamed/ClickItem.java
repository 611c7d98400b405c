package unnamed;

/** A settings-list row (see SettingItem). */
public class ClickItem extends SettingItem {
}
