/*
 * Splits a flat list of featured apps into pages of itemsPerPage cells for a ViewPager, building a
 * FeaturedAppRow per page when the pager asks and removing it when the pager drops it. The row
 * view is itself the page key, so isViewFromObject is a plain identity check. setFeaturedApps
 * copies the list and notifies observers, which is what refreshes the pager.
 */
package com.brilalor.marketplace;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/*package*/ final class FeaturedPagerAdapter extends PagerAdapter {

  final MarketplaceBaseFragment fragment;
  private ArrayList<MarketplaceFeaturedApp2> featuredApps = new ArrayList<>(8);
  private int itemsPerPage = 1;

  public FeaturedPagerAdapter(MarketplaceBaseFragment fragment) {
    this.fragment = fragment;
  }

  public final void setFeaturedApps(ArrayList<MarketplaceFeaturedApp2> apps, int itemsPerPage) {
    featuredApps.clear();
    if (apps != null && apps.size() > 0) {
      // itemsPerPage changes only when the new list is non-empty; values below 1 become 1 so the
      // division in getCount and the index math stay valid.
      this.itemsPerPage = Math.max(itemsPerPage, 1);
      featuredApps.addAll(apps);
    }
    notifyDataSetChanged();
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    int index = position * itemsPerPage;
    // stop is the last real index on this page; with 5 apps and 2 per page, position 2 gives index
    // 4 and stop 4, so the second cell is null.
    int stop = Math.min(featuredApps.size() - 1, (index + itemsPerPage - 1));
    ArrayList<MarketplaceFeaturedApp2> current = new ArrayList<>(itemsPerPage);
    // The last page is padded with nulls so every page has itemsPerPage cells
    for (int i = index; i <= (index + itemsPerPage - 1); i++) {
      MarketplaceFeaturedApp2 app = null;
      if (i <= stop) app = featuredApps.get(i);
      current.add(app);
    }
    FeaturedAppRow row = new FeaturedAppRow(fragment, current);
    container.addView(row);
    return row;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public final boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public final int getCount() {
    // Ceiling division: 5 apps at 2 per page gives 2 plus 1 for the remainder, so 3 pages; an
    // empty list gives 0.
    int length = featuredApps.size() / itemsPerPage;
    if (featuredApps.size() % itemsPerPage != 0) {
      length++;
    }
    return length;
  }
}
