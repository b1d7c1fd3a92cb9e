/*
 * Converts a Person to and from RealmPerson. Reading returns the stored object itself, while
 * toRealm reuses a RealmPerson or builds an unmanaged one and fills it through update, the same
 * method that refreshes an existing row.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmImage;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLink;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmPerson;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.spectre.thankslocals.entities.Person;

import io.realm.Realm;

public class PersonTransformator implements Transformator<Person, RealmPerson>, UpdateTransformator<Person, RealmPerson>{
    static final PersonTransformator INSTANCE = new PersonTransformator();

    /**
     * Static, so these list wrappers are shared by every PersonTransformator, including INSTANCE.
     */
    private static final ListTransformator<Link, RealmLink> linkListTransformator = new ListTransformator<>(LinkTransformator.INSTANCE);
    private static final ListTransformator<Image, RealmImage> imageListTransformator = new ListTransformator<>(ImageTransformator.INSTANCE);

    @Override
    public Person fromRealm(Realm realm, RealmPerson realmEntity) {
        return realmEntity;
    }

    @Override
    public RealmPerson toRealm(Realm realm, Person entity) {
        if (entity instanceof RealmPerson) {
            return (RealmPerson) entity;
        }

        // Created with new rather than in the realm; only the link and image elements made during
        // update are managed at this point.
        RealmPerson person = new RealmPerson();
        update(realm, entity, person);

        return person;
    }

    @Override
    public void update(Realm realm, Person entity, RealmPerson realmEntity) {
        realmEntity.setId(entity.getId());
        realmEntity.setState(entity.getState());
        realmEntity.setName(entity.getName());
        realmEntity.setDescription(entity.getDescription());
        realmEntity.setLinks(linkListTransformator.toRealm(realm, entity.getLinks()));
        realmEntity.setImages(imageListTransformator.toRealm(realm, entity.getImages()));
    }
}
