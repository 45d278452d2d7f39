/*
 * Stand-in for Realm Java (io.realm.Realm), whose native library does not load on a desktop JVM:
 * an in-memory object store, one per realm file path, with the members this app calls. Objects
 * are stored as they are; the field "id" is the primary key.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /** The objects of one realm file, and the instances open on it. */
    static class Store {
        long schemaVersion;
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final List<Realm> instances = new ArrayList<>();

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private static File directory;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    final Store store;
    final List<RealmResults<?>> liveResults = new ArrayList<>();
    /** True while an async transaction runs, which Realm runs on another thread's instance. */
    private boolean background;

    private Realm(Store store) {
        this.store = store;
        store.instances.add(this);
    }

    /**
     * Only records the files directory, while Realm.init also sets a default configuration, so
     * real getDefaultInstance works without setDefaultConfiguration.
     */
    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
    }

    static synchronized File directory() {
        if (directory == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return directory;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first");
        }
        RealmConfiguration configuration = defaultConfiguration;
        Store store = stores.get(configuration.path);
        if (store != null && store.schemaVersion < configuration.schemaVersion) {
            if (configuration.migration == null) {
                // Realm throws RealmMigrationNeededException in this case, not
                // IllegalStateException.
                throw new IllegalStateException("Migration is required, but none is configured");
            }
            // The migration gets a DynamicRealm with no schema or data, whereas Realm's migration
            // edits the schema through it.
            configuration.migration.migrate(new DynamicRealm(), store.schemaVersion, configuration.schemaVersion);
            store.schemaVersion = configuration.schemaVersion;
            // the migration may have deleted the file
            store = stores.get(configuration.path);
        }
        boolean created = store == null;
        if (created) {
            store = new Store(configuration.schemaVersion);
            stores.put(configuration.path, store);
        }
        Realm realm = new Realm(store);
        if (created && configuration.initialData != null) {
            realm.executeTransaction(configuration.initialData);
        }
        return realm;
    }

    /**
     * Removes the store even while instances are open, where Realm throws IllegalStateException;
     * open instances keep their old store.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        return stores.remove(configuration.path) != null;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction, then re-evaluates every live result of this file and calls its listeners. */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        for (Realm realm : new ArrayList<>(store.instances)) {
            for (RealmResults<?> results : new ArrayList<>(realm.liveResults)) {
                results.refresh();
            }
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null);
    }

    /**
     * Commits at once, as Realm's background thread would, where an object read on the caller's
     * thread may not be copied in. OnSuccess is posted to this thread's looper unless the task is
     * cancelled first.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess) {
        background = true;
        try {
            executeTransaction(transaction);
        } finally {
            background = false;
        }
        final Handler handler = new Handler(Looper.myLooper());
        final Runnable success = new Runnable() {
            @Override
            public void run() {
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            }
        };
        handler.post(success);
        return new RealmAsyncTask() {
            boolean cancelled;

            @Override
            public void cancel() {
                handler.removeCallbacks(success);
                cancelled = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }
        };
    }

    /**
     * No write transaction is needed in this stub, whereas Realm throws IllegalStateException when
     * objects are created or copied in outside one.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        E object = newInstance(clazz);
        set(object, field(clazz, "id"), primaryKey);
        return add(object);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        if (background && object.store != null) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        return add(copy(object));
    }

    /** An unmanaged copy of a stored object. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object);
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        E copy = newInstance((Class<E>) object.getClass());
        for (Field field : object.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                set(copy, field, get(object, field));
            }
        }
        return copy;
    }

    /** Creates an object for each JSON object; a linked object is found by its id, or created. */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, JSONArray json) {
        try {
            for (int i = 0; i < json.length(); i++) {
                add(fromJson(clazz, json.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not map JSON to " + clazz.getSimpleName(), e);
        }
    }

    public void close() {
        store.instances.remove(this);
        liveResults.clear();
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E fromJson(Class<E> clazz, JSONObject json) throws JSONException {
        E object = newInstance(clazz);
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field field = field(clazz, key);
            Object value = json.isNull(key) ? null : json.get(key);
            if (value != null && RealmObject.class.isAssignableFrom(field.getType())) {
                Class<RealmObject> type = (Class<RealmObject>) field.getType();
                JSONObject child = (JSONObject) value;
                value = where(type).equalTo("id", child.get("id")).findFirst();
                if (value == null) {
                    value = add(fromJson(type, child));
                }
            }
            set(object, field, value);
        }
        return object;
    }

    private <E extends RealmObject> E add(E object) {
        List<RealmObject> table = store.table(object.getClass());
        Object id = get(object, field(object.getClass(), "id"));
        for (RealmObject other : table) {
            if (RealmQuery.compare(get(other, field(other.getClass(), "id")), id) == 0) {
                // Realm throws RealmPrimaryKeyConstraintException for a duplicate primary key, not
                // IllegalArgumentException.
                throw new IllegalArgumentException("Primary key value already exists: " + id);
            }
        }
        object.store = store;
        table.add(object);
        return object;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
        }
    }

    static Field field(Class<?> clazz, String name) {
        try {
            return clazz.getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
        }
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object object, Field field, Object value) {
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) value = number.longValue();
            else if (type == int.class || type == Integer.class) value = number.intValue();
            else if (type == float.class || type == Float.class) value = number.floatValue();
            else if (type == double.class || type == Double.class) value = number.doubleValue();
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
