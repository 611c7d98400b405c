/*
 * Delegate for the final tip row of the home list, drawn from the last tip layout.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.adapter.NaTipDelegate;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public class LastTipDelegate extends NaTipDelegate {
    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        // The adapter passes the item list as Object; it is cast back to check the row at
        // position.
        return isLastTip((List<IHomeUIItem>)item,position);
    }

    public LastTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    /**
     * A row matches only when the item at that position is a HomeUILastTip.
     */
    protected boolean isLastTip(@NonNull List<IHomeUIItem> items, int position){
        return items.get(position) instanceof HomeUILastTip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_last;
    }


}
