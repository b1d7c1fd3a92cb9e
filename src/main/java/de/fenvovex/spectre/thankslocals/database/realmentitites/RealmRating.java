/*
 * Stores a rating's author, text, target, time and rating values in Realm, together with a flag
 * for whether it has been sent. The id comes from the constructor rather than from the server, and
 * getState is fixed. deleteChildren removes the owned rating values and must run while the rating
 * itself is still stored.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.EntityState;
import de.fenvovex.spectre.thankslocals.entities.Rating;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

/**
 * A rating written on this device, kept until it has been sent. Ratings come without an id, so
 * each new one gets its own random id and is stored as its own row.
 */
public class RealmRating extends RealmObject implements Rating<RealmRatingValue>, UpdateableRealmEntity {
    /**
     * Internal key set through setRealmId, separate from the UUID held in id.
     */
    private long realmId;
    private String id;
    /**
     * entityId and entityType identify the rated item.
     */
    private String email, entityId, name, text, entityType, url;
    private Date timeStamp;
    private RealmList<RealmRatingValue> values;
    /**
     * False for a new rating; setSubmitted records that it has been sent.
     */
    private boolean submitted;

    public RealmRating() {
        // The 36-character UUID text is assigned before any setter runs, and with no setId here it
        // cannot be replaced afterwards.
        this.id = UUID.randomUUID().toString();
    }

    @Override
    public void deleteChildren() {
        // values may be null when no list was ever set.
        if (values != null) {
            values.deleteAllFromRealm();
        }
    }

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Always active; no state is stored for ratings.
     */
    @Override
    public EntityState getState() {
        return EntityState.active;
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public String getEntityId() {
        return this.entityId;
    }

    @Override
    public String getEntityType() {
        return this.entityType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public Date getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public RealmList<RealmRatingValue> getValues() {
        return this.values;
    }

    @Override
    public void setRealmId(long realmId) {
        this.realmId = realmId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValues(RealmList<RealmRatingValue> values) {
        this.values = values;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
