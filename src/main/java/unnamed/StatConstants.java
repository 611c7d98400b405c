/*
 * Preference keys for the statistics module, each a suffix on one shared prefix. switchKey and
 * debugKey are not final.
 */
package unnamed;

public class StatConstants {
    private static String prefix = "tuyaSmart_stat";
    public static String switchKey = prefix + "_switch";
    public static String debugKey = prefix + "_isdebug";
    public static final String installKey = prefix + "_install";
    public static final String versionNameKey = prefix + "_version_name";
    public static final String startTimeKey = prefix + "_start_time";

}
