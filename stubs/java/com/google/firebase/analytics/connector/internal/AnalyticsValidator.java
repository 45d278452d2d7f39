/*
 * Stand-in for Firebase's analytics name validator (not served here), after Firebase's documented
 * naming rules: event and parameter names up to 40 and user property names up to 24 characters,
 * letters, digits and underscores starting with a letter, no reserved prefix, no reserved event
 * name, and string parameter values up to 100 characters.
 */
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class AnalyticsValidator {

    private static final List<String> RESERVED_PREFIXES = Arrays.asList("firebase_", "google_", "ga_");
    private static final List<String> RESERVED_EVENTS = Arrays.asList("ad_activeview", "ad_click",
            "ad_exposure", "ad_query", "ad_reward", "adunit_exposure", "app_background",
            "app_clear_data", "app_exception", "app_remove", "app_store_refund",
            "app_store_subscription_cancel", "app_store_subscription_convert",
            "app_store_subscription_renew", "app_update", "app_upgrade", "dynamic_link_app_open",
            "dynamic_link_app_update", "dynamic_link_first_open", "error", "first_open",
            "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground",
            "notification_open", "notification_receive", "os_update", "session_start",
            "session_start_with_rollout", "user_engagement");

    private AnalyticsValidator() {
    }

    /** An origin is a short lowercase word. */
    public static boolean isOriginValid(String origin) {
        return origin != null && origin.matches("[a-z]{1,10}");
    }

    /** An event name, and the names of its parameters. */
    public static boolean isEventValid(String name, Bundle params) {
        if (!isName(name, 40) || RESERVED_EVENTS.contains(name)) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isName(key, 40)) {
                return false;
            }
        }
        return true;
    }

    /** The parameter values that an origin's event carries. */
    public static boolean areParamValuesValid(String origin, String name, Bundle params) {
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String && ((String) value).length() > 100) {
                return false;
            }
        }
        return true;
    }

    /** A user property name. */
    public static boolean isUserPropertyValid(String origin, String name) {
        return isName(name, 24);
    }

    private static boolean isName(String name, int maxLength) {
        if (name == null || name.length() > maxLength || !name.matches("[A-Za-z][A-Za-z0-9_]*")) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
