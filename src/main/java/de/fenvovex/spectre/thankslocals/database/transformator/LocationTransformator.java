/*
 * Converts a BusinessLocation into a RealmLocation, or refreshes an existing one. toRealm passes a
 * RealmLocation through unchanged; otherwise it builds an unmanaged one and delegates all copying
 * to update, so both paths share one mapping. update routes address and geo location through the
 * private overloads, contacts through ContactTransformator and lists through the three list
 * wrappers, creating nested rows with createObject, so it needs a write transaction.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmAddress;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmGeoLocation;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmImage;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLink;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLocation;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmString;
import de.fenvovex.spectre.thankslocals.entities.Address;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.GeoLocation;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.spectre.thankslocals.entities.ListedString;

import io.realm.Realm;

public class LocationTransformator implements UpdateTransformator<BusinessLocation, RealmLocation> {
    /**
     * One wrapper serves both categoryIds and locationTypes, since both are lists of ListedString.
     */
    private final ListTransformator<ListedString, RealmString> stringListTransformator = new ListTransformator<>(ListedStringTransformator.INSTANCE);
    private final ListTransformator<Image, RealmImage> imageTransformator = new ListTransformator<>(ImageTransformator.INSTANCE);
    private final ListTransformator<Link, RealmLink> linkTransformator = new ListTransformator<>(LinkTransformator.INSTANCE);

    /**
     * Picked over the BusinessLocation overload by the static type Address; an existing
     * RealmAddress is reused as is, otherwise all eight fields are copied into a new managed row.
     */
    private RealmAddress toRealm(Realm realm, Address entity) {
        if (entity instanceof RealmAddress) {
            return (RealmAddress) entity;
        }

        RealmAddress address = realm.createObject(RealmAddress.class);
        address.setCity(entity.getCity());
        address.setCountry(entity.getCountry());
        address.setFormattedCanonical(entity.getFormattedCanonical());
        address.setFormattedOriginal(entity.getFormattedOriginal());
        address.setPostalCode(entity.getPostalCode());
        address.setState(entity.getState());
        address.setStreet(entity.getStreet());
        address.setStreetNumber(entity.getStreetNumber());
        return address;
    }

    /**
     * Same pattern for coordinates: a RealmGeoLocation is reused, otherwise latitude and longitude
     * go into a new managed RealmGeoLocation.
     */
    private RealmGeoLocation toRealm(Realm realm, GeoLocation entity) {
        if (entity instanceof RealmGeoLocation) {
            return (RealmGeoLocation) entity;
        }

        RealmGeoLocation geoLocation = realm.createObject(RealmGeoLocation.class);
        geoLocation.setLatitude(entity.getLatitude());
        geoLocation.setLongitude(entity.getLongitude());

        return geoLocation;
    }

    @Override
    public BusinessLocation fromRealm(Realm realm, RealmLocation realmEntity) {
        return realmEntity;
    }

    @Override
    public RealmLocation toRealm(Realm realm, BusinessLocation entity) {
        if (entity instanceof RealmLocation) {
            return (RealmLocation) entity;
        }

        // Created with new, not createObject, so it stays unmanaged until the caller stores it,
        // though its nested address, geo location and list elements are already in the realm.
        RealmLocation realmLocation = new RealmLocation();
        update(realm, entity, realmLocation);

        return realmLocation;
    }

    @Override
    public void update(Realm realm, BusinessLocation entity, RealmLocation realmEntity) {
        realmEntity.setId(entity.getId());
        realmEntity.setState(entity.getState());
        realmEntity.setTitle(entity.getTitle());
        realmEntity.setDescription(entity.getDescription());
        // These three object fields are only set when present, so updating an existing row with a
        // null contact, address or geo location keeps its previous value.
        if (entity.getContacts() != null) {
            realmEntity.setContacts(ContactTransformator.INSTANCE.toRealm(realm, entity.getContacts()));
        }
        if (entity.getAddress() != null) {
            realmEntity.setAddress(toRealm(realm, entity.getAddress()));
        }
        if (entity.getGeoLocation() != null) {
            realmEntity.setGeoLocation(toRealm(realm, entity.getGeoLocation()));
        }
        realmEntity.setAverageRating(entity.getAverageRating());
        realmEntity.setRatingsCount(entity.getRatingsCount());
        realmEntity.setLastModified(entity.getLastModified());
        realmEntity.setCreated(entity.getCreated());
        // List fields have no such guard: a null list becomes null through ListTransformator and
        // reaches the setter, and elements that are not already Realm objects are created anew on
        // every call.
        realmEntity.setLinks(linkTransformator.toRealm(realm, entity.getLinks()));
        realmEntity.setImages(imageTransformator.toRealm(realm, entity.getImages()));
        realmEntity.setCategoryIds(stringListTransformator.toRealm(realm, entity.getCategoryIds()));
        realmEntity.setLocationTypes(stringListTransformator.toRealm(realm, entity.getLocationTypes()));
        realmEntity.setDisabilityAccess(entity.getDisabilityAccess());
    }
}
