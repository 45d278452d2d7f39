/*
 * Stand-in for Google Mobile Ads' ad size (not served here); g is the smart banner size.
 */
package com.google.android.gms.ads;

public class d {

    public static final d g = new d(-1, -2);

    final int width;
    final int height;

    d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
