// Stand-in for Realm: list-valued model field (a plain ArrayList here).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Always a plain unmanaged list, never a live managed one.
 */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... items) {
        super(Arrays.asList(items));
    }
}
