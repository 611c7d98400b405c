package unnamed;

/** A settings-list row (see SettingItem). */
public class SwitchSubItem extends SettingItem {
}
