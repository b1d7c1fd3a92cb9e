/*
 * Stores a latitude and longitude pair as Realm doubles behind the GeoLocation interface. It has
 * no primary key, and the setters store any double without checking its range.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.GeoLocation;

import io.realm.RealmObject;

public class RealmGeoLocation extends RealmObject implements GeoLocation {

    private double latitude;
    private double longitude;

    public RealmGeoLocation() {
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
