/*
 * Fans one IHomeListView interface out to several registered views, each stored with an id and an
 * optional room filter. Loading indicators, toasts and loadStart reach only the views that report
 * isForeground. Data updates, network tips, the family name, the update button, cache clearing and
 * finishActivity reach every view. updateData runs each view's filter over the shared room and
 * item lists before passing them on.
 */
package unnamed;

import com.tuya.smart.homepage.presenter.IRoomFilter;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

public class HomeListViewDispatcher implements IHomeListView {

    /**
     * Entries are kept in registration order, and this class never removes them.
     */
    private List<ListenerEntry> entries = new ArrayList<>();

    private ListenerEntry findEntry(long id) {
        for (ListenerEntry entry : entries) {
            if (id == entry.getId()) {
                return entry;
            }
        }
        return null;
    }

    /**
     * A second registration under an existing id is ignored, so the first view and filter stay.
     */
    public void addListener(long id, IHomeListView view, IRoomFilter filter) {
        if (findEntry(id) == null) {
            ListenerEntry entry = new ListenerEntry();
            entry.setId(id);
            entry.setView(view);
            entry.setFilter(filter);
            entries.add(entry);
        }
    }


    @Override
    public void loadStart() {
        for (ListenerEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().loadStart();
            }
        }
    }

    @Override
    public void loadFinish() {
        for (ListenerEntry entry : entries) {
            entry.getView().loadFinish();
        }
    }

    @Override
    public void showNetWorkTipView(int resId) {
        for (ListenerEntry entry : entries) {
            entry.getView().showNetWorkTipView(resId);
        }
    }

    @Override
    public void hideNetWorkTipView() {
        for (ListenerEntry entry : entries) {
            entry.getView().hideNetWorkTipView();
        }
    }

    @Override
    public void updateFamilyName(String name) {
        for (ListenerEntry entry : entries) {
            entry.getView().updateFamilyName(name);
        }
    }

    @Override
    public void showUpdateBt(boolean isShow) {
        for (ListenerEntry entry : entries) {
            entry.getView().showUpdateBt(isShow);
        }
    }

    @Override
    public void updateData(List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> uncategorizedBeans) {
        // Each filter receives the same input lists. For example, a view whose filter keeps one
        // room sees only that room, while an entry without a filter gets both lists exactly as
        // passed.
        for (ListenerEntry entry : entries) {
            if (entry.getFilter() != null) {
                entry.getView().updateData(entry.getFilter().filterRooms(roomUIBeans)
                        , entry.getFilter().filterItems(uncategorizedBeans));
            } else {
                entry.getView().updateData(roomUIBeans, uncategorizedBeans);
            }
        }

    }

    @Override
    public void updateNoneDataByError() {
        for (ListenerEntry entry : entries) {
            entry.getView().updateNoneDataByError();
        }
    }

    @Override
    public void clearUICache() {
        for (ListenerEntry entry : entries) {
            entry.getView().clearUICache();
        }
    }

    @Override
    public void finishActivity() {
        for (ListenerEntry entry : entries) {
            entry.getView().finishActivity();
        }
    }

    @Override
    public void showToast(String msg) {
        for (ListenerEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().showToast(msg);
            }
        }
    }

    @Override
    public void showToast(int stringId) {
        for (ListenerEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().showToast(stringId);
            }
        }
    }

    @Override
    public void showLoading() {
        for (ListenerEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().showLoading();
            }
        }
    }

    @Override
    public void showLoading(int msgId) {
        for (ListenerEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().showLoading(msgId);
            }
        }
    }

    @Override
    public void hideLoading() {
        for (ListenerEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().hideLoading();
            }
        }
    }

    /**
     * Always true, so a dispatcher registered inside another dispatcher receives even the
     * foreground-only calls.
     */
    @Override
    @Deprecated
    public boolean isForeground() {
        return true;
    }

    /**
     * Plain holder for one registration; the filter may be null.
     */
    static class ListenerEntry {
        long id;
        IHomeListView view;
        IRoomFilter filter;

        public IHomeListView getView() {
            return view;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setView(IHomeListView view) {
            this.view = view;
        }

        public IRoomFilter getFilter() {
            return filter;
        }

        public void setFilter(IRoomFilter filter) {
            this.filter = filter;
        }
    }
}
