package unnamed;

import com.alibaba.fastjson.JSON;

/**
 * JSON to beans and back (fastjson).
 */
public class JsonConverter {
    public <T> T fromJson(String json, TypeReference2<T> type) {
        return JSON.parseObject(json, type.type);
    }

    public String toJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
