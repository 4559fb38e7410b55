/*
 * Four colour getters, read as int colour values.
 */
package com.brilalor.marketplace;

/**
 * Colours of the older marketplace; -1 leaves an indicator colour unchanged.
 */
public interface MarketplaceStyle {
    int getIndicatorBackgroundColor();

    int getIndicatorStripColor();

    int getTitleTextColor();

    int getDescriptionTextColor();
}
