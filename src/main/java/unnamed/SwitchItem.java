package unnamed;

/** A settings-list row (see SettingItem). */
public class SwitchItem extends SettingItem {
}
