// Replacement for customviewpager's CustomViewPager: a looping ViewPager over a
// CustomPagerAdapter (real pages at positions 1..N). When a helper end page settles, it jumps to
// the real page it shows; it draws one indicator dot per real page, the current one filled.
package com.thisobeystudio.customviewpager.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int firstIndicatorPosition;
    private int indicatorCount;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || getAdapter() == null) return;
                int lastReal = getAdapter().getCount() - 2;
                if (getCurrentItem() == 0) CustomViewPager.super.setCurrentItem(lastReal, false);
                else if (getCurrentItem() == lastReal + 1) CustomViewPager.super.setCurrentItem(1, false);
            }
        });
    }

    /** Shows count dots, the first for pager position firstPosition. */
    public void initIndicators(int firstPosition, int count) {
        firstIndicatorPosition = firstPosition;
        indicatorCount = count;
        setWillNotDraw(false);
        invalidate();
    }

    /** item: the real page's index from 0, shown at pager position item + 1. */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item + 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicatorCount == 0) return;
        float radius = 4f * getResources().getDisplayMetrics().density;
        float spacing = radius * 4f;
        float x = getScrollX() + (getWidth() - spacing * (indicatorCount - 1)) / 2f;
        float y = getHeight() - radius * 4f;
        int current = (getCurrentItem() - firstIndicatorPosition + indicatorCount) % indicatorCount;
        for (int i = 0; i < indicatorCount; i++) {
            dotPaint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * spacing, y, radius, dotPaint);
        }
    }
}
