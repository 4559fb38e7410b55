/* Stand-in for Google's ad SDK request: there is no ad server, so it carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Drops the id; the SDK's builder keeps it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
