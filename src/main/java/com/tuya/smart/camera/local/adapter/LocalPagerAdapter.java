/*
 * Serves the album's tabs to a ViewPager and makes a new fragment each time the pager asks.
 * Position 0 is the photo tab, and every other position is the video tab.
 */
package com.tuya.smart.camera.local.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tuya.smart.camera.local.fragment.LocalVideoFragment;
import com.tuya.smart.camera.local.fragment.PhotoFragment;

/** The album's pages: photos, then videos. */
public class LocalPagerAdapter extends FragmentStatePagerAdapter {
    private final int mCount;

    public LocalPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        // The page count comes from the caller. A count of 1 shows only photos, and any count
        // above 2 repeats the video tab.
        mCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new PhotoFragment() : new LocalVideoFragment();
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
