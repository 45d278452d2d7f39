package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.p;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.aw;
import com.google.android.gms.measurement.internal.m;
import com.google.firebase.a.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {
    private static volatile a_2 b;
    private final AppMeasurement c;
    final Map<String, Object> a;

    private b_2(AppMeasurement appMeasurement) {
        p.a(appMeasurement);
        this.c = appMeasurement;
        this.a = new ConcurrentHashMap<>();
    }

    public static a_2 a(com.google.firebase.b_2 firebaseApp, Context context, d subscriber) {
        p.a(firebaseApp);
        p.a(context);
        p.a(subscriber);
        p.a(context.getApplicationContext());
        if (b == null) {
            synchronized (b_2.class) {
                if (b == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.f()) {
                        // pass later changes of the data collection flag on to AppMeasurement
                        subscriber.a(com.google.firebase.a_2.class, Runnable::run, event -> {
                            boolean enabled = ((com.google.firebase.a_2) event.b()).a;
                            synchronized (b_2.class) {
                                ((b_2) b).c.a(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.e());
                    }
                    b = new b_2(aw.a(context, m.a(bundle)).i());
                }
            }
        }
        return b;
    }

    @Override
    public void a(String origin, String name, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        if (com.google.firebase.analytics.connector.internal.b_2.a(origin)
                && com.google.firebase.analytics.connector.internal.b_2.a(name, extras)
                && com.google.firebase.analytics.connector.internal.b_2.a(origin, name, extras)) {
            this.c.logEventInternal(origin, name, extras);
        }
    }

    @Override
    public void a(String origin, String name, Object value) {
        if (com.google.firebase.analytics.connector.internal.b_2.a(origin)
                && com.google.firebase.analytics.connector.internal.b_2.a(origin, name)) {
            this.c.a(origin, name, value);
        }
    }
}
