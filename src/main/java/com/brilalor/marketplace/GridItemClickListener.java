/*
 * Turns a tap on a grid cell into the fragment's download handling for that cell's app.
 */
package com.brilalor.marketplace;

import android.view.View;
import android.widget.AdapterView;

import com.brilalor.marketplace.internal.view.AppView;

/**
 * A tap on an app cell of the grid counts as a tap on its download button.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final MarketplaceBaseFragment fragment;

    GridItemClickListener(MarketplaceBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Cells that are not AppView, such as the header cell, ignore the tap.
        if (view instanceof AppView) {
            fragment.onAppDownloadClicked(((AppView) view).getApp());
        }
    }
}
