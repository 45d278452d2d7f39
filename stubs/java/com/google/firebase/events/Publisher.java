/*
 * Stand-in for Firebase's event publisher interface (not served in a version that fits this app).
 */
package com.google.firebase.events;

public interface Publisher {

    void publish(Event<?> event);
}
