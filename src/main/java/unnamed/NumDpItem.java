/*
 * Wraps a numeric data point bean. It passes on the bean's min, max, step and scale, and keeps the
 * current value read when the item is created.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

public class NumDpItem extends DpItem<INumDpParseBean> {
    private int curValue = 0;
    public NumDpItem(String uiId, INumDpParseBean bean) {
        super(uiId, bean);
        // The value is read once, here; later changes to the bean do not update getCurValue. The
        // cast needs the bean's current value to be an Integer.
        this.curValue = (Integer) bean.getCurDpValue();
    }

    public int getMax(){
        return this.bean.getMax();
    }
    public int getMin(){
        return this.bean.getMin();
    }
    public int getStep(){
        return this.bean.getStep();
    }
    public int getScale(){
        return this.bean.getScale();
    }
    public int getCurValue() {
        return this.curValue;
    }

    @Override
    public String getDisplayName() {
        if (this.bean != null) {
            return this.bean.getName();
        }

        return "";
    }

    /**
     * Passes the value as a boxed Integer to the bean's dps lookup; a null bean gives "".
     */
    public String getDisplayValueAt(int index) {
        if (this.bean == null) {
            return "";
        }
        return this.bean.getDps(Integer.valueOf(index));
    }
}
