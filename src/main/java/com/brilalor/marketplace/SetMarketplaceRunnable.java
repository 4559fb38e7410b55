/*
 * Applies a loaded Marketplace2 to a MarketplaceBaseFragment's views, meant to run on the UI
 * thread. It shows the header only when featured apps exist, splits the featured apps into pages,
 * fills the grid and redraws the indicator. It reads the fragment's package-private fields
 * directly, so onViewCreated must have assigned them first.
 */
package com.brilalor.marketplace;

import java.util.ArrayList;

final class SetMarketplaceRunnable implements Runnable {
    final MarketplaceBaseFragment marketplaceFragment;

    final Marketplace2 marketplace;

    SetMarketplaceRunnable(MarketplaceBaseFragment fragment, Marketplace2 marketplace) {
        marketplaceFragment = fragment;
        this.marketplace = marketplace;
    }

    @Override
    public final void run() {
        ArrayList<MarketplaceFeaturedApp2> featuredApps = marketplace.getFeaturedApps();
        marketplaceFragment.mHeaderGridView.setHeadersVisible(featuredApps != null && featuredApps.size() > 0);
        marketplaceFragment.mAutoPagerAdapter.setFeaturedApps(featuredApps, marketplaceFragment.getFeaturedAppsPerPage());
        marketplaceFragment.mAdapter.setAppsList(marketplace.getMarketplaceApps());
        marketplaceFragment.mPagerIndicator.invalidateIndicator();
    }
}
