/* Stand-in for Google Analytics' tracker: nothing is sent anywhere; the hits are kept in order. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public synchronized void send(Map<String, String> hit) {
        hits.add(hit);
    }

    /**
     * Test hook; the SDK's Tracker has no getHits.
     */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(hits));
    }
}
