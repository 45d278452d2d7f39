/*
 * Stand-in for Firebase's analytics connector interface (the served release declares more members
 * than this app's connector implements): log an event, set a user property.
 */
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {

    void logEvent(String origin, String name, Bundle extras);

    void setUserProperty(String origin, String name, Object value);
}
