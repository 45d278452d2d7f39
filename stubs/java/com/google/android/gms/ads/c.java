/*
 * Stand-in for Google Mobile Ads' ad request (not served here), built by c.a_2; b() names a test
 * device, which matters only to a real ad server.
 */
package com.google.android.gms.ads;

public class c {

    public static class a_2 {

        public a_2 b(String testDevice) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
