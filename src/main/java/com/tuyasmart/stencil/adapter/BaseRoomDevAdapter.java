package com.tuyasmart.stencil.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of a home's devices by room: the first page holds every device (room id -1), then one page
 * per room. Each page is a list that the subclass builds (generateListAdapter) and fills with the
 * devices that its filter keeps for the room.
 */
public abstract class BaseRoomDevAdapter<T> extends PagerAdapter {
    /** A page's list adapter takes its rows through this. */
    public interface ListData<T> {
        void setData(List<T> data);
    }

    protected Activity mContext;
    private List<T> mData = new ArrayList<>();
    private List<RoomBean> mRooms = new ArrayList<>();

    public BaseRoomDevAdapter(Activity activity) {
        mContext = activity;
    }

    public void setData(List<T> data, List<RoomBean> rooms) {
        // Both lists are kept as given. rooms must not be null, since getCount reads its size.
        mData = data;
        mRooms = rooms;
        notifyDataSetChanged();
    }

    public abstract RecyclerView.Adapter<? extends RecyclerView.ViewHolder> generateListAdapter(int type, long roomId);

    public abstract List<T> filter(List<T> deviceBeanList, long roomId);

    public abstract void onDestroy();

    private long roomId(int position) {
        // Page 0 is the all-devices page with room id -1, and page n shows room n-1. Example:
        // rooms [A, B] give three pages: all, A, B.
        return position == 0 ? -1 : mRooms.get(position - 1).getRoomId();
    }

    @Override
    public int getCount() {
        return mRooms.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? mContext.getString(com.tuyasmart.stencil.R.string.panel_room_all) : mRooms.get(position - 1).getName();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        // The page position is passed as the type.
        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = generateListAdapter(position, roomId(position));
        ((ListData<T>) adapter).setData(filter(mData, roomId(position)));
        list.setAdapter(adapter);
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is its own RecyclerView, so the view itself is the key.
        return view == object;
    }
}
