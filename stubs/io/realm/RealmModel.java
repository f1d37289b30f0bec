// Stand-in for Realm: marker interface of the classes the in-memory store keeps.
package io.realm;

public interface RealmModel {
}
