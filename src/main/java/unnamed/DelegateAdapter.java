/*
 * Maps each home-list row to the index of the first delegate whose isForViewType accepts it and
 * uses that index as the RecyclerView view type. The same delegate then creates and binds the row,
 * so the order of the delegates sets their priority.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

/** The home list's adapter: each row is drawn by the first delegate that takes its position. */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<HomeUIDelegate> delegates;
    private List<IHomeUIItem> items = new ArrayList<>();

    public DelegateAdapter(List<HomeUIDelegate> delegates) {
        this.delegates = delegates;
    }

    public void setItems(List<IHomeUIItem> items) {
        // The given list is kept as it is, not copied, and the whole list redraws.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            // A row that no delegate accepts throws, so the delegates must cover every item.
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        throw new IllegalStateException("no delegate for row " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's view type is the delegate index that getItemViewType returned.
        delegates.get(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
