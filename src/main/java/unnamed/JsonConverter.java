package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;

/**
 * JSON to beans and back (fastjson); JSON that does not fit the type is a JsonException.
 */
public class JsonConverter {
    public <T> T fromJson(String json, Type type) {
        try {
            // Only fastjson's JSONException becomes a JsonException; any other exception passes
            // through unchanged.
            return JSON.parseObject(json, type);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String toJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
