package unnamed;

/** A settings-list row (see SettingItem). */
public class CheckItem extends SettingItem {
}
