/*
 * A ViewPager that moves forward one page every 6000 ms, wrapping from the last page to the first,
 * by reposting scrollRunnable to itself. The timer restarts when an adapter is set, when its data
 * changes, and when a touch ends. Any touch event cancels the pending advance first.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoPagerView extends ViewPager {
  Runnable scrollRunnable = new Runnable() {
    @Override public void run() {
      PagerAdapter pa = getAdapter();
      if (pa != null) {
        int count = pa.getCount();
        // An empty adapter keeps polling, but with no adapter the loop stops until setAdapter or a
        // data change posts again.
        if (count == 0) postDelayed(this, 6000);
        else {
          int cur = getCurrentItem();
          cur = cur + 1;
          // Wraps around: with 3 pages, current item 2 becomes 3, which is past the last index, so
          // it goes to 0.
          if (cur > count - 1) cur = 0;
          setCurrentItem(cur, true);
          postDelayed(this, 6000);
        }
      }
    }
  };
  private DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override public void onChanged() {
      super.onChanged();
      // Removing first keeps at most one pending runnable, so changes never stack extra advances.
      removeCallbacks(scrollRunnable);
      postDelayed(scrollRunnable, 6000);
    }

    @Override public void onInvalidated() {
      super.onInvalidated();
    }
  };

  public AutoPagerView(Context context) {
    super(context);
  }

  public AutoPagerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void setAdapter(PagerAdapter adapter) {
    // The old adapter is unregistered so its changes no longer restart this pager's timer.
    if (getAdapter() != null) getAdapter().unregisterDataSetObserver(dataSetObserver);
    super.setAdapter(adapter);
    if (adapter != null) adapter.registerDataSetObserver(dataSetObserver);
    // Data already loaded starts the timer too, not only a later change.
    removeCallbacks(scrollRunnable);
    if (adapter != null) postDelayed(scrollRunnable, 6000);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Scrolling stops while a finger is down and resumes 6000 ms after up, cancel or outside.
    removeCallbacks(scrollRunnable);
    int action = ev.getAction();
    if (MotionEvent.ACTION_CANCEL == action ||
        MotionEvent.ACTION_UP == action ||
        MotionEvent.ACTION_OUTSIDE == action) {
      postDelayed(scrollRunnable, 6000);
    }
    return super.onTouchEvent(ev);
  }
}
