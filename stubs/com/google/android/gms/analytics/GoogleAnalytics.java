/* Stand-in for Google Analytics: one instance per process, handing out trackers that keep their hits. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /**
     * Takes no tracking id, unlike the SDK's newTracker(String).
     */
    public Tracker newTracker() {
        return new Tracker();
    }
}
