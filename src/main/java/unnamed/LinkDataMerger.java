/*
 * Merges a batch of link records into their parent map for the statistics interceptor chain.
 */
package unnamed;

import com.tuya.smart.statsdk.intercept.ILinkInterceptor;

import java.util.List;
import java.util.Map;

public class LinkDataMerger implements ILinkInterceptor {

    // Flattens the "list" entries into the map, taking the first and last timestamps as begin and end time.
    @Override
    public Map<String, Object> a(Map<String, Object> map) {
        try {
            List<Map<String, Object>> list = (List) map.remove("list");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> data = list.get(i);
                    if (i == 0) {
                        map.put("beginTime", data.get("timestamp"));
                    } else if (i == list.size() - 1) {
                        map.put("endTime", data.get("timestamp"));
                    }
                    // Later entries overwrite earlier ones' keys, so shared keys end with the last
                    // entry's values.
                    map.putAll(data);
                }
                map.remove("timestamp");
            }
        } catch (Throwable t) {
        }
        return map;
    }
}
