/*
 * Passes the header height that HeaderGridView reports to the fragment's adapter, together with
 * the column count.
 */
package com.brilalor.marketplace;

import com.brilalor.marketplace.internal.view.HeaderGridView;

/**
 * Gives the adapter the header height and the column count, so it reserves the header row.
 */
final class HeaderSizeChangedListener implements HeaderGridView.OnHeaderSizeChangedListener {
    private final MarketplaceBaseFragment fragment;

    HeaderSizeChangedListener(MarketplaceBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderViewsChanged(int totalHeaderHeight) {
        fragment.mAdapter.setHeaderInfo(totalHeaderHeight, fragment.getColNum());
    }
}
