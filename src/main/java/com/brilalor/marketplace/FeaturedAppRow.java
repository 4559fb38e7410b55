/*
 * Builds one horizontal row of equally wide featured-app cells, one cell per list entry, for a
 * pager page. Non-null entries get the row as click listener, their app, and an icon load
 * requested from the fragment. Null entries stay as blank placeholders. Clicks come back through
 * onFeaturedAppClicked and go to the same fragment.
 */
package com.brilalor.marketplace;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import apps.fastcharger.batterysaver.R;

import com.brilalor.marketplace.internal.view.FeaturedAppClickListener;
import com.brilalor.marketplace.internal.view.FeaturedAppView;

import java.util.ArrayList;

final class FeaturedAppRow extends LinearLayout implements FeaturedAppClickListener {

  private final MarketplaceBaseFragment fragment;

  public FeaturedAppRow(MarketplaceBaseFragment fragment, ArrayList<MarketplaceFeaturedApp2> apps) {
    super(fragment.getActivity());
    this.fragment = fragment;
    setOrientation(LinearLayout.HORIZONTAL);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    for (MarketplaceFeaturedApp2 current : apps) {
      // Inflated with attachToRoot false so the layout's LinearLayout params exist but the view is
      // added by hand with adjusted params.
      FeaturedAppView view = (FeaturedAppView) inflater.inflate(R.layout.mp__item_featured, this, false);
      LayoutParams lp = (LayoutParams) view.getLayoutParams();
      // Zero width with weight 1 splits the row evenly; with 3 entries each cell gets a third,
      // including null placeholders.
      lp.width = 0;
      lp.height = LayoutParams.MATCH_PARENT;
      lp.weight = 1;
      addView(view, lp);
      if (current != null) {
        view.setListener(this);
        view.setApp(current);
        fragment.displayFeaturedAppIcon(view);
      }
    }
  }

  @Override
  public final void onFeaturedAppClicked(MarketplaceFeaturedApp2 app) {
    fragment.onFeaturedAppClicked(app);
  }
}
