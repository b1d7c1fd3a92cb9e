/*
 * Stores a person's id, state, name and description in Realm, together with owned lists of links
 * and images. The state is kept as the enum's name and turned back with valueOf, so it must be set
 * before getState is called. deleteChildren removes the objects in both lists and must run while
 * the person is still stored, since the fields of a deleted Realm object cannot be read.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.EntityState;
import de.fenvovex.spectre.thankslocals.entities.Person;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm-backed person, e.g. a speaker of an event date. It owns its links and images.
 */
public class RealmPerson extends RealmObject implements Person<RealmLink, RealmImage>, UpdateableRealmEntity {
    /**
     * Internal key set through setRealmId, separate from the server id.
     */
    private long realmId;
    private String id;
    /**
     * A null or unknown name makes getState throw, as Enum.valueOf does.
     */
    private String state;
    private String name, description;
    private RealmList<RealmLink> links;
    private RealmList<RealmImage> images;

    @Override
    public void deleteChildren() {
        // Each list is checked for null because a person may have been stored without it;
        // deleteAllFromRealm deletes the listed objects, not only the list entries.
        if (links != null) {
            links.deleteAllFromRealm();
        }
        if (images != null) {
            images.deleteAllFromRealm();
        }
    }

    @Override
    public String getDescription() {
        return this.description;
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
    public RealmList<RealmLink> getLinks() {
        return this.links;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public EntityState getState() {
        return EntityState.valueOf(this.state);
    }

    @Override
    public void setRealmId(long realmId) {
        this.realmId = realmId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(EntityState state) {
        this.state = state.name();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    public void setImages(RealmList<RealmImage> images) {
        this.images = images;
    }
}
