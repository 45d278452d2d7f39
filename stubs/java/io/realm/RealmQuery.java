/*
 * Stand-in for Realm Java's RealmQuery: filters and sorts the in-memory store of the Realm
 * stand-in over field paths such as "topic.id". An unknown field throws IllegalArgumentException.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final Object value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return compare(fieldValue, value) == 0;
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, final long value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return fieldValue != null && compare(fieldValue, value) > 0;
            }
        });
    }

    public RealmQuery<E> lessThan(String fieldName, final long value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return fieldValue != null && compare(fieldValue, value) < 0;
            }
        });
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        checkPath(fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    public Number max(String fieldName) {
        checkPath(fieldName);
        Number max = null;
        for (E object : evaluate()) {
            Number value = (Number) value(object, fieldName);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        objects:
        for (RealmObject object : realm.store.table(clazz)) {
            for (int i = 0; i < conditions.size(); i++) {
                if (!conditions.get(i).matches(value(object, fields.get(i)))) {
                    continue objects;
                }
            }
            found.add((E) object);
        }
        if (sortField != null) {
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    return RealmQuery.compare(value(a, sortField), value(b, sortField));
                }
            };
            Collections.sort(found, sortOrder == Sort.ASCENDING ? comparator : Collections.reverseOrder(comparator));
        }
        return found;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        checkPath(fieldName);
        fields.add(fieldName);
        conditions.add(condition);
        return this;
    }

    private void checkPath(String path) {
        Class<?> type = clazz;
        for (String name : path.split("\\.")) {
            type = Realm.field(type, name).getType();
        }
    }

    private static Object value(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            Field field = Realm.field(object.getClass(), name);
            object = Realm.get(object, field);
        }
        return object;
    }

    /** Numbers compare by value, whatever their type; null sorts first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return Objects.equals(a, b) ? 0 : 1;
    }
}
