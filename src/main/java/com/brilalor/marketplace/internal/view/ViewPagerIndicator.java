/*
 * Draws one strip whose width is the view width divided by the page count. The strip's position
 * follows the pager's scroll through the position and offset stored by a page-change listener.
 * invalidateIndicator must be called whenever the page count changes, since the view is only shown
 * or hidden there.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A strip under a ViewPager that marks the current page; hidden while the pager has no pages.
 */
public class ViewPagerIndicator extends View {
    private final Paint stripPaint = new Paint();
    private ViewPager pager;
    /**
     * Index of the page the pager reports as scrolled, with offset as the fraction toward the next
     * page, from 0 to 1.
     */
    private int position;
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        stripPaint.setColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds another listener to the pager. Every scroll stores the position and
        // redraws.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
                position = pos;
                offset = posOffset;
                invalidate();
            }
        });
        invalidateIndicator();
    }

    public void invalidateIndicator() {
        // Visibility is set only here and in setPager, not when drawing.
        setVisibility(getPageCount() > 0 ? VISIBLE : GONE);
        invalidate();
    }

    public void setIndicatorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setIndicatorStripColor(int color) {
        stripPaint.setColor(color);
        invalidate();
    }

    /**
     * Returns 0 when there is no pager or no adapter.
     */
    private int getPageCount() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Returns early to avoid dividing by zero.
        if (count == 0) return;
        // For example, a width of 300 with 3 pages gives 100 per page. Position 1 with offset 0.5
        // gives left = 150, so the strip covers 150 to 250.
        float width = (float) getWidth() / count;
        float left = (position + offset) * width;
        canvas.drawRect(left, 0, left + width, getHeight(), stripPaint);
    }
}
