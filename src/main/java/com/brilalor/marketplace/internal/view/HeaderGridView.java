/*
 * All header views sit in one vertical container. setAdapter wraps the caller's adapter, so
 * position 0 shows that container whenever headers have height and the inner adapter disables
 * position 0. Each measure pass measures the container at the grid's width. If the height changed,
 * the new height is posted to the listener, which is expected to make the inner adapter reserve
 * that room. Until that happens, position 0 shows the inner adapter's own view.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A GridView with header views above its items. The adapter reserves the first cells as header
 * room; the first of them shows the headers, and the listener is told the headers' height.
 */
public class HeaderGridView extends GridView {

    public interface OnHeaderSizeChangedListener {
        void onHeaderViewsChanged(int totalHeaderHeight);
    }

    /**
     * A single container, returned for the header cell on every call, so the header views keep
     * their state.
     */
    private final LinearLayout headerContainer;
    private OnHeaderSizeChangedListener headerSizeListener;
    /**
     * Starts at -1, so the first measure reports even a height of 0.
     */
    private int headerHeight = -1;

    public HeaderGridView(Context context) {
        this(context, null);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View v) {
        addHeaderView(v, true);
    }

    /**
     * Each view takes the full width at its own height, stacked below the earlier ones.
     */
    public void addHeaderView(View v, boolean isSelectable) {
        headerContainer.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Triggers a new measure, which reports the changed header height.
        requestLayout();
    }

    public void setHeadersVisible(boolean visible) {
        headerContainer.setVisibility(visible ? VISIBLE : GONE);
        // A hidden container measures as 0, so the header cell goes back to showing the inner
        // adapter's view.
        requestLayout();
    }

    public void setOnHeaderSizeChangedListener(OnHeaderSizeChangedListener listener) {
        headerSizeListener = listener;
        // Resets the last reported height, so the new listener gets the current height on the next
        // measure.
        headerHeight = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        if (headerContainer.getVisibility() != GONE && headerContainer.getChildCount() > 0) {
            // The width is exact and the height unspecified, so the container takes its natural
            // height at the grid's width.
            headerContainer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = headerContainer.getMeasuredHeight();
        }
        // Only a changed height is reported, and only while a listener is set.
        if (height != headerHeight && headerSizeListener != null) {
            headerHeight = height;
            final int reported = height;
            // Posted so the listener runs after this measure pass instead of inside it. The
            // captured copy keeps the value reported even if the height changes before the post
            // runs.
            post(new Runnable() {
                @Override
                public void run() {
                    headerSizeListener.onHeaderViewsChanged(reported);
                }
            });
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null stays null, so clearing the adapter works without a wrapper.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    /** Shows the header views in the adapter's first reserved cell. */
    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter inner;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
            // Forwards the inner adapter's change and invalidate events to the grid through the
            // wrapper.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private boolean isHeaderCell(int position) {
            // All three must hold. For example, with headerHeight 0, or with position 0 enabled in
            // the inner adapter, the inner view is shown instead.
            return position == 0 && headerHeight > 0 && !inner.isEnabled(0);
        }

        @Override public int getCount() { return inner.getCount(); }

        @Override public Object getItem(int position) { return inner.getItem(position); }

        @Override public long getItemId(int position) { return inner.getItemId(position); }

        @Override public boolean areAllItemsEnabled() { return false; }

        @Override public boolean isEnabled(int position) { return inner.isEnabled(position); }

        /**
         * The extra type is kept only for the container, so the grid never recycles it as an item
         * view or the reverse.
         */
        @Override public int getViewTypeCount() { return inner.getViewTypeCount() + 1; }

        @Override
        public int getItemViewType(int position) {
            // The header type is numbered one past the inner adapter's last type, so it never
            // collides with an inner type.
            return isHeaderCell(position) ? inner.getViewTypeCount() : inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isHeaderCell(position)) {
                // convertView is ignored, so the same container is always returned.
                return headerContainer;
            }
            return inner.getView(position, convertView, parent);
        }
    }
}
