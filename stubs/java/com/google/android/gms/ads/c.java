/*
 * Stand-in for Google Mobile Ads' ad request (not served here), built by c.a_2 with test devices.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c {

    final List<String> testDevices;

    c(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();

        public a_2 b(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public c a() {
            return new c(testDevices);
        }
    }
}
