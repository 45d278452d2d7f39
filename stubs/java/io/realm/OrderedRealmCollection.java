/*
 * Stand-in for Realm Java's OrderedRealmCollection, part of the in-memory Realm stand-in.
 */
package io.realm;

public interface OrderedRealmCollection<E> extends java.util.List<E> {
}
