// Stand-in for Realm: query over the in-memory store; fields are read by reflection, conditions ANDed.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        // A wrong field name throws only when the query runs over a stored object; Realm checks
        // the name as soon as the condition is added.
        conditions.add(obj -> sameText(Realm.readPath(obj, field), value, casing));
        return this;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return where(field, value, true);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return where(field, value, true);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return where(field, value, true);
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return where(field, value, false);
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return where(field, value, false);
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return where(field, value, false);
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        conditions.add(obj -> {
            Object actual = Realm.readPath(obj, field);
            if (!(actual instanceof String) || value == null) {
                return false;
            }
            // Case is folded for every letter here, while Realm's case-insensitive matching covers
            // only Latin-1 characters.
            return casing == Case.INSENSITIVE
                    ? ((String) actual).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : ((String) actual).contains(value);
        });
        return this;
    }

    public RealmQuery<E> in(String field, String[] values) {
        // An empty array matches nothing here; Realm rejects it with an IllegalArgumentException.
        List<String> allowed = Arrays.asList(values);
        conditions.add(obj -> allowed.contains(Realm.readPath(obj, field)));
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    // Nulls come first in ascending order.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sortOrder) {
        Comparator<Object> byField = Comparator.comparing(
                obj -> (Comparable) Realm.readPath(obj, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return run().size();
    }

    // Runs the query against the store as it is now.
    List<E> run() {
        List<E> found = new ArrayList<>();
        for (Object obj : Realm.snapshot(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(obj))) {
                found.add(clazz.cast(obj));
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    private RealmQuery<E> where(String field, Object value, boolean equal) {
        conditions.add(obj -> same(Realm.readPath(obj, field), value) == equal);
        return this;
    }

    private static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).longValue() == ((Number) expected).longValue();
        }
        return Objects.equals(actual, expected);
    }

    private static boolean sameText(Object actual, String expected, Case casing) {
        if (casing == Case.INSENSITIVE && actual instanceof String && expected != null) {
            return ((String) actual).equalsIgnoreCase(expected);
        }
        return Objects.equals(actual, expected);
    }
}
