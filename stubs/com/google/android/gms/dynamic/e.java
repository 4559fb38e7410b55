/* Stand-in for Play services' "get Play services" button: opens its store page. */
package com.google.android.gms.dynamic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class e implements View.OnClickListener {
    private final Context context;

    e(Context context, int errorCode) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {
            // no store on this device
        }
    }
}
