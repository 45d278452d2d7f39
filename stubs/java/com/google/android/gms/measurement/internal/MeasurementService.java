/*
 * Stand-in for Play services' measurement service (not served here): one per process, whose
 * AppMeasurement starts enabled unless dataCollectionDefaultEnabled says otherwise.
 */
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public class MeasurementService {

    private static MeasurementService instance;

    private final AppMeasurement measurement;

    private MeasurementService(InitializationParams params) {
        measurement = new AppMeasurement(params.extras.getBoolean("dataCollectionDefaultEnabled", true));
    }

    public static synchronized MeasurementService getInstance(Context context, InitializationParams params) {
        if (instance == null) {
            instance = new MeasurementService(params);
        }
        return instance;
    }

    public AppMeasurement getAppMeasurement() {
        return measurement;
    }
}
