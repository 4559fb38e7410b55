/*
 * List adapter that puts headerCells spacer rows ahead of an app list. Spacer positions are
 * disabled, have no item and get blank views sized to headerHeight. Later positions map to the app
 * list by subtracting headerCells. The constructor requires a download listener and an icon
 * request, and each setter notifies observers so the list redraws.
 */
package com.brilalor.marketplace.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import apps.fastcharger.batterysaver.R;

import com.brilalor.marketplace.MarketplaceApp2;
import com.brilalor.marketplace.internal.view.AppDownloadListener;

import java.util.ArrayList;

public final class HeaderAppAdapter extends BaseAdapter {
    /**
     * Delegates to getAppAt, so spacer positions return null.
     */
    @Override public final Object getItem(int position) { return getAppAt(position); }

    private final LayoutInflater inflater;
    private AppDownloadListener downloadClickListener;
    private ArrayList<MarketplaceApp2> items;
    private AppIconDisplayRequest iconRequest;
    private int headerHeight, headerCells;
    private Typeface appViewTypeface;

    public HeaderAppAdapter(Context context,
                            AppDownloadListener clicks,
                            AppIconDisplayRequest iconRequest) {
        if (clicks == null || iconRequest == null)
            throw new IllegalArgumentException("Both listeners are required for this adapter to be created");
        this.inflater = LayoutInflater.from(context);
        downloadClickListener = clicks;
        this.iconRequest = iconRequest;
    }

    public final void setAppViewTypeface(Typeface typeface) {
        appViewTypeface = typeface;
        notifyDataSetChanged();
    }

    @Override public final int getCount() {
        // Stays 0 until a list has been set, even when headerCells is above 0, so spacers alone
        // are never shown before the first list.
        return items == null ? 0 : items.size() + headerCells;
    }

    @Override public final int getItemViewType(int position) {
        // Type 0 is a spacer and 1 an app row; the two values match getViewTypeCount so recycled
        // views are only handed back to the same type.
        return position < headerCells ? 0 : 1;
    }

    @Override public final int getViewTypeCount() {
        return 2;
    }

    private MarketplaceApp2 getAppAt(int position) {
        // With headerCells 2, position 5 maps to list index 3 and position 1 maps to -1, which
        // returns null.
        position -= headerCells;
        if (position < 0) return null;
        return items.get(position);
    }

    @Override public final boolean isEnabled(int position) {
        return position >= headerCells;
    }

    @Override public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View v;
        if (getItemViewType(position) == 0) {
            v = view;
            if (v == null) v = new View(parent.getContext());
            // Params are reapplied even on a recycled spacer so a height changed through
            // setHeaderInfo reaches reused views.
            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        } else {
            if (view == null) {
                inflater.inflate(R.layout.mp__item_appview, parent, false);
            }
            getAppAt(position);
            v = null;
        }
        return v;
    }

    public final void setAppsList(ArrayList<MarketplaceApp2> items) {
        // Clearing touches only the adapter's own copy, never the caller's list. If the new list
        // is null or empty, a previous list stays as an empty list, so getCount returns
        // headerCells. A list that was never set stays null and gives 0.
        if (this.items != null && this.items.size() != 0) this.items.clear();
        // A fresh copy is taken, so later changes to the caller's list do not reach the adapter.
        if (items != null && items.size() > 0) this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * height is the spacer height, and span is the number of leading spacer cells.
     */
    public final void setHeaderInfo(int height, int span) {
        headerHeight = height;
        headerCells = span;
        notifyDataSetChanged();
    }

}
