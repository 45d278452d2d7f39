/*
 * Provides one process-wide analytics connector that wraps an AppMeasurement. It passes events and
 * user properties on only after AnalyticsValidator accepts them. getInstance creates the connector
 * lazily under double-checked locking. For the default app it also subscribes to data-collection
 * changes, so the wrapped AppMeasurement follows them.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.InitializationParams;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.AnalyticsValidator;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * volatile, so a thread that reads it outside the lock sees a fully constructed connector.
     */
    private static volatile AnalyticsConnector instance;
    private final AppMeasurement appMeasurement;
    final Map<String, Object> a;

    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.a = new ConcurrentHashMap<>();
    }

    public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Checked again inside the lock, so two racing callers build only one instance.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    // Only the default app hooks up the data-collection flag and passes its
                    // starting value in the bundle.
                    if (firebaseApp.isDefaultApp()) {
                        // pass later changes of the data collection flag on to AppMeasurement
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            // Runnable::run runs this handler on the publishing thread; it takes
                            // the class lock before using instance, the same lock held while
                            // instance is being created.
                            boolean enabled = event.getPayload().enabled;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) instance).appMeasurement.setMeasurementEnabled(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(MeasurementService.getInstance(context, InitializationParams.fromBundle(bundle)).getAppMeasurement());
                }
            }
        }
        return instance;
    }

    @Override
    public void logEvent(String origin, String name, Bundle extras) {
        // A null extras becomes an empty Bundle, so the validators always get one.
        if (extras == null) {
            extras = new Bundle();
        }
        // All three checks must pass; otherwise the event is dropped without any error.
        if (AnalyticsValidator.isOriginValid(origin)
                && AnalyticsValidator.isEventValid(name, extras)
                && AnalyticsValidator.areParamValuesValid(origin, name, extras)) {
            this.appMeasurement.logEventInternal(origin, name, extras);
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        // The same rule holds for user properties: an invalid origin or name drops the call
        // silently.
        if (AnalyticsValidator.isOriginValid(origin)
                && AnalyticsValidator.isUserPropertyValid(origin, name)) {
            this.appMeasurement.setUserPropertyInternal(origin, name, value);
        }
    }
}
