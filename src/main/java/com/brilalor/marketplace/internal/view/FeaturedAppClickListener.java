/*
 * Takes MarketplaceFeaturedApp2, so it accepts both featured interfaces.
 */
package com.brilalor.marketplace.internal.view;

import com.brilalor.marketplace.MarketplaceFeaturedApp2;

/**
 * Told when a featured app is tapped.
 */
public interface FeaturedAppClickListener {
    void onFeaturedAppClicked(MarketplaceFeaturedApp2 app);
}
