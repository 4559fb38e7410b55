/*
 * Adds an icon to MarketplaceFeaturedApp2, so it can be used where a MarketplaceFeaturedApp2 is
 * expected.
 */
package com.brilalor.marketplace;

/**
 * An app shown in the older featured pager.
 */
public interface MarketplaceFeaturedApp extends MarketplaceFeaturedApp2 {
    String getAppIconUri();
}
