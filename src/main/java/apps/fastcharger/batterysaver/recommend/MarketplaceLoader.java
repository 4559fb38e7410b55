/*
 * Runnable that builds a Marketplace2 and passes it to the given RecommendFragment through
 * setMarketplace, on whichever thread runs it.
 */
package apps.fastcharger.batterysaver.recommend;

import com.brilalor.marketplace.Marketplace2;

final class MarketplaceLoader implements Runnable {
    final RecommendFragment fragment;

    MarketplaceLoader(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public final void run() {
        Marketplace2 marketplace = new Marketplace2();
        this.fragment.setMarketplace(marketplace);
    }
}
