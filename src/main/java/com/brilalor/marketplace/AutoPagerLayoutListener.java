/*
 * Sizes the featured pager once, on the first global layout in which it has a height. The listener
 * then removes itself so its own change to the height does not run it again.
 */
package com.brilalor.marketplace;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the featured pager has a height, sets it from its width and the apps per page, then stops
 * listening.
 */
final class AutoPagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MarketplaceBaseFragment fragment;

    AutoPagerLayoutListener(MarketplaceBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // A height of 0 means the pager is not laid out yet, so it waits for a later pass.
        if (fragment.mAutoPagerView.getHeight() != 0) {
            // With a width of 1080 and 2 apps per page: 1080 / 2 = 540, and 540 / 1.76 is about
            // 306.8, which the cast turns into 306.
            float autoPagerHeight = (float) fragment.mAutoPagerView.getWidth() / fragment.getFeaturedAppsPerPage() / 1.76f;
            ViewGroup.LayoutParams lp = fragment.mAutoPagerView.getLayoutParams();
            lp.height = (int) autoPagerHeight;
            fragment.mAutoPagerView.setLayoutParams(lp);
            fragment.mAutoPagerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
