/*
 * Stores an event in Realm and exposes it through the Event interface: text fields, a visibility
 * start time, a group id, contacts and lists of links, category ids, images and dated occurrences.
 * The state is kept as the enum constant's name and parsed back on read. Dates have two sources:
 * the persisted eventDates list, and a non-persisted filteredDates list that, once set through the
 * List overload of setEventDates, getEventDates returns instead. deleteChildren removes linked
 * objects, which Realm leaves in place when only the event is deleted.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.CompareUtil;
import de.fenvovex.spectre.thankslocals.entities.EntityState;
import de.fenvovex.spectre.thankslocals.entities.Event;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

public class RealmEvent extends RealmObject implements Event<RealmLink, RealmImage, RealmEventDate, RealmString>, UpdateableRealmEntity {

    /**
     * Realm primary key, separate from the domain id and assigned through setRealmId.
     */
    @PrimaryKey
    private long realmId;

    private String id;
    private String title;
    private String description;
    /**
     * Holds EntityState.name(); getState converts it back with valueOf.
     */
    private String state;
    private Date visibleStartTime;
    private String eventGroupId;
    private RealmList<RealmLink> links;
    private RealmList<RealmString> categoryIds;
    private RealmContact contacts;
    private RealmList<RealmEventDate> eventDates;
    private RealmList<RealmImage> images;

    // Not persisted; overrides the stored dates when set
    @Ignore
    private RealmList<RealmEventDate> filteredDates;


    public RealmEvent() {
    }

    /**
     * Works on the eventDates field, not getEventDates(), so the stored dates are deleted even
     * when filtered dates are set.
     */
    @Override
    public void deleteChildren() {
        if (getCategoryIds() != null) {
            getCategoryIds().deleteAllFromRealm();
        }
        if (getLinks() != null) {
            getLinks().deleteAllFromRealm();
        }
        if (getImages() != null) {
            getImages().deleteAllFromRealm();
        }
        // Each event date removes its own links and persons first, because once deleteAllFromRealm
        // has run the dates are invalid and their lists can no longer be read.
        if (eventDates != null) {
            for (RealmEventDate eventDate : eventDates) {
                eventDate.deleteChildren();
            }
            eventDates.deleteAllFromRealm();
        }
        if (getContacts() != null) {
            getContacts().deleteFromRealm();
        }
    }

    @Override
    public RealmList<RealmString> getCategoryIds() {
        return this.categoryIds;
    }

    public void setCategoryIds(RealmList<RealmString> categoryIds) {
        this.categoryIds = categoryIds;
    }

    @Override
    public RealmContact getContacts() {
        return this.contacts;
    }

    public void setContacts(RealmContact contacts) {
        this.contacts = contacts;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Example: after setEventDates(List) with two of five stored dates, this returns those two
     * while the five stay in eventDates.
     */
    @Override
    public RealmList<RealmEventDate> getEventDates() {
        if(filteredDates == null){
            return eventDates;
        }
        return filteredDates;
    }

    /**
     * Copies the given dates into a new unmanaged RealmList held in the ignored field, leaving the
     * stored list untouched. An argument statically typed RealmList selects the other overload
     * instead and replaces the persisted dates.
     */
    @Override
    public void setEventDates(List<RealmEventDate> eventDates) {
        RealmList<RealmEventDate> filteredDates = new RealmList<>();
        filteredDates.addAll(eventDates);
        this.filteredDates = filteredDates;
    }

    /**
     * Replaces the persisted dates but leaves filteredDates as it is, so a filter set earlier
     * still takes precedence in getEventDates.
     */
    public void setEventDates(RealmList<RealmEventDate> eventDates) {
        this.eventDates = eventDates;
    }

    @Override
    public String getEventGroupId() {
        return this.eventGroupId;
    }

    public void setEventGroupId(String eventGroupId) {
        this.eventGroupId = eventGroupId;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public RealmList<RealmImage> getImages() {
        return this.images;
    }

    public void setImages(RealmList<RealmImage> images) {
        this.images = images;
    }

    @Override
    public RealmList<RealmLink> getLinks() {
        return this.links;
    }

    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    @Override
    public void setRealmId(long realmId) {
        this.realmId = realmId;
    }

    /**
     * valueOf throws IllegalArgumentException for a name that is not an EntityState constant and
     * NullPointerException when no state was stored.
     */
    @Override
    public EntityState getState() {
        return EntityState.valueOf(this.state);
    }

    public void setState(EntityState state) {
        this.state = state.name();
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Date getVisibleStartTime() {
        return this.visibleStartTime;
    }

    @Override
    public void setVisibleStartTime(Date visibleStartTime) {
        this.visibleStartTime = visibleStartTime;
    }

    /**
     * Compares only the scalar fields and contacts; links, category ids, images and dates are not
     * compared, so two events that differ only in their dates are equal. A non-Event argument
     * falls back to RealmObject equality.
     */
    @Override
    public boolean equals(Object object) {
        if(!(object instanceof Event)){
            return super.equals(object);
        }
        Event event = (Event) object;
        // The state is read only when one is stored, since getState() would throw on a null name.
        return getId().equals(event.getId())
                && CompareUtil.compareNullable(getTitle(), event.getTitle())
                && CompareUtil.compareNullable(getDescription(), event.getDescription())
                && CompareUtil.compareNullable(state == null ? null : getState(), event.getState())
                && CompareUtil.compareNullable(getVisibleStartTime(), event.getVisibleStartTime())
                && CompareUtil.compareNullable(getEventGroupId(), event.getEventGroupId())
                && CompareUtil.compareNullable(getContacts(), event.getContacts());
    }

    /**
     * Shows only id and title, e.g. "id: 42, title: Market".
     */
    @Override
    public String toString() {
        return "id: " + getId() + ", title: " + getTitle();
    }
}
