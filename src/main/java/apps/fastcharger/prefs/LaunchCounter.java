package apps.fastcharger.prefs;

import android.content.SharedPreferences;

/**
 * Reads the launch counter from preferences.
 */
public final class LaunchCounter {
    /**
     * Returns 0 until showIfDue has stored a count under the same key.
     */
    public static int getLaunchCount(SharedPreferences prefs) {
        return prefs.getInt("launch_count", 0);
    }
}
