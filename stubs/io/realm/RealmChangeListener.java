// Stand-in for Realm: listener told when the results it watches may have changed.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
