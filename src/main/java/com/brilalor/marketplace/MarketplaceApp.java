/*
 * Adds display data to MarketplaceApp2, so an older app can be used wherever a MarketplaceApp2 is
 * expected.
 */
package com.brilalor.marketplace;

/**
 * An app listed in the older marketplace grid.
 */
public interface MarketplaceApp extends MarketplaceApp2 {
    String getAppTitle();

    String getAppDescription();

    String getAppIconUri();

    float getAppRating();

    boolean isAppInHotList();

    boolean isAppInNewList();
}
