// Stand-in for Realm: base class of stored models; the store keeps the instances themselves.
package io.realm;

public abstract class RealmObject implements RealmModel {

    private transient boolean removedFromRealm;

    public void deleteFromRealm() {
        // Realm throws for an unmanaged object here; this stub throws nothing.
        Realm.remove(this);
    }

    // Unmanaged and stored objects are valid; an object removed from the store is not.
    public boolean isValid() {
        return !removedFromRealm;
    }

    void setRemoved(boolean removed) {
        removedFromRealm = removed;
    }
}
