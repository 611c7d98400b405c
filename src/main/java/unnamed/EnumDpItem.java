/*
 * Wraps an enum data point bean. Its options are the bean's range list, and the labels shown in a
 * choice dialog are the bean's display name list.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

public class EnumDpItem extends DpItem<IEnumDpParseBean> {

    public EnumDpItem(String uiId, IEnumDpParseBean bean) {
        super(uiId, bean);
    }

    @Override
    public String getDisplayName() {
        if (this.bean != null) {
            return this.bean.getName();
        }

        return "";
    }

    /**
     * Looks up the current value's position in the range list; List.indexOf gives -1 when the
     * value is not in it.
     */
    public int getCurrentIndex() {
        return this.bean.getRangList().indexOf(this.bean.getCurDpValue());
    }

    public String[] getDisplayNames() {
        return this.bean.getDisplayNameList().toArray(new String[this.bean.getDisplayNameList().size()]);
    }

    /**
     * Maps a dialog index to its raw range value, then asks the bean for its dps string. A null
     * bean or a null entry gives "".
     */
    public String getDisplayValueAt(int index) {
        if (this.bean == null) {
            return "";
        }
        Object val = this.bean.getRangList().get(index);
        if (val == null) {
            return "";
        }
        return this.bean.getDps(val);
    }
}
