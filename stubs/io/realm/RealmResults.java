// Stand-in for Realm: live query results; every access re-runs the query against the in-memory store.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    // One run for a whole pass over the results.
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(query.run()).iterator();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        Realm.watch(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            Realm.unwatch(this);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        Realm.unwatch(this);
    }

    public boolean deleteAllFromRealm() {
        // Needs no transaction here; Realm throws an IllegalStateException when this is called
        // outside one.
        List<E> found = query.run();
        for (E obj : found) {
            Realm.remove(obj);
        }
        return !found.isEmpty();
    }

    public boolean isValid() {
        // Always true here; Realm's results become invalid once their Realm is closed.
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
