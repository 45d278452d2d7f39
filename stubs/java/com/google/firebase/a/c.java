/*
 * Stand-in for Firebase's event publisher interface (not served here).
 */
package com.google.firebase.a;

public interface c {

    void a(a_2<?> event);
}
