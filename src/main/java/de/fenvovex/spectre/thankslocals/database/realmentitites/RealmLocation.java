/*
 * Holds a location as Realm fields: plain values, single owned objects for the contact, address
 * and geo location, and four lists of owned objects. The enum-typed properties state and
 * disabilityAccess are kept as their names; the setters write them through name() and the getters
 * read them back through valueOf, so each must be set before its getter runs. deleteChildren
 * clears what the location owns and must run while the location itself is still in Realm.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.DisabilityAccess;
import de.fenvovex.spectre.thankslocals.entities.EntityState;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Realm-backed business or event location. It owns its contact, address, geo location and lists,
 * which deleteChildren removes; the enums are stored by name.
 */
public class RealmLocation extends RealmObject implements BusinessLocation<RealmImage, RealmString, RealmLink>, UpdateableRealmEntity {
    /**
     * Internal key assigned through setRealmId, separate from the server id held in id.
     */
    private long realmId;
    private String id;
    /**
     * Name of an EntityState constant; a null or unknown name makes getState throw, as
     * Enum.valueOf does.
     */
    private String state;
    private String title, description;
    private RealmContact contacts;
    private RealmAddress address;
    private RealmGeoLocation geoLocation;
    private double averageRating;
    private long ratingsCount;
    private Date lastModified, created;
    private RealmList<RealmLink> links;
    private RealmList<RealmImage> images;
    private RealmList<RealmString> categoryIds;
    private RealmList<RealmString> locationTypes;
    /**
     * Name of a DisabilityAccess constant, read back the same way as state, with the same failure
     * on null or unknown names.
     */
    private String disabilityAccess;

    /**
     * Deletes only what the location points to, not the location itself; call it before deleting
     * the location, since the fields of a deleted Realm object can no longer be read.
     */
    @Override
    public void deleteChildren() {
        // Each single child is checked for null because a location may have been stored without
        // it.
        if (contacts != null) {
            contacts.deleteFromRealm();
        }
        if (address != null) {
            address.deleteFromRealm();
        }
        if (geoLocation != null) {
            geoLocation.deleteFromRealm();
        }
        // The four lists share one loop; deleteAllFromRealm removes the listed objects themselves
        // from Realm, not just the list entries.
        for (RealmList<?> list : new RealmList<?>[]{links, images, categoryIds, locationTypes}) {
            if (list != null) {
                list.deleteAllFromRealm();
            }
        }
    }

    @Override
    public RealmAddress getAddress() {
        return this.address;
    }

    @Override
    public double getAverageRating() {
        return this.averageRating;
    }

    @Override
    public RealmList<RealmString> getCategoryIds() {
        return this.categoryIds;
    }

    @Override
    public RealmContact getContacts() {
        return this.contacts;
    }

    @Override
    public Date getCreated() {
        return this.created;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public DisabilityAccess getDisabilityAccess() {
        return DisabilityAccess.valueOf(this.disabilityAccess);
    }

    @Override
    public RealmGeoLocation getGeoLocation() {
        return this.geoLocation;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public RealmList<RealmImage> getImages() {
        return this.images;
    }

    @Override
    public Date getLastModified() {
        return this.lastModified;
    }

    @Override
    public RealmList<RealmLink> getLinks() {
        return this.links;
    }

    @Override
    public RealmList<RealmString> getLocationTypes() {
        return this.locationTypes;
    }

    @Override
    public long getRatingsCount() {
        return this.ratingsCount;
    }

    @Override
    public EntityState getState() {
        return EntityState.valueOf(this.state);
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setRealmId(long realmId) {
        this.realmId = realmId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Calling name() means a null state throws here rather than storing null.
     */
    public void setState(EntityState state) {
        this.state = state.name();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContacts(RealmContact contacts) {
        this.contacts = contacts;
    }

    public void setAddress(RealmAddress address) {
        this.address = address;
    }

    public void setGeoLocation(RealmGeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public void setRatingsCount(long ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    public void setImages(RealmList<RealmImage> images) {
        this.images = images;
    }

    public void setCategoryIds(RealmList<RealmString> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setLocationTypes(RealmList<RealmString> locationTypes) {
        this.locationTypes = locationTypes;
    }

    /**
     * As with setState, a null value throws instead of being stored.
     */
    public void setDisabilityAccess(DisabilityAccess disabilityAccess) {
        this.disabilityAccess = disabilityAccess.name();
    }
}
