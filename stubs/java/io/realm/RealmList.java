/* Realm stand-in (io.realm): list of model objects; a managed object's lists hold managed objects. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    /**
     * Always clears and returns true; Realm throws for an unmanaged list and returns false for an
     * empty one.
     */
    public boolean deleteAllFromRealm() {
        return RealmObject.deleteAllFromRealm(this);
    }
}
