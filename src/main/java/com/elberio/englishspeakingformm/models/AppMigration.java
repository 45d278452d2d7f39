package com.elberio.englishspeakingformm.models;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.n;
import io.realm.r;

public class AppMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        if (oldVersion == 0) {
            n
                    .d(new r.a_2().a("default").a(oldVersion).a());
        }
    }
}
