/*
 * Persists a postal address as a Realm object and exposes it through the Address interface, with
 * plain getters and setters over eight string fields. Equality is decided field by field against
 * any Address implementation, so a stored record can be matched against an address built
 * elsewhere. toString gives a one-line dump for logging.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.Address;

import io.realm.RealmObject;

import static de.fenvovex.spectre.thankslocals.entities.CompareUtil.compareNullable;

public class RealmAddress extends RealmObject implements Address {

    private String formattedCanonical;
    /**
     * Stored and returned, but left out of both equals and toString, so two addresses that differ
     * only in this field compare as equal.
     */
    private String formattedOriginal;
    private String street;
    private String streetNumber;
    private String postalCode;
    private String city;
    private String country;
    private String state;

    /**
     * Works against the Address interface rather than this class, so an unmanaged or non-Realm
     * address with the same values also matches. Each getter pair goes through compareNullable,
     * and the && chain stops at the first mismatch. Any other kind of object falls back to the
     * RealmObject comparison.
     */
    public boolean equals(Object object) {
        if(object instanceof Address) {
            Address other = (Address)object;
            return compareNullable(this.getFormattedCanonical(), other.getFormattedCanonical()) &&
                    compareNullable(this.getStreet(), other.getStreet()) &&
                    compareNullable(this.getStreetNumber(), other.getStreetNumber()) &&
                    compareNullable(this.getPostalCode(), other.getPostalCode()) &&
                    compareNullable(this.getCity(), other.getCity()) &&
                    compareNullable(this.getCountry(), other.getCountry()) &&
                    compareNullable(this.getState(), other.getState());
        } else {
            return super.equals(object);
        }
    }

    @Override
    public String getFormattedCanonical() {
        return this.formattedCanonical;
    }
    @Override
    public String getFormattedOriginal() {
        return this.formattedOriginal;
    }
    @Override
    public String getStreet() {
        return this.street;
    }
    @Override
    public String getStreetNumber() {
        return this.streetNumber;
    }
    @Override
    public String getPostalCode() {
        return this.postalCode;
    }
    @Override
    public String getCity() {
        return this.city;
    }
    @Override
    public String getCountry() {
        return this.country;
    }
    @Override
    public String getState() {
        return this.state;
    }

    public void setFormattedCanonical(String formattedCanonical) {
        this.formattedCanonical = formattedCanonical;
    }
    public void setFormattedOriginal(String formattedOriginal) {
        this.formattedOriginal = formattedOriginal;
    }
    public void setStreet(String street) {
        this.street = street;
    }
    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Fields appear in declaration order except formattedOriginal, and a null field prints as
     * "null" through string concatenation.
     */
    @Override
    public String toString() {
        return
            "formattedCanonical: "+this.getFormattedCanonical()+
            ", street:"+this.getStreet()+
            ", streetNumber:"+this.getStreetNumber()+
            ", postalCode:"+this.getPostalCode()+
            ", city: "+this.getCity()+
            ", country: "+this.getCountry()+
            ", state:"+this.getState();
    }
}
