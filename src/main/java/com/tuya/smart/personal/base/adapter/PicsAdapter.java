/*
 * Pager adapter that makes one Fresco SimpleDraweeView per URL when the pager asks for a page, and
 * removes it when the page is dropped; each view is itself the page's key object.
 */
package com.tuya.smart.personal.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/** The media viewer's pages of pictures, one image per URL. */
public class PicsAdapter extends PagerAdapter {
    /**
     * Starts as an empty list, so getCount is 0 before setData is called.
     */
    private List<String> mUrls = new ArrayList<>();

    public void setData(List<String> urls) {
        // The given list is stored as is, and getCount and instantiateItem read from it from then
        // on.
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the view that instantiateItem returned, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        view.setController(Fresco.newDraweeControllerBuilder().setUri(mUrls.get(position)).build());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the SimpleDraweeView returned by instantiateItem for this page.
        container.removeView((View) object);
    }
}
