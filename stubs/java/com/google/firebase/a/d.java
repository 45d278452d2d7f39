/*
 * Stand-in for Firebase's event subscriber interface (not served here): subscribe a handler to an
 * event type, on the default executor or a given one.
 */
package com.google.firebase.a;

import java.util.concurrent.Executor;

public interface d {

    <T> void a(Class<T> type, b_2<? super T> handler);

    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);
}
