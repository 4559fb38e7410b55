/*
 * An ImageView for one featured app that reports itself to a FeaturedAppClickListener when tapped.
 * The click handler is installed in the constructor, so setApp and setListener may come in any
 * order. A tap does nothing until both the app and the listener are set.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.marketplace.MarketplaceFeaturedApp;
import com.brilalor.marketplace.MarketplaceFeaturedApp2;

public class FeaturedAppView extends ImageView {

  MarketplaceFeaturedApp2 app;
  FeaturedAppClickListener listener;
  private OnClickListener clickListener = new OnClickListener() {
    @Override public void onClick(View v) {
      if (listener != null && app != null) {
        listener.onFeaturedAppClicked(app);
      }
    }
  };

  public FeaturedAppView(Context context) {
    this(context, null);
  }

  public FeaturedAppView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FeaturedAppView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Every constructor ends here, so each instance gets the click handler.
    setOnClickListener(clickListener);
  }

  public final void setApp(MarketplaceFeaturedApp2 app) {
    this.app = app;
  }

  public final void setListener(FeaturedAppClickListener listener) {
    this.listener = listener;
  }

  public interface OnDownloadClickListener {
    public void onFeaturedAppDownloadClicked(MarketplaceFeaturedApp app);
  }

}
