/*
 * Stand-in for Play services' AppMeasurement (not served here): keeps in memory the events and
 * user properties it is given while measurement is enabled, and whether it is enabled.
 */
package com.google.android.gms.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMeasurement {

    public final List<String> events = new ArrayList<>();
    public final Map<String, Object> userProperties = new HashMap<>();
    public boolean enabled;

    public AppMeasurement(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void logEventInternal(String origin, String name, Bundle params) {
        if (enabled) {
            events.add(origin + ":" + name);
        }
    }

    public synchronized void setUserPropertyInternal(String origin, String name, Object value) {
        if (enabled) {
            userProperties.put(name, value);
        }
    }

    public synchronized void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
