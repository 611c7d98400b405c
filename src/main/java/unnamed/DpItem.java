package unnamed;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * Base for a named data point wrapper around a parse bean. The bean may be null, in which case the
 * display name is empty.
 */
public abstract class DpItem<T extends IDpParseBean> {
    protected T bean;
    protected String name;

    public DpItem(String name, T bean) {
        this.bean = bean;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract String getDisplayName();
}
