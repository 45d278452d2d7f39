/*
 * Stand-in for Play services' Preconditions (not served here): a(x) refuses null.
 */
package com.google.android.gms.common.internal;

public final class p {

    private p() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
