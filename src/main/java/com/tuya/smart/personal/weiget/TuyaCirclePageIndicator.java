/*
 * Draws one dot per page of the ViewPager attached through setViewPager, filling the current
 * page's dot white and the rest gray. A page-selected listener calls invalidate, so each page
 * change redraws the whole row.
 */
package com.tuya.smart.personal.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots under a ViewPager, the current page's dot filled. */
public class TuyaCirclePageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public TuyaCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float r = getHeight() / 4f;
        // Centre of the first dot: count dots of radius r, 4r apart, span (4·count − 2)·r, centred
        // in the width. Example: height 20, width 100 and 3 pages give r 5, a span of 50, and
        // centres at 30, 50 and 70.
        float start = (getWidth() - (count * 4 - 2) * r) / 2 + r;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * 4 * r, getHeight() / 2f, r, mPaint);
        }
    }
}
