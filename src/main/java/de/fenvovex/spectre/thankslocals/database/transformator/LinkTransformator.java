/*
 * Maps Link to RealmLink. Reading returns the stored object itself; writing reuses a RealmLink or
 * copies href, rel, title and type into a new managed one.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLink;
import de.fenvovex.spectre.thankslocals.entities.Link;

import io.realm.Realm;

class LinkTransformator implements Transformator<Link, RealmLink> {
    static final LinkTransformator INSTANCE = new LinkTransformator();

    @Override
    public Link fromRealm(Realm realm, RealmLink realmEntity) {
        return realmEntity;
    }

    @Override
    public RealmLink toRealm(Realm realm, Link entity) {
        if (entity instanceof RealmLink) {
            return (RealmLink) entity;
        }

        // createObject inserts the row at once, so this path needs an open write transaction, and
        // the entity must not be null.
        RealmLink realmLink = realm.createObject(RealmLink.class);
        realmLink.setHref(entity.getHref());
        realmLink.setRel(entity.getRel());
        realmLink.setTitle(entity.getTitle());
        realmLink.setType(entity.getType());

        return realmLink;
    }
}
