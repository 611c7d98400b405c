/*
 * Photo page of the album, showing media items in a two-column grid. Loading, marking and deletion
 * are driven by a PhotoPresenter, which calls back through the IPhotoFragmentView methods. Taps on
 * items are handed to the presenter. In selection mode a delete button is shown, its clicks reach
 * the presenter's deletePhoto through RXClickUtils, and its label shows how many files are marked.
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
import com.tuya.smart.camera.local.adapter.LocalPhotoAdapter;
import com.tuya.smart.camera.local.bean.MediaBean;
import com.tuya.smart.camera.local.presenter.PhotoPresenter;
import com.tuya.smart.camera.local.view.IPhotoFragmentView;
import com.tuya.smart.camera.rxjava.RXClickUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.List;

public class PhotoFragment extends BaseFragment implements IPhotoFragmentView, RXClickUtils.IRxCallback {

    private static final String TAG = "PhotoFragment";

    private Button mDeleteConfirm;

    private RecyclerView mRvView;
    private LocalPhotoAdapter mAdapter;
    private PhotoPresenter mPresenter;
    private String mDevId;

    /**
     * Passes every tapped item to the presenter, which decides whether the tap opens or marks it.
     */
    private LocalPhotoAdapter.OnItemClickListener mOnMediaClickListener = new LocalPhotoAdapter.OnItemClickListener() {
        @Override
        public void onClick(MediaBean bean) {
            mPresenter.onMediaClick(bean);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_layout, container, false);
        // initView runs first so the adapter and delete button exist before the presenter, which
        // receives this view, can call back into them.
        initView(v);
        initPresenter();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Works only inside LocalPhotoOrVideoActivity because of the cast. Since onAttach precedes
        // onCreateView, the device id is set before initPresenter uses it.
        mDevId = ((LocalPhotoOrVideoActivity)context).getDevId();
    }

    private void initView(View view){
        mDeleteConfirm = (Button)view.findViewById(R.id.camera_photo_delete_confirm);
        mRvView = (RecyclerView)view.findViewById(R.id.rcv_photo_or_video);
        initRecycleView();
    }

    @Override
    protected String getPageName() {
        return "PhotoFragment";
    }

    private void initPresenter() {
        mPresenter = new PhotoPresenter(getContext(), this, mDevId);
    }

    private void initRecycleView() {
        mAdapter = new LocalPhotoAdapter(getContext(), mOnMediaClickListener);
        mRvView.setAdapter(mAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvView.setLayoutManager(layoutManager);
    }

    @Override
    public void updateData(List<MediaBean> list) {
        mAdapter.updateData(list);
        mAdapter.notifyDataSetChanged();

        // An empty or null list hides the delete button. Otherwise its visibility is left to
        // changeSelectModel.
        if(list == null || list.size() == 0){
            mDeleteConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDeleteFileCount(int delFileCount) {
        String title = getString(R.string.confirm_delete);
        // For example, 5 marked files give the confirm-delete text plus " (5)", and a count of 0
        // shows the text alone.
        if(delFileCount > 0){
            title += " (" + delFileCount + ")";
        }
        mDeleteConfirm.setText(title);
        // Rebinds all grid items once the count changes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeSelectModel(boolean isSelect) {
        // While selecting, the button is visible and this fragment is its click callback.
        // Otherwise the button is hidden and the callback is set to null.
        if(isSelect){
            mDeleteConfirm.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mDeleteConfirm, this);
        }else{
            mDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mDeleteConfirm, null);
        }
        // The presenter is told about the new mode after the button has been updated.
        mPresenter.onSelect(isSelect);
    }

    @Override
    public void rxOnClick(View view) {
        // Runs when the delete button is clicked while selection mode is on.
        mPresenter.deletePhoto();
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Launches the presenter's intent with request code 0.
        ActivityUtils.startActivityForResult(getActivity(), intent, 0, 0, false);
    }

}
