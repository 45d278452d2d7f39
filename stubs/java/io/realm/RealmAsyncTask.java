/*
 * Stand-in for Realm Java's RealmAsyncTask, part of the in-memory Realm stand-in.
 */
package io.realm;

public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
