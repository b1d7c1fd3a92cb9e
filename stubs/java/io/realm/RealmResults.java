/* Realm stand-in (io.realm): the managed objects a query found, as a snapshot list, so callers may
   delete its objects while iterating. */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {
    }

    public boolean deleteAllFromRealm() {
        // Always true, even when empty; Realm returns false when there was nothing to delete.
        return RealmObject.deleteAllFromRealm(this);
    }
}
