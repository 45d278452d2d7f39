/*
 * Stand-in for Play services' measurement start parameters (not served here).
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class InitializationParams {

    final Bundle extras;

    private InitializationParams(Bundle extras) {
        this.extras = extras;
    }

    public static InitializationParams fromBundle(Bundle extras) {
        return new InitializationParams(extras);
    }
}
