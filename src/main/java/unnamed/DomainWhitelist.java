/*
 * Keeps one process-wide map from domain entries to string ids, seeded with five built-in entries,
 * and answers whether a host matches any entry. loadDomains reads a pipe-separated list from a
 * KeyValueStore namespace and adds each item to the same static map, so later isTrustedDomain
 * calls also match the loaded items. A host matches an entry when it equals it or ends with it
 * after a dot.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DomainWhitelist {
    /**
     * Static and mutable, so entries added by loadDomains stay for the whole process; only the
     * keys are used for matching, and the ids are never read here.
     */
    public static Map<String, String> domainIds = new HashMap<>();

    static {
        domainIds.put("paypal.com", "2");
        domainIds.put("paypalobjects.com", "3");
        domainIds.put("sandbox.paypal.com", "4");
        domainIds.put("wx.tenpay.com", "5");
        domainIds.put("shop.vendor.example", "6");
    }

    /**
     * 加载新的domain记录
     *
     * @param context  context
     * @param tagStore 本地存储名称
     * @param key      存储key
     * @return true 列表有更多domain   false 无添加
     */
    public static boolean loadDomains(Context context, String tagStore, String key) {
        KeyValueStore prefs = new KeyValueStore(context, tagStore);
        String domains = prefs.get(key, null);
        if (domains == null) {
            return false;
        } else {
            // The pipe is escaped because split takes a regex, so "a.com|b.com" gives two items.
            String[] domains_array = domains.split("\\|");
            int size = domainIds.size();
            // Ids continue from the current map size: with the five seeded entries, "a.com|b.com"
            // gets ids "5" and "6". An item that is already a key keeps its place but takes the
            // new id.
            for (int i = 0; i < domains_array.length; i++) domainIds.put(domains_array[i], String.valueOf(size+i));
            return true;
        }
    }

    // 检查domain是否在白名单中
    public static boolean isTrustedDomain(String domain) {
        Set<String> set = domainIds.keySet();
        for (String s : set) {
            if (matchesDomain(domain, s)) return true;
        }
        return false;
    }

    private static boolean matchesDomain(String domain, String entry) {
        if (entry == null || entry.isEmpty()) return false;
        // A leading dot matches subdomains only: ".a.com" matches "x.a.com" but not "a.com"
        // itself.
        if (entry.startsWith(".")) return domain.endsWith(entry);
        // "a.com" matches "a.com" and "x.a.com", but not "xa.com", because the suffix test
        // includes the dot.
        return domain.equals(entry) || domain.endsWith("." + entry);
    }
}
