// Stand-in for Realm: ordered collection type shared by RealmResults and RealmList.
package io.realm;

import java.util.List;

/**
 * Declares none of Realm's own collection methods, such as first() or sort().
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
