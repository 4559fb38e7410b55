/*
 * Static helpers that read and write the review dialog's launch counter and allow flag in one
 * private preferences file. The setters only stage values on the Editor they are given, and the
 * caller must apply or commit it.
 */
package apps.fastcharger.coreandroidamerica_review_dialog.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class ReviewDialogPrefManager {
    private static final String PREF_NAME = "pref_name_review_dialog";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String IS_ALLOW_SHOW_REVIEW_DIALOG = "is_allow_show_review_dialog";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getLaunchCount(SharedPreferences pref) {
        // A missing count reads as 0, so the first showFrequency call checks launch 1.
        return pref.getInt(LAUNCH_COUNT, 0);
    }

    public static SharedPreferences.Editor setLaunchCount(SharedPreferences.Editor edit, int value) {
        return edit.putInt(LAUNCH_COUNT, value);
    }

    public static boolean getIsAllowShowReviewDialog(SharedPreferences pref) {
        // A missing flag reads as true, so the prompt is allowed until something stores false.
        return pref.getBoolean(IS_ALLOW_SHOW_REVIEW_DIALOG, true);
    }

    public static SharedPreferences.Editor setIsAllowShowReviewDialog(SharedPreferences.Editor edit, boolean value) {
        return edit.putBoolean(IS_ALLOW_SHOW_REVIEW_DIALOG, value);
    }
}
