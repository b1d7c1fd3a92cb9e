/*
 * Wraps a single string as a Realm object so that lists of strings can be stored, and compares
 * these objects by their value instead of by identity.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.ListedString;

import io.realm.RealmObject;
import io.realm.de_fenvovex_spectre_thankslocals_database_realmentitites_RealmStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmString extends RealmObject
        implements ListedString,
        de_fenvovex_spectre_thankslocals_database_realmentitites_RealmStringRealmProxyInterface {
	
	private String value;

    public RealmString() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Equal to any ListedString with the same value, including when both values are null; anything
     * else falls back to RealmObject equality. For example, two RealmString objects that both hold
     * "a" compare equal even when they are different rows.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ListedString) {
            return (realmGet$value() == null && ((ListedString) o).getValue() == null)
                    || (realmGet$value() != null && realmGet$value().equals(((ListedString) o).getValue()));
        } else {
            return super.equals(o);
        }
    }

    @Override
	public String getValue() {
		return realmGet$value();
	}

    /**
     * Kept in line with equals: the same value gives the same hash, and a null value hashes to 0.
     */
    @Override
    public int  hashCode(){
        return realmGet$value() != null ? realmGet$value().hashCode() : 0;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        realmSet$value(value);
    }
}
