/*
 * Stand-in for Realm Java's DynamicRealm, part of the in-memory Realm stand-in.
 */
package io.realm;

public class DynamicRealm {

    DynamicRealm() {
    }
}
