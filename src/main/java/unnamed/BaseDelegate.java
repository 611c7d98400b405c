package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** One row type of a list: whether a position is of its type, and how its rows are made and bound. */
public abstract class BaseDelegate<T> {
    /**
     * items is the whole list, not the row's item, so a delegate decides by looking at items at
     * position.
     */
    protected abstract boolean isForViewType(Object items, int position);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder);
}
