/*
 * Holds featured and grid app lists that the getters return as is, to be filled in place.
 */
package com.brilalor.marketplace;

import java.util.ArrayList;

/**
 * The marketplace data: featured apps for the pager and apps for the grid, empty until filled.
 */
public class Marketplace2 {
    /**
     * The lists are final but mutable; callers add to these same lists.
     */
    private final ArrayList<MarketplaceFeaturedApp2> featuredApps = new ArrayList<>();
    private final ArrayList<MarketplaceApp2> marketplaceApps = new ArrayList<>();

    public ArrayList<MarketplaceFeaturedApp2> getFeaturedApps() {
        return featuredApps;
    }

    public ArrayList<MarketplaceApp2> getMarketplaceApps() {
        return marketplaceApps;
    }
}
