// Stand-in for Firebase Database: an immutable copy of the value at a path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    // Maps whose keys are 0..n-1 come back as lists, as they were written.
    public Object getValue() {
        return plain(value);
    }

    /**
     * Only numbers are converted; anything else is cast, so asking for a model class throws,
     * unlike Firebase, which maps the fields onto it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> clazz) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (clazz == Long.class || clazz == long.class) {
                return (T) Long.valueOf(number.longValue());
            }
            if (clazz == Integer.class || clazz == int.class) {
                return (T) Integer.valueOf(number.intValue());
            }
        }
        if (clazz == Boolean.class || clazz == boolean.class) {
            return (T) value;
        }
        Object plain = clazz.isInstance(value) ? FirebaseDatabase.copy(value) : getValue();
        return clazz.cast(plain);
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String fullKey = FirebaseDatabase.join("", path);
        for (String part : fullKey.isEmpty() ? new String[0] : fullKey.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(fullKey.isEmpty() ? key : FirebaseDatabase.keyOf(fullKey), node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /**
     * Children come in write order, unlike Firebase, which sorts them by key.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        Map<String, Object> copy = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object child = plain(entry.getValue());
            copy.put((String) entry.getKey(), child);
            if (list != null && entry.getKey().equals(String.valueOf(list.size()))) {
                list.add(child);
            } else {
                list = null;
            }
        }
        return list != null ? list : copy;
    }
}
