/* Realm stand-in (io.realm): base class of the model classes. An instance is managed when it was
   built by a Realm for one of its rows (see Realm); otherwise it is a plain unmanaged object. */
package io.realm;

import java.util.List;

public abstract class RealmObject implements RealmModel {
    Realm realm;
    long key;

    public RealmObject() {
        realm$injectObjectContext();
    }

    /** Takes the Realm and row from the context a Realm sets while it builds a managed object. */
    public void realm$injectObjectContext() {
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        if (context.realm != null) {
            realm = (Realm) context.realm;
            key = context.row.key;
        }
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Only an object stored in a realm can be deleted from it");
        }
        realm.delete(this);
    }

    static boolean deleteAllFromRealm(List<?> objects) {
        for (Object object : objects) {
            if (((RealmObject) object).realm != null) {
                ((RealmObject) object).deleteFromRealm();
            }
        }
        objects.clear();
        return true;
    }
}
