/*
 * Stand-in for Firebase's event (not served here): its type a() and payload b().
 */
package com.google.firebase.a;

public class a_2<T> {

    private final Class<T> type;
    private final T payload;

    public a_2(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public Class<T> a() {
        return type;
    }

    public T b() {
        return payload;
    }
}
