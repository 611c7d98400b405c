/*
 * Local video page of the album, showing media items in a two-column grid. Loading, selection and
 * deletion are driven by a LocalVideoPresenter, which calls back through the IPhotoFragmentView
 * methods. Item taps go to the presenter. In selection mode a delete button appears, its clicks
 * reach the presenter's deleteVideo through RXClickUtils, and its label shows the marked-file
 * count.
 */
package com.tuya.smart.camera.local.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.local.adapter.LocalVideoAdapter;
import com.tuya.smart.camera.local.bean.MediaBean;
import com.tuya.smart.camera.local.presenter.LocalVideoPresenter;
import com.tuya.smart.camera.local.view.IPhotoFragmentView;
import com.tuya.smart.camera.rxjava.RXClickUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.List;

public class LocalVideoFragment extends BaseFragment implements IPhotoFragmentView, RXClickUtils.IRxCallback {

    private static final String TAG = "LocalVideoFragment";

    private Button mDeleteConfirm;
    private String mDevId;

    private RecyclerView mRvView;
    private LocalVideoAdapter mAdapter;
    private LocalVideoPresenter mPresenter;

    /**
     * Passes every tapped item to the presenter, which decides what the tap does.
     */
    private LocalVideoAdapter.OnItemClickListener mOnMediaClickListener = new LocalVideoAdapter.OnItemClickListener() {
        @Override
        public void onClick(MediaBean bean) {
            mPresenter.onMediaClick(bean);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_local_video_layout, container, false);
        // The views and adapter are built before the presenter, which is handed this view, so any
        // callback it makes finds them ready.
        initView(v);
        initPresenter();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be LocalPhotoOrVideoActivity. onAttach runs before
        // onCreateView, so mDevId is already set when the presenter is created.
        mDevId = ((LocalPhotoOrVideoActivity)context).getDevId();
    }

    private void initView(View view){
        mDeleteConfirm = (Button)view.findViewById(R.id.camera_video_delete_confirm);
        mRvView = (RecyclerView)view.findViewById(R.id.rcv_videos);
        initRecycleView();
    }

    @Override
    protected String getPageName() {
        return "LocalVideoFragment";
    }

    private void initPresenter() {
        mPresenter = new LocalVideoPresenter(getContext(), this, mDevId);
    }

    private void initRecycleView() {
        mAdapter = new LocalVideoAdapter(getContext(), mOnMediaClickListener);
        mRvView.setAdapter(mAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvView.setLayoutManager(layoutManager);
    }

    @Override
    public void updateData(List<MediaBean> list) {
        mAdapter.updateData(list);
        mAdapter.notifyDataSetChanged();

        // Only a null or empty list hides the delete button. A non-empty list leaves its
        // visibility as changeSelectModel last set it.
        if(list == null || list.size() == 0){
            mDeleteConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeSelectModel(boolean isSelect) {
        // Entering selection shows the delete button and registers this fragment as its click
        // callback. Leaving selection hides the button and passes null as the callback.
        if(isSelect){
            mDeleteConfirm.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mDeleteConfirm, this);
        }else{
            mDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mDeleteConfirm, null);
        }
        mPresenter.onSelect(isSelect);
    }

    @Override
    public void updateDeleteFileCount(int delFileCount) {
        // For example, a count of 3 gives the confirm-delete text followed by " (3)", while 0 or
        // less leaves the text bare.
        String title = getString(R.string.confirm_delete);
        if(delFileCount > 0){
            title += " (" + delFileCount + ")";
        }
        mDeleteConfirm.setText(title);
        // Every item is rebound after the count changes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void rxOnClick(View view) {
        // Reached through RXClickUtils when the delete button is pressed in selection mode.
        mPresenter.deleteVideo();
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Starts the intent built by the presenter with request code 0.
        ActivityUtils.startActivityForResult(getActivity(), intent, 0, 0, false);
    }
}
