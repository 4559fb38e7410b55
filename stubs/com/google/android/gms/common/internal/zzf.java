/* Stand-in for Play services' error texts: the message and button text for an availability code. */
package com.google.android.gms.common.internal;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class zzf {
    /** The message shown in place of the missing content. */
    public static String a(Context context, int errorCode, String appName) {
        return errorCode == GooglePlayServicesUtil.SERVICE_MISSING
                ? appName + " needs Google Play services, which is missing from this device."
                : appName + " can't use Google Play services (error " + errorCode + ").";
    }

    /** The action button's text, or null when there is nothing to do. */
    public static String b(Context context, int errorCode) {
        return errorCode == GooglePlayServicesUtil.SERVICE_MISSING ? "Get Google Play services" : null;
    }
}
