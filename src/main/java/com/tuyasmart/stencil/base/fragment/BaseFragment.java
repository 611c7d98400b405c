package com.tuyasmart.stencil.base.fragment;

import android.support.v4.app.Fragment;

import unnamed.StatFragmentTracker;

/**
 * Base of the app's fragments: reports each fragment's visible time to the stats.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Resume, pause and the two visibility calls together give the tracker the visible time; a
     * subclass overriding one must call super.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatFragmentTracker.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatFragmentTracker.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        StatFragmentTracker.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        StatFragmentTracker.onFragmentHiddenChanged(this, hidden);
    }

    /** The page's name for logs and stats. */
    protected abstract String getPageName();
}
