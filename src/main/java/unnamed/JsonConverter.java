package unnamed;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * JSON to beans and back (fastjson).
 */
public class JsonConverter {
    public <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public String toJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
