/*
 * Stand-in for Google Mobile Ads' ad request (not served here); a test device matters only to a
 * real ad server.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
