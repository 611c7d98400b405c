/*
 * Exposes one static string-to-string map shared by every caller in the process.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class UpgradeCache {

    public static Map<String, String> cache = new HashMap<String, String>();
}
