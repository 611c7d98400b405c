package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.tab.bar.INavBar;

/** The tab bar when no tab style service is registered: a white row of equal items. */
public class DefaultNavBar implements INavBar {
    @Override
    public ViewGroup getView(Context context) {
        // The row is returned empty and horizontal. No items are added here.
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        return bar;
    }
}
