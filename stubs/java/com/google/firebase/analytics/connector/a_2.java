/*
 * Stand-in for Firebase's analytics connector interface (not served here): log an event, set a
 * user property.
 */
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface a_2 {

    void a(String origin, String name, Bundle extras);

    void a(String origin, String name, Object value);
}
