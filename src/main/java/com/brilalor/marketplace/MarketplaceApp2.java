/*
 * The only thing the download listener needs from an app is its link.
 */
package com.brilalor.marketplace;

/**
 * An app in the marketplace grid, with the link its download button opens.
 */
public interface MarketplaceApp2 {
    String getAppDownloadUri();
}
