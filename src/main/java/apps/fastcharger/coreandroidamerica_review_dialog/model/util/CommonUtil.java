/*
 * Builds store links for the running app from the package name that PackageManager reports: a
 * market: scheme link for the store app, and an http link for the web page.
 */
package apps.fastcharger.coreandroidamerica_review_dialog.model.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtil {
    public static String getStoreDirectLink(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if PackageManager cannot find the package; the caller
        // handles it.
        return "market://details?id=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
    }

    public static String getStoreGeneralLink(Context context) throws PackageManager.NameNotFoundException {
        return "http://play.google.com/store/apps/details?id=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
    }
}
