/*
 * Stores a rating label together with a numeric value as a Realm object and exposes it through
 * RatingValue. Every public getter and setter goes through the matching realmGet$ or realmSet$
 * accessor instead of touching the field. When Realm hands out a proxy subclass that overrides
 * those accessors, reads and writes reach the stored data; on a plain unmanaged instance they just
 * use the fields.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.RatingValue;

import io.realm.RealmObject;
import io.realm.de_fenvovex_spectre_thankslocals_database_realmentitites_RealmRatingValueRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmRatingValue extends RealmObject
        implements RatingValue,
        de_fenvovex_spectre_thankslocals_database_realmentitites_RealmRatingValueRealmProxyInterface {

    private String rating;
    /**
     * Primitive double, so an unset value reads as 0.0 rather than null.
     */
    private double value;

    public RealmRatingValue() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getRating() {
        return realmGet$rating();
    }

    @Override
    public double getValue() {
        return realmGet$value();
    }

    @Override
    public String realmGet$rating() {
        return rating;
    }

    @Override
    public double realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$rating(String rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$value(double value) {
        this.value = value;
    }

    public void setRating(String rating) {
        realmSet$rating(rating);
    }

    public void setValue(double value) {
        realmSet$value(value);
    }
}
