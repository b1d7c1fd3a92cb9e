/*
 * Stores one dated occurrence of an event in Realm: start and end times, a location id, optional
 * pricing and lists of links and person references. It has no primary key and is reached through a
 * parent event's date list. RealmEvent calls its deleteChildren for each date before deleting the
 * dates, removing their links and persons. Pricing is kept as two flat strings and rebuilt into a
 * Pricing object on each read.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.ChildRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.CompareUtil;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.Pricing;
import de.fenvovex.spectre.thankslocals.entities.PricingImpl;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;
import java.util.List;

public class RealmEventDate extends RealmObject implements EventDate, ChildRealmEntity {


    private String id;
    private Date endTime;
    private String pricingDescription;
    private String pricingUrl;
    private Date startTime;
    /**
     * Exposed as getEventLocationId and set through setEventLocationId.
     */
    private String locationId;
    private RealmList<RealmLink> links;
    private RealmList<RealmRelId> persons;

    @Override
    public Date getEndTime() {
        return this.endTime;
    }

    @Override
    public String getEventLocationId() {
        return this.locationId;
    }

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Raw List return type; the list holds RealmLink objects.
     */
    @Override
    public List getLinks() {
        return this.links;
    }

    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    @Override
    public RealmList<RealmRelId> getPersons() {
        return this.persons;
    }

    public void setPersons(RealmList<RealmRelId> persons) {
        this.persons = persons;
    }

    /**
     * Returns null only when both parts are null; otherwise builds a new PricingImpl on every
     * call, e.g. description "free" with no url gives PricingImpl("free", null).
     */
    @Override
    public Pricing getPricing() {
        return pricingDescription == null && pricingUrl == null ? null : new PricingImpl(pricingDescription, pricingUrl);
    }

    @Override
    public Date getStartTime() {
        return this.startTime;
    }

    @Override
    public void deleteChildren() {
        if (links != null) {
            links.deleteAllFromRealm();
        }
        if (getPersons() != null) {
            getPersons().deleteAllFromRealm();
        }
    }

    /**
     * Compares id, start and end times, location and pricing but not links or persons. The id may
     * be null on either side, while times and location are compared through their own equals.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EventDate)) {
            return super.equals(object);
        }
        EventDate eventDate = (EventDate) object;
        return CompareUtil.compareNullable(getId(), eventDate.getId())
                && getStartTime().equals(eventDate.getStartTime())
                && getEndTime().equals(eventDate.getEndTime())
                && getEventLocationId().equals(eventDate.getEventLocationId())
                && CompareUtil.compareNullable(getPricing(), eventDate.getPricing());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setPricingDescription(String pricingDescription) {
        this.pricingDescription = pricingDescription;
    }

    public void setPricingUrl(String pricingUrl) {
        this.pricingUrl = pricingUrl;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEventLocationId(String eventLocationId) {
        this.locationId = eventLocationId;
    }

        /**
         * Leaves out id, links and persons; pricing is printed through its own toString, or as
         * null.
         */
        @Override
    public String toString() {
        return "startTime: " + getStartTime() + ", endTime: " + getEndTime() + ", eventLocationId: " + getEventLocationId() + ", pricing: {" + getPricing() + "}";
    }
}
