/*
 * Tests under Robolectric how EventBus orders and executes deliveries, and how the analytics
 * connector filters what reaches AppMeasurement and follows data-collection changes. The first two
 * tests build their own buses. The last two share the static bus and connector that connector()
 * makes once, and the single AppMeasurement of the per-process MeasurementService. That state
 * outlives each test, so the analytics tests reset what they need instead of relying on test
 * order.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseEventsTest {

    /**
     * Set only inside connector(), so publishDataCollection throws NullPointerException until some
     * test has called connector().
     */
    private static EventBus bus;
    private static AnalyticsConnector connector;

    /** The connector is one per process: the first call makes it, for the default app, on a started bus. */
    private static AnalyticsConnector connector() {
        if (connector == null) {
            // Runnable::run runs each task inline, so handlers finish before publish returns and
            // assertions can follow at once.
            bus = new EventBus(Runnable::run);
            bus.enablePublishingAndFlushPending();
            connector = AnalyticsConnectorImpl.getInstance(new FirebaseApp("[DEFAULT]", false), RuntimeEnvironment.getApplication(), bus);
        }
        return connector;
    }

    private static AppMeasurement measurement() {
        // With null params the stub service cannot be created, so this relies on it already
        // existing; both callers run connector() first.
        return MeasurementService.getInstance(RuntimeEnvironment.getApplication(), null).getAppMeasurement();
    }

    private static void publishDataCollection(boolean enabled) {
        bus.publish(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(enabled)));
    }

    @Test
    public void anEventRunsOnlyItsTypesHandlersEachOnItsOwnExecutor() {
        List<String> ran = new ArrayList<>();
        EventBus events = new EventBus(command -> {
            ran.add("default executor");
            command.run();
        });
        events.enablePublishingAndFlushPending();
        // A handler given its own executor should bypass the default one, so the String event
        // records no "default executor".
        events.subscribe(String.class, command -> {
            ran.add("own executor");
            command.run();
        }, event -> ran.add("text " + event.getPayload()));
        events.subscribe(Integer.class, event -> ran.add("number " + event.getPayload()));
        events.publish(new Event<>(String.class, "hello"));
        assertEquals(Arrays.asList("own executor", "text hello"), ran);
        events.publish(new Event<>(Integer.class, 7));
        // The Integer handler has no executor of its own, so its run goes through the default one.
        assertEquals(Arrays.asList("own executor", "text hello", "default executor", "number 7"), ran);
    }

    @Test
    public void eventsPublishedBeforeDeliveryStartsArriveInOrderAndNullsAreRefused() {
        List<Object> received = new ArrayList<>();
        // Publishing is never enabled before the subscribe and both publishes, so those events are
        // held back.
        EventBus events = new EventBus(Runnable::run);
        events.subscribe(String.class, event -> received.add(event.getPayload()));
        events.publish(new Event<>(String.class, "first"));
        events.publish(new Event<>(String.class, "second"));
        assertEquals(Collections.emptyList(), received);
        events.enablePublishingAndFlushPending();
        assertEquals(Arrays.asList("first", "second"), received);

        assertThrows(NullPointerException.class, () -> events.publish(null));
        assertThrows(NullPointerException.class, () -> events.subscribe((Class<String>) null, event -> { }));
        assertThrows(NullPointerException.class, () -> events.subscribe(String.class, null, event -> { }));
    }

    @Test
    public void theConnectorStartsFromTheAppsDefaultAndFollowsDataCollectionChanges() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsConnector first = connector();
        // A second app with the opposite default and a fresh bus must still get the first
        // connector.
        assertSame(first, AnalyticsConnectorImpl.getInstance(new FirebaseApp("[DEFAULT]", true), context, new EventBus(Runnable::run)));
        publishDataCollection(false);
        assertFalse(measurement().enabled);
        publishDataCollection(true);
        assertTrue(measurement().enabled);
    }

    @Test
    public void onlyEventsAndUserPropertiesWithValidOriginsAndNamesReachMeasurement() {
        AnalyticsConnector analytics = connector();
        // The previous test may have left collection off, and a disabled AppMeasurement drops
        // events.
        publishDataCollection(true);
        measurement().events.clear();
        Bundle tooLong = new Bundle();
        // 101 characters, one over the 100 allowed for a string parameter value.
        tooLong.putString("topic", new String(new char[101]).replace('\0', 'x'));
        // A null bundle is expected to be accepted, and only this call is logged.
        analytics.logEvent("fcm", "lesson_done", null);
        // Rejected by the validator: firebase_ is a reserved prefix, first_open is a reserved
        // event, FCM! is not all lowercase letters, and lesson_read has an overlong value.
        analytics.logEvent("fcm", "firebase_lesson", new Bundle());
        analytics.logEvent("fcm", "first_open", new Bundle());
        analytics.logEvent("FCM!", "lesson_done", new Bundle());
        analytics.logEvent("fcm", "lesson_read", tooLong);
        assertEquals(Arrays.asList("fcm:lesson_done"), measurement().events);

        analytics.setUserProperty("fcm", "level", "beginner");
        // 29 characters, over the 24 allowed for a user property name.
        analytics.setUserProperty("fcm", "a_property_name_over_24_chars", "x");
        assertEquals(Collections.singletonMap("level", "beginner"), measurement().userProperties);
    }
}
