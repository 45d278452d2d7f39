/*
 * A Realm migration that deletes the realm file named "default" when upgrading from schema version
 * 0; upgrades from any other version change nothing.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class AppMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Deleting discards the stored data instead of converting it, so nothing from version 0
        // carries over.
        if (oldVersion == 0) {
            Realm
                    .deleteRealm(new RealmConfiguration.Builder().name("default").schemaVersion(oldVersion).build());
        }
    }
}
