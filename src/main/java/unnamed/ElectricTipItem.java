package unnamed;

/** The battery page's first row: the tip about the camera's battery. */
public class ElectricTipItem extends SettingItem {
}
