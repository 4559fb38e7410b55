/* Stand-in for Google's ad SDK banner view: an empty view that shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, not ViewGroup as the SDK's AdView does.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad server here: the request is accepted and nothing is shown. */
    public void loadAd(AdRequest request) {
    }
}
