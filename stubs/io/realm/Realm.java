// Stand-in for Realm: in-memory store (one per process), only the members this app calls.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm {

    // Stored objects per model class, in insertion order. Guarded by itself.
    static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    // Live results that have change listeners.
    private static final List<RealmResults<?>> WATCHED = new ArrayList<>();
    private static final Realm INSTANCE = new Realm();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    // A fresh process starts with an empty store.
    public static void init(Context context) {
        synchronized (STORE) {
            // Realm keeps its data on disk across init calls; here each call empties the store and
            // drops every watched result.
            STORE.clear();
            WATCHED.clear();
        }
    }

    public static Realm getDefaultInstance() {
        // Every thread gets the same object; Realm hands out per-thread instances that must be
        // closed, while close here does nothing.
        return INSTANCE;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        // If execute throws, the changes it has already made stay in the store; Realm cancels the
        // transaction, rolls them back and then rethrows.
        transaction.execute(this);
        commitTransaction();
    }

    // Writes apply to the store at once; there is nothing to open.
    public void beginTransaction() {
    }

    public void commitTransaction() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyWatchers();
        } else {
            new Handler(Looper.getMainLooper()).post(Realm::notifyWatchers);
        }
    }

    public void close() {
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E obj) {
        // Returns the argument itself and needs no open transaction; Realm returns a managed copy,
        // and throws when called outside a transaction or on a class without a primary key.
        store(obj);
        return obj;
    }

    public void insertOrUpdate(RealmModel obj) {
        store(obj);
    }

    public <E extends RealmModel> E copyToRealm(E obj) {
        // An object whose primary key is already stored replaces the old one; Realm throws a
        // primary-key constraint exception instead.
        store(obj);
        return obj;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (STORE) {
            List<Object> table = STORE.remove(clazz);
            if (table != null) {
                for (Object obj : table) {
                    markRemoved(obj, true);
                }
            }
        }
    }

    static List<Object> snapshot(Class<?> clazz) {
        synchronized (STORE) {
            List<Object> table = STORE.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
    }

    static void remove(Object obj) {
        synchronized (STORE) {
            List<Object> table = STORE.get(obj.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == obj) {
                        table.remove(i);
                        break;
                    }
                }
            }
            markRemoved(obj, true);
        }
    }

    static void watch(RealmResults<?> results) {
        synchronized (STORE) {
            for (RealmResults<?> watched : WATCHED) {
                if (watched == results) {
                    return;
                }
            }
            WATCHED.add(results);
        }
    }

    static void unwatch(RealmResults<?> results) {
        synchronized (STORE) {
            WATCHED.removeIf(watched -> watched == results);
        }
    }

    private static void notifyWatchers() {
        List<RealmResults<?>> watched;
        synchronized (STORE) {
            watched = new ArrayList<>(WATCHED);
        }
        for (RealmResults<?> results : watched) {
            results.notifyListeners();
        }
    }

    // Stores obj itself (in place of a stored object of its class with an equal primary key) and,
    // like Realm, the model objects it links to.
    private static void store(Object obj) {
        synchronized (STORE) {
            store(obj, Collections.newSetFromMap(new IdentityHashMap<>()));
        }
    }

    private static void store(Object obj, Set<Object> done) {
        if (!done.add(obj)) {
            return;
        }
        List<Object> table = STORE.computeIfAbsent(obj.getClass(), c -> new ArrayList<>());
        Field key = primaryKey(obj.getClass());
        int index = -1;
        for (int i = 0; i < table.size() && index < 0; i++) {
            Object stored = table.get(i);
            if (stored == obj || (key != null && Objects.equals(read(key, stored), read(key, obj)))) {
                index = i;
            }
        }
        if (index >= 0) {
            table.set(index, obj);
        } else {
            table.add(obj);
        }
        markRemoved(obj, false);
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = read(field, obj);
                if (value instanceof RealmModel) {
                    store(value, done);
                } else if (value instanceof RealmList) {
                    for (Object item : (Collection<?>) value) {
                        if (item instanceof RealmModel) {
                            store(item, done);
                        }
                    }
                }
            }
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static void markRemoved(Object obj, boolean removed) {
        if (obj instanceof RealmObject) {
            ((RealmObject) obj).setRemoved(removed);
        }
    }

    // Reads a field by dotted path ("user.userName"); a null link gives null.
    static Object readPath(Object obj, String path) {
        Object value = obj;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = read(findField(value.getClass(), name), value);
        }
        return value;
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Object read(Field field, Object obj) {
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
