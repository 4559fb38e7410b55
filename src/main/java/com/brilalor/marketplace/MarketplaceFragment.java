/*
 * A frameless dialog fragment showing a marketplace: a grid of apps whose header is a pager of
 * featured apps with a page indicator. onViewCreated builds the views and adapters, then calls the
 * subclass's loadMarketplace. The subclass later passes data to setMarketplace, which moves to the
 * UI thread and calls showMarketplace. That splits the featured apps into pages of two, or four on
 * tablets, and gives the other apps to the grid adapter. setMarketplaceStyle can restyle the grid
 * and indicator. Featured-app clicks pass from each FeaturedAppView through its FeaturedPageView
 * to the fragment's onFeaturedAppDownloadClicked, and grid clicks go to onAppDownloadClicked.
 */
package com.brilalor.marketplace;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.fastcharger.batterysaver.R;

import com.brilalor.marketplace.internal.MarketplaceAdapter;
import com.brilalor.marketplace.internal.view.AppView;
import com.brilalor.marketplace.internal.view.AutoPagerView;
import com.brilalor.marketplace.internal.view.FeaturedAppClickListener;
import com.brilalor.marketplace.internal.view.FeaturedAppView;
import com.brilalor.marketplace.internal.view.HeaderGridView;
import com.brilalor.marketplace.internal.view.ViewPagerIndicator;
import com.brilalor.marketplace.util.UIUtil;

import java.util.ArrayList;

public abstract class MarketplaceFragment extends DialogFragment implements
        MarketplaceAdapter.AppIconDisplayRequest, AppView.OnDownloadClickListener, FeaturedAppView.OnDownloadClickListener {
    private static final String TAG = MarketplaceFragment.class.getSimpleName();

    /**
     * All assigned in onViewCreated and null before it, so setMarketplace and setMarketplaceStyle
     * depend on the view having been created.
     */
    private HeaderGridView mHeaderGridView;
    private AutoPagerView mAutoPagerView;
    private FeaturedAppsPageAdapter mAutoPagerAdapter;
    private ViewPagerIndicator mPagerIndicator;
    private MarketplaceAdapter mAdapter;

    public MarketplaceFragment() {
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mp__marketplace, container, false);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mHeaderGridView = (HeaderGridView) v.findViewById(R.id.lv_marketplace);
        final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mp__market_header, null);

        mHeaderGridView.setNumColumns(getColNum());
        mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only AppView items start a download. Other views in the grid, such as the
                // header, are ignored.
                if (view instanceof AppView) {
                    onAppDownloadClicked((MarketplaceApp) ((AppView) view).getApp());
                }
            }
        });

        // configure Featured Apps pager
        mAutoPagerView = (AutoPagerView) headerView.findViewById(R.id.mp__featured_header_pager);
        // Keeps up to two pages on each side of the current one built.
        mAutoPagerView.setOffscreenPageLimit(2);
        mAutoPagerAdapter = new FeaturedAppsPageAdapter();
        mAutoPagerView.setAdapter(mAutoPagerAdapter);

        // configure Featured Apps pager tab indicator
        mPagerIndicator = (ViewPagerIndicator) headerView.findViewById(R.id.mp__pager_indicator);
        mPagerIndicator.setPager(mAutoPagerView);

        // configure grid view
        mAdapter = new MarketplaceAdapter(getActivity(), this, this);
        mAdapter.setAppViewTypeface(getTypefaceForAppView());
        mHeaderGridView.setAdapter(mAdapter);
        mHeaderGridView.setEmptyView(v.findViewById(R.id.pb_list_empty));
        mHeaderGridView.addHeaderView(headerView, false);

        // runOnUiThread runs at once on the UI thread, so a synchronous setMarketplace call from
        // loadMarketplace needs the adapters built above.
        loadMarketplace();

        mHeaderGridView.setOnHeaderSizeChangedListener(new HeaderGridView.OnHeaderSizeChangedListener() {
            @Override
            public void onHeaderViewsChanged(int totalHeaderHeight) {
                // Passes the new total header height and the column count to the adapter each time
                // the header size changes.
                mAdapter.setHeaderInfo(totalHeaderHeight, getColNum());
            }
        });

        mAutoPagerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Waits until the pager has been laid out with a nonzero height. Until then the
                // listener stays registered and does nothing.
                if (mAutoPagerView.getHeight() != 0) {
                    // derive the pager height from its width and the number of featured apps per page
                    float autoPagerHeight = (float) mAutoPagerView.getWidth() / getFeaturedAppsPerPage() / 1.76f;
                    ViewGroup.LayoutParams lp = mAutoPagerView.getLayoutParams();
                    lp.height = (int) autoPagerHeight;
                    mAutoPagerView.setLayoutParams(lp);

                    // removeOnGlobalLayoutListener exists from JELLY_BEAN on, and older versions
                    // use the older method name. Because the test is strictly greater, JELLY_BEAN
                    // itself takes the older call.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener means the height is set only once; setLayoutParams
                        // starts another layout pass that would call this listener again.
                        mAutoPagerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mAutoPagerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    private int getColNum() {
        return UIUtil.isTablet(getActivity()) ? 2 : 1;
    }

    private int getFeaturedAppsPerPage() {
        return UIUtil.isTablet(getActivity()) ? 4 : 2;
    }

    /**
     * Override this method to specify the {@link Typeface} for app names in the grid view.
     *
     * @return null
     */
    protected Typeface getTypefaceForAppView() {
        return null;
    }

    protected final void setMarketplaceStyle(final MarketplaceStyle style) {
        // A null style is ignored with no log. A detached fragment logs an error and skips the
        // style.
        if (style != null) {
            Activity activity = getActivity();
            if (activity == null) {
                Log.e(TAG, "Fragment not attached to an Activity");
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setStyle(style);
                        int bkgColor = style.getIndicatorBackgroundColor();
                        // -1 stands for "not set" for both indicator colors, and the indicator
                        // keeps its current color in that case.
                        if (-1 != bkgColor) {
                            mPagerIndicator.setIndicatorBackgroundColor(bkgColor);
                        }
                        int stripColor = style.getIndicatorStripColor();
                        if (-1 != stripColor) {
                            mPagerIndicator.setIndicatorStripColor(stripColor);
                        }
                    }
                });
            }
        }
    }

    protected final void setMarketplace(final Marketplace marketplace) {
        // Null data throws. In a detached fragment the data is only logged and dropped.
        if (marketplace == null) {
            throw new IllegalArgumentException("Cannot set null Marketplace");
        }
        Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "Fragment not attached to an Activity");
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMarketplace(marketplace);
                }
            });
        }
    }

    /**
     * Set and display the Marketplace. This method is called through
     * {@link Activity#runOnUiThread(Runnable)} of the attached Activity.
     * <p/>
     * All modification to the UI can be safely done here.
     *
     * @param marketplace The marketplace to display; non-null
     */
    private void showMarketplace(Marketplace marketplace) {
        ArrayList<MarketplaceFeaturedApp> featuredApps = marketplace.getFeaturedApps();
        // The header shows only when there is at least one featured app. The pager still receives
        // the list, so its page count drops to zero when the list is null or empty.
        mHeaderGridView.setHeadersVisible(featuredApps != null && featuredApps.size() > 0);
        mAutoPagerAdapter.setFeaturedApps(featuredApps, getFeaturedAppsPerPage());
        mAdapter.setAppsList(marketplace.getMarketplaceApps());
        // Redrawn after the pager adapter changes so the indicator matches the new page count.
        mPagerIndicator.invalidateIndicator();
    }

    /**
     * Override this method to specify how to display app icon.
     *
     * @param imageView The target view containing the app icon.
     * @param app       App details of the app.
     */
    protected abstract void displayFeaturedAppIcon(ImageView imageView, MarketplaceFeaturedApp app);

    protected abstract void loadMarketplace();

    private class FeaturedAppsPageAdapter extends PagerAdapter {
        /**
         * Holds its own copy of the list, so later changes to the Marketplace's list do not reach
         * the pager until setFeaturedApps is called again.
         */
        private ArrayList<MarketplaceFeaturedApp> mApps = new ArrayList<>(8);
        /**
         * Starts at 1 and is only replaced by a value clamped to at least 1, so the division in
         * getCount never divides by zero.
         */
        private int mAppsPerPage = 1;

        public void setFeaturedApps(ArrayList<MarketplaceFeaturedApp> featuredApps, int appsPerPage) {
            // Cleared even for null or empty input, so old featured apps disappear.
            mApps.clear();
            if (featuredApps != null && featuredApps.size() > 0) {
                // The per-page value is only updated when apps are given. With no apps the old
                // value stays, and getCount gives zero anyway.
                mAppsPerPage = Math.max(appsPerPage, 1);
                mApps.addAll(featuredApps);
            }
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: 5 apps, 2 per page, position 2. iFirst is 4, iLast is min(4, 5) = 4, and
            // numLast is 5, so the page gets [app 4, null].
            int iFirst = position * mAppsPerPage;
            int iLast = Math.min(mApps.size() - 1, mAppsPerPage + iFirst - 1);
            ArrayList<MarketplaceFeaturedApp> featuredApps = new ArrayList<>(mAppsPerPage);
            int numLast = mAppsPerPage + iFirst - 1;
            for (int i = iFirst; i <= numLast; i++) {
                // Pads the last page with nulls so every page has the same number of slots, and so
                // the same slot width.
                featuredApps.add((i <= iLast) ? mApps.get(i) : null);
            }
            FeaturedPageView page = new FeaturedPageView(MarketplaceFragment.this, featuredApps);
            // The page view is added to the container and also returned as the key object.
            // isViewFromObject compares them by identity, and destroyItem removes the same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // Rounds up. Example: 5 apps at 2 per page gives 5 / 2 = 2 with remainder 1, so 3
            // pages. No apps gives 0.
            int nCount = mApps.size() / mAppsPerPage;
            if ((mApps.size() % mAppsPerPage) != 0) {
                nCount++;
            }
            return nCount;
        }
    }

    /**
     * One pager page: a horizontal row of featured-app slots that passes their clicks and icon
     * requests to the owning fragment.
     */
    private static class FeaturedPageView extends LinearLayout implements FeaturedAppView.OnDownloadClickListener, FeaturedAppClickListener {
        private final MarketplaceFragment mParent;

        public FeaturedPageView(MarketplaceFragment parent, ArrayList<MarketplaceFeaturedApp> featuredApps) {
            // Uses the parent's Activity as context, so pages can only be built while the fragment
            // is attached.
            super(parent.getActivity());
            mParent = parent;

            setOrientation(LinearLayout.HORIZONTAL);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (MarketplaceFeaturedApp app : featuredApps) {
                FeaturedAppView appView = (FeaturedAppView) inflater.inflate(R.layout.mp__item_featured, this, false);
                LayoutParams lp = (LayoutParams) appView.getLayoutParams();
                // Zero width with weight 1 makes all slots share the row width equally, including
                // the empty padding slots.
                lp.width = 0;
                lp.height = LayoutParams.MATCH_PARENT;
                lp.weight = 1;
                addView(appView, lp);
                // A null entry still takes up a slot but gets no listener, app or icon.
                if (app != null) {
                    appView.setListener(this);
                    appView.setApp(app);
                    requestImageLoad(appView, app);
                }
            }
        }

        private void requestImageLoad(FeaturedAppView appView, MarketplaceFeaturedApp app)  {
            // Icon loading is left to the subclass's displayFeaturedAppIcon.
            mParent.displayFeaturedAppIcon(appView, app);
        }

        @Override
        public void onFeaturedAppDownloadClicked(MarketplaceFeaturedApp app) {
            mParent.onFeaturedAppDownloadClicked(app);
        }

        @Override
        public void onFeaturedAppClicked(MarketplaceFeaturedApp2 app) {
            // A plain click on a featured app is handled like a download click, after casting
            // MarketplaceFeaturedApp2 to MarketplaceFeaturedApp.
            onFeaturedAppDownloadClicked((MarketplaceFeaturedApp) app);
        }
    }
}
