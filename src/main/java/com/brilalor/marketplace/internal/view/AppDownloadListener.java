/*
 * Takes MarketplaceApp2, so it accepts both app interfaces.
 */
package com.brilalor.marketplace.internal.view;

import com.brilalor.marketplace.MarketplaceApp2;

/**
 * Told when an app's download button is tapped.
 */
public interface AppDownloadListener {
    void onAppDownloadClicked(MarketplaceApp2 app);
}
