/*
 * Converts an EventDate into a managed RealmEventDate for storage, and reading back returns the
 * stored object itself. Unlike most converters here, it has no pass-through for values that
 * already are RealmEventDate. Each call creates a new object with realm.createObject, so it needs
 * a write transaction and yields a new row every time. Pricing is flattened into two columns, and
 * the link and person lists go through ListTransformator wrappers.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmEventDate;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLink;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmRelId;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.spectre.thankslocals.entities.RelId;

import io.realm.Realm;

import java.util.UUID;

class EventDateTransformator
        implements Transformator<EventDate, RealmEventDate> {

    static final EventDateTransformator INSTANCE = new EventDateTransformator();

    /**
     * Static, so these list wrappers are shared by every instance, not only by INSTANCE.
     */
    private final static ListTransformator<Link, RealmLink> linkListTransformator =
            new ListTransformator<>(LinkTransformator.INSTANCE);
    private final static ListTransformator<RelId, RealmRelId> relIdListTransformator =
            new ListTransformator<>(RelIdTransformator.INSTANCE);

    @Override
    public EventDate fromRealm(Realm realm, RealmEventDate entity) {

        return entity;
    }

    @Override
    public RealmEventDate toRealm(Realm realm, EventDate entity) {

        RealmEventDate realmEventDate = realm.createObject(RealmEventDate.class);

        // A null id is replaced by a random UUID string, so every stored date has an id;
        // converting the same id-less date twice yields two different ids.
        realmEventDate.setId(entity.getId() != null ? entity.getId() : UUID.randomUUID().toString());
        realmEventDate.setEndTime(entity.getEndTime());
        realmEventDate.setStartTime(entity.getStartTime());
        realmEventDate.setEventLocationId(entity.getEventLocationId());

        // A null pricing leaves both the pricing URL and the description null.
        realmEventDate.setPricingUrl(entity.getPricing() != null ? entity.getPricing().getUrl() : null);
        realmEventDate.setPricingDescription(entity.getPricing() != null ? entity.getPricing().getDescription() : null);

        realmEventDate.setLinks(
                linkListTransformator.toRealm(realm, entity.getLinks()));
        realmEventDate.setPersons(
                relIdListTransformator.toRealm(realm, entity.getPersons()));

        return realmEventDate;
    }
}
