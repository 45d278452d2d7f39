/*
 * Stand-in for Play services' measurement start parameters (not served here).
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class m {

    final Bundle extras;

    private m(Bundle extras) {
        this.extras = extras;
    }

    public static m a(Bundle extras) {
        return new m(extras);
    }
}
