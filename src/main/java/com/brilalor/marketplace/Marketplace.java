/*
 * Holds two lists that the getters return as is, so callers fill them in place.
 */
package com.brilalor.marketplace;

import java.util.ArrayList;

/**
 * The older marketplace data: featured apps and grid apps, empty until filled.
 */
public class Marketplace {
    /**
     * The lists are final but mutable; the getters hand out these same lists, not copies.
     */
    private final ArrayList<MarketplaceFeaturedApp> featuredApps = new ArrayList<>();
    private final ArrayList<MarketplaceApp> marketplaceApps = new ArrayList<>();

    public ArrayList<MarketplaceFeaturedApp> getFeaturedApps() {
        return featuredApps;
    }

    public ArrayList<MarketplaceApp> getMarketplaceApps() {
        return marketplaceApps;
    }
}
