package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type, e.g. new TypeReference2&lt;List&lt;Bean&gt;&gt;() {}, for JsonConverter.
 */
public abstract class TypeReference2<T> {
    private final Type type;

    protected TypeReference2() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
