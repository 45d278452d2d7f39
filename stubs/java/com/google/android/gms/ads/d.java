/*
 * Stand-in for Google Mobile Ads' ad size (not served here); g is the smart banner size.
 */
package com.google.android.gms.ads;

public class d {

    public static final d g = new d();
}
