/*
 * Stand-in for Firebase's event handler interface (not served in a version that fits this app).
 */
package com.google.firebase.events;

public interface EventHandler<T> {

    void handle(Event<T> event);
}
