/*
 * Stand-in for Realm Java's RealmObject, the base of the app's models in the in-memory Realm
 * stand-in; a stored object knows its store so that it can delete itself, and keeps it once deleted.
 */
package io.realm;

public abstract class RealmObject {

    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.table(getClass()).remove(this);
    }
}
