package unnamed;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * Base for a data point wrapper around a parse bean, with the ui id of its row. The bean may be null, in which case the
 * display name is empty.
 */
public abstract class DpItem<T extends IDpParseBean> {
    protected T bean;
    protected String uiId;

    public DpItem(String uiId, T bean) {
        this.bean = bean;
        this.uiId = uiId;
    }

    public String getUiId() {
        return this.uiId;
    }

    public abstract String getDisplayName();
}
