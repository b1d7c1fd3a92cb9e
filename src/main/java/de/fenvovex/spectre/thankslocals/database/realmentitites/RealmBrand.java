/*
 * Stores a brand's id together with one geographic position, kept as two separate double columns
 * rather than a nested object.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.Brand;
import de.fenvovex.spectre.thankslocals.entities.GeoLocation;
import de.fenvovex.spectre.thankslocals.entities.GeoLocationImpl;

import io.realm.RealmObject;

public class RealmBrand extends RealmObject implements Brand {

    private String id;
    private double latitude;
    private double longitude;

    /**
     * Builds a new GeoLocationImpl from the stored doubles on every call, so changing the returned
     * object leaves this record untouched.
     */
    public GeoLocation getGeoLocation() {
        return new GeoLocationImpl(this.latitude, this.longitude);
    }

    @Override
    public String getId() {
        return this.id;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.latitude = geoLocation.getLatitude();
        this.longitude = geoLocation.getLongitude();
    }

    public void setId(String id) {
        this.id = id;
    }
}
