/*
 * The only thing the click listener needs from a featured app is its link.
 */
package com.brilalor.marketplace;

/**
 * An app in the featured pager, with the link a tap opens.
 */
public interface MarketplaceFeaturedApp2 {
    String getAppDownloadUri();
}
