/*
 * Persists a single entry-point record in Realm: a brand, a user message and several lists of
 * links and id-label categories, exposed through the EntryPoint interface with Realm-specific
 * element types. The id is set to a constant by the constructor and has no setter, while the
 * separate realmId primary key is assigned through setRealmId. The state is not stored and is
 * reported as active. deleteChildren removes the linked objects and list entries from Realm,
 * because Realm does not remove them when this record alone is deleted.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.Brand;
import de.fenvovex.spectre.thankslocals.entities.EntityState;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmEntryPoint extends RealmObject implements EntryPoint<RealmLink, RealmIdLabelType>, UpdateableRealmEntity {

    /**
     * Realm primary key, separate from the domain id and changed only through setRealmId.
     */
    @PrimaryKey
    private long realmId;

    private String id;
    private RealmBrand brand;
    private RealmUserMessage userMessage;
    private RealmList<RealmLink> externalContent;
    private RealmList<RealmIdLabelType> businessLocationRatingCategories;
    private RealmList<RealmIdLabelType> businessLocationCategories;
    private RealmList<RealmIdLabelType> eventCategories;
    private RealmList<RealmIdLabelType> eventDateRatingCategories;
    private RealmList<RealmLink> links;

    /**
     * Sets the constant id; with no setId in this class, getId returns this value for every
     * instance created here.
     */
    public RealmEntryPoint() {
        this.id = "EntryPointId";
    }

    /**
     * Each reference is null-checked because an entry point may be saved without a user message, a
     * brand or any of the lists. The lists' entries are deleted, not just cleared from the list,
     * so the linked RealmLink and RealmIdLabelType objects leave the database.
     */
    @Override
    public void deleteChildren() {
        if (getUserMessage() != null) {
            getUserMessage().deleteFromRealm();
        }
        // Reads the field rather than getBrand(), because the field is typed RealmBrand while
        // getBrand() declares only Brand.
        if (brand != null) {
            brand.deleteFromRealm();
        }
        if (getExternalContent() != null) {
            getExternalContent().deleteAllFromRealm();
        }
        if (getBusinessLocationRatingCategories() != null) {
            getBusinessLocationRatingCategories().deleteAllFromRealm();
        }
        if (getBusinessLocationCategories() != null) {
            getBusinessLocationCategories().deleteAllFromRealm();
        }
        if (getEventCategories() != null) {
            getEventCategories().deleteAllFromRealm();
        }if (getLinks() != null) {
            getLinks().deleteAllFromRealm();
        }
        if (getEventDateRatingCategories() != null) {
            getEventDateRatingCategories().deleteAllFromRealm();
        }
    }

    /**
     * Nothing is stored for the state, so every entry point reports active.
     */
    @Override
    public EntityState getState() {
        return EntityState.active;
    }

    @Override
    public void setRealmId(long realmId) {
        this.realmId = realmId;
    }

    /**
     * Hands out the stored RealmBrand under the Brand type; setBrand accepts only RealmBrand, so
     * the field always holds the Realm type.
     */
    @Override
    public Brand getBrand() {
        return brand;
    }

    public void setBrand(RealmBrand brand) {
        this.brand = brand;
    }

    @Override
    public RealmUserMessage getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(RealmUserMessage userMessage) {
        this.userMessage = userMessage;
    }

    @Override
    public RealmList<RealmLink> getExternalContent() {
        return externalContent;
    }

    public void setExternalContent(RealmList<RealmLink> externalContent) {
        this.externalContent = externalContent;
    }

    @Override
    public RealmList<RealmIdLabelType> getBusinessLocationRatingCategories() {
        return businessLocationRatingCategories;
    }

    public void setBusinessLocationRatingCategories(RealmList<RealmIdLabelType> businessLocationRatingCategories) {
        this.businessLocationRatingCategories = businessLocationRatingCategories;
    }

    @Override
    public RealmList<RealmIdLabelType> getBusinessLocationCategories() {
        return businessLocationCategories;
    }

    public void setBusinessLocationCategories(RealmList<RealmIdLabelType> businessLocationCategories) {
        this.businessLocationCategories = businessLocationCategories;
    }

    @Override
    public RealmList<RealmIdLabelType> getEventCategories() {
        return eventCategories;
    }

    public void setEventCategories(RealmList<RealmIdLabelType> eventCategories) {
        this.eventCategories = eventCategories;
    }

    @Override
    public RealmList<RealmIdLabelType> getEventDateRatingCategories() {
        return eventDateRatingCategories;
    }

    public void setEventDateRatingCategories(RealmList<RealmIdLabelType> eventDateRatingCategories) {
        this.eventDateRatingCategories = eventDateRatingCategories;
    }

    @Override
    public RealmList<RealmLink> getLinks() {
        return links;
    }

    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    @Override
    public String getId() {
        return id;
    }
}
