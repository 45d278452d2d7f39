/*
 * Stand-in for Realm Java's Sort, part of the in-memory Realm stand-in.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
