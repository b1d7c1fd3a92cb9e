/* Realm stand-in (io.realm): marker interface of every model class. */
package io.realm;

public interface RealmModel {
}
