package unnamed;

import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

/** A settings-list row holding a grid of third-party controls. */
public class GridListItem extends SettingItem {
    private ArrayList<ThirdControlBean> list;

    public GridListItem(String title) {
        setTitle(title);
    }

    public void setList(ArrayList<ThirdControlBean> list) {
        // Kept as given, not copied, and null is kept too.
        this.list = list;
    }
}
