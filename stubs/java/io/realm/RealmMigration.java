/*
 * Stand-in for Realm Java's RealmMigration, part of the in-memory Realm stand-in.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
