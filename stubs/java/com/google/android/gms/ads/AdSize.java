/*
 * Stand-in for Google Mobile Ads' ad size (not served here).
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
