/*
 * Stand-in for Realm Java's RealmChangeListener, part of the in-memory Realm stand-in.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
