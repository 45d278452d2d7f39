/*
 * Stand-in for Google Mobile Ads' ad listener (not served here); a() is "ad loaded".
 */
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }
}
