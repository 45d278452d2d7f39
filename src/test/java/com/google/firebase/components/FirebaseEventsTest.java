package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.aw;
import com.google.firebase.analytics.connector.a_2;
import com.google.firebase.analytics.connector.b_2;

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

    private static o bus;
    private static a_2 connector;

    /** The connector is one per process: the first call makes it, for the default app, on a started bus. */
    private static a_2 connector() {
        if (connector == null) {
            bus = new o(Runnable::run);
            bus.a();
            connector = b_2.a(new com.google.firebase.b_2("[DEFAULT]", false), RuntimeEnvironment.getApplication(), bus);
        }
        return connector;
    }

    private static AppMeasurement measurement() {
        return aw.a(RuntimeEnvironment.getApplication(), null).i();
    }

    private static void publishDataCollection(boolean enabled) {
        bus.a(new com.google.firebase.a.a_2<>(com.google.firebase.a_2.class, new com.google.firebase.a_2(enabled)));
    }

    @Test
    public void anEventRunsOnlyItsTypesHandlersEachOnItsOwnExecutor() {
        List<String> ran = new ArrayList<>();
        o events = new o(command -> {
            ran.add("default executor");
            command.run();
        });
        events.a();
        events.a(String.class, command -> {
            ran.add("own executor");
            command.run();
        }, event -> ran.add("text " + event.b()));
        events.a(Integer.class, event -> ran.add("number " + event.b()));
        events.a(new com.google.firebase.a.a_2<>(String.class, "hello"));
        assertEquals(Arrays.asList("own executor", "text hello"), ran);
        events.a(new com.google.firebase.a.a_2<>(Integer.class, 7));
        assertEquals(Arrays.asList("own executor", "text hello", "default executor", "number 7"), ran);
    }

    @Test
    public void eventsPublishedBeforeDeliveryStartsArriveInOrderAndNullsAreRefused() {
        List<Object> received = new ArrayList<>();
        o events = new o(Runnable::run);
        events.a(String.class, event -> received.add(event.b()));
        events.a(new com.google.firebase.a.a_2<>(String.class, "first"));
        events.a(new com.google.firebase.a.a_2<>(String.class, "second"));
        assertEquals(Collections.emptyList(), received);
        events.a();
        assertEquals(Arrays.asList("first", "second"), received);

        assertThrows(NullPointerException.class, () -> events.a((com.google.firebase.a.a_2<?>) null));
        assertThrows(NullPointerException.class, () -> events.a((Class<String>) null, event -> { }));
        assertThrows(NullPointerException.class, () -> events.a(String.class, null, event -> { }));
    }

    @Test
    public void theConnectorStartsFromTheAppsDefaultAndFollowsDataCollectionChanges() {
        Context context = RuntimeEnvironment.getApplication();
        a_2 first = connector();
        assertSame(first, b_2.a(new com.google.firebase.b_2("[DEFAULT]", true), context, new o(Runnable::run)));
        publishDataCollection(false);
        assertFalse(measurement().enabled);
        publishDataCollection(true);
        assertTrue(measurement().enabled);
    }

    @Test
    public void onlyEventsAndUserPropertiesWithValidOriginsAndNamesReachMeasurement() {
        a_2 analytics = connector();
        publishDataCollection(true);
        measurement().events.clear();
        Bundle tooLong = new Bundle();
        tooLong.putString("topic", new String(new char[101]).replace('\0', 'x'));
        analytics.a("fcm", "lesson_done", (Bundle) null);
        analytics.a("fcm", "firebase_lesson", new Bundle());
        analytics.a("fcm", "first_open", new Bundle());
        analytics.a("FCM!", "lesson_done", new Bundle());
        analytics.a("fcm", "lesson_read", tooLong);
        assertEquals(Arrays.asList("fcm:lesson_done"), measurement().events);

        analytics.a("fcm", "level", (Object) "beginner");
        analytics.a("fcm", "a_property_name_over_24_chars", (Object) "x");
        assertEquals(Collections.singletonMap("level", "beginner"), measurement().userProperties);
    }
}
