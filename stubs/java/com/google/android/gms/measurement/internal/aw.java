/*
 * Stand-in for Play services' measurement service (not served here): one per process, whose
 * AppMeasurement starts enabled unless dataCollectionDefaultEnabled says otherwise.
 */
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public class aw {

    private static aw instance;

    private final AppMeasurement measurement;

    private aw(m params) {
        measurement = new AppMeasurement(params.extras.getBoolean("dataCollectionDefaultEnabled", true));
    }

    public static synchronized aw a(Context context, m params) {
        if (instance == null) {
            instance = new aw(params);
        }
        return instance;
    }

    public AppMeasurement i() {
        return measurement;
    }
}
