/* Stand-in for Play services' availability check: Play services is not on this host. */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    /** Error code for "Play services missing". */
    public static final int SERVICE_MISSING = 1;

    /** The availability code: always missing here. */
    public static int a(Context context) {
        return SERVICE_MISSING;
    }

    /** The name of the app that asks, for the message. */
    public static String f(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
