/*
 * A frameless dialog fragment that lays out a marketplace screen: a grid of apps with a header
 * holding a pager of featured apps and its page indicator. onViewCreated wires the views and
 * adapters, then calls the subclass's loadMarketplace. The subclass passes the loaded data to
 * setMarketplace, which runs a SetMarketplaceRunnable on the UI thread; that runnable fills the
 * pager, grid and indicator through the package-private fields. Tablets get two grid columns and
 * four featured apps per page, other devices one and two. Clicks, header size changes and pager
 * layout are handled by separate listener classes that are given this fragment.
 */
package com.brilalor.marketplace;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.fastcharger.batterysaver.R;

import com.brilalor.marketplace.internal.AppIconDisplayRequest;
import com.brilalor.marketplace.internal.HeaderAppAdapter;
import com.brilalor.marketplace.internal.view.AppDownloadListener;
import com.brilalor.marketplace.internal.view.AutoPagerView;
import com.brilalor.marketplace.internal.view.FeaturedAppClickListener;
import com.brilalor.marketplace.internal.view.HeaderGridView;
import com.brilalor.marketplace.internal.view.ViewPagerIndicator;
import com.brilalor.marketplace.util.UIUtil;

public abstract class MarketplaceBaseFragment extends DialogFragment implements
        AppIconDisplayRequest,
        AppDownloadListener, FeaturedAppClickListener {
    private static final String TAG = MarketplaceBaseFragment.class.getSimpleName();

    /**
     * Package-private so SetMarketplaceRunnable can reach them. They stay null until onViewCreated
     * runs.
     */
    HeaderGridView mHeaderGridView;
    AutoPagerView mAutoPagerView;
    FeaturedPagerAdapter mAutoPagerAdapter;
    ViewPagerIndicator mPagerIndicator;
    HeaderAppAdapter mAdapter;

    public MarketplaceBaseFragment() {
        // The style is set in the constructor so it is in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // final, so every subclass uses this layout; onViewCreated looks up its ids.
        return inflater.inflate(R.layout.mp__marketplace, container, false);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mHeaderGridView = (HeaderGridView) v.findViewById(R.id.lv_marketplace);
        // The header is inflated with no parent and only joins the view tree through addHeaderView
        // below.
        final View headerView =
                LayoutInflater.from(getActivity()).inflate(R.layout.mp__market_header, null);

        mHeaderGridView.setNumColumns(getColNum());
        mHeaderGridView.setOnItemClickListener(new GridItemClickListener(this));

        // configure Featured Apps pager
        mAutoPagerView = (AutoPagerView) headerView.findViewById(R.id.mp__featured_header_pager);
        // Keeps up to two pages on each side of the current one built.
        mAutoPagerView.setOffscreenPageLimit(2);
        mAutoPagerAdapter = new FeaturedPagerAdapter(this);
        mAutoPagerView.setAdapter(mAutoPagerAdapter);


        // configure Featured Apps pager tab indicator
        mPagerIndicator = (ViewPagerIndicator) headerView.findViewById(R.id.mp__pager_indicator);
        mPagerIndicator.setPager(mAutoPagerView);

        // configure grid view
        mAdapter = new HeaderAppAdapter(getActivity(), this, this);
        mAdapter.setAppViewTypeface(getTypefaceForAppView());
        mHeaderGridView.setAdapter(mAdapter);
        mHeaderGridView.setEmptyView(v.findViewById(R.id.pb_list_empty));
        mHeaderGridView.addHeaderView(headerView);

        // runOnUiThread runs at once when called on the UI thread, so if loadMarketplace calls
        // setMarketplace directly, the grid and pager must already be set up, as they are here.
        loadMarketplace();

        mHeaderGridView.setOnHeaderSizeChangedListener(new HeaderSizeChangedListener(this));

        mAutoPagerView.getViewTreeObserver().addOnGlobalLayoutListener(new AutoPagerLayoutListener(this));
    }

    final int getColNum() {
        if (UIUtil.isTablet(getActivity())) {
            return 2;
        } else {
            return 1;
        }
    }

    final int getFeaturedAppsPerPage() {
        if (UIUtil.isTablet(getActivity())) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Override this method to specify the {@link android.graphics.Typeface} for app names in the grid
     * view.
     * <p/>
     * This method should return null by default.
     *
     * @return The Typeface
     */
    protected Typeface getTypefaceForAppView() {
        return null;
    }

    public final void setMarketplace(Marketplace2 marketplace) {
        // Null data throws. In a detached fragment the data is only logged and dropped.
        if (marketplace == null) {
            throw new IllegalArgumentException("Cannot set null Marketplace");
        }
        Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "Fragment not attached to an Activity");
        } else {
            // Applies the data on the UI thread whether setMarketplace was called from a
            // background thread or not.
            activity.runOnUiThread(new SetMarketplaceRunnable(this, marketplace));
        }
    }

    /**
     * Override this method to specify how to display app icon.
     *
     * @param imageView The target view containing the app icon.
     */
    protected abstract void displayFeaturedAppIcon(ImageView imageView);

    protected abstract void loadMarketplace();
}
