/* Realm stand-in (io.realm.internal): implemented by the generated proxy subclasses of model classes. */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
