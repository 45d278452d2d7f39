/*
 * Stand-in for Firebase's event subscriber interface (not served in a version that fits this app):
 * subscribe a handler to an event type, on the default executor or a given one.
 */
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {

    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
