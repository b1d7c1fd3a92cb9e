/*
 * Converts an Event into a RealmEvent, passing through values that already are RealmEvent and
 * otherwise filling a new unmanaged object through update. update copies the scalar fields,
 * converts category ids, links, images and event dates through ListTransformator wrappers,
 * substitutes a default visible start time and replaces the contact object. The event-date
 * converter creates its rows with realm.createObject, which needs an open write transaction.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmEvent;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmEventDate;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmImage;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLink;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmString;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.spectre.thankslocals.entities.ListedString;

import io.realm.Realm;

import java.util.Date;

public class EventTransformator
		implements UpdateTransformator<Event, RealmEvent> {
	
	private final ListTransformator<ListedString, RealmString> stringListTransformator =
			new ListTransformator<>(ListedStringTransformator.INSTANCE);
	private final ListTransformator<Image, RealmImage> imageListTransformator =
			new ListTransformator<>(ImageTransformator.INSTANCE);
	private final ListTransformator<Link, RealmLink> linkListTransformator =
			new ListTransformator<>(LinkTransformator.INSTANCE);
	private final ListTransformator<EventDate, RealmEventDate> eventDateListTransformator =
			new ListTransformator<>(EventDateTransformator.INSTANCE);
	
	@Override
	public Event fromRealm(Realm realm, RealmEvent entity) {
		return entity;
	}
	
	@Override
	public RealmEvent toRealm(Realm realm, Event entity) {
		if (entity instanceof RealmEvent) {
			return (RealmEvent) entity;
		} else {
			RealmEvent realmEvent = new RealmEvent();

			update(realm, entity, realmEvent);
			
			return realmEvent;
		}
	}
	
	@Override
	public void update(Realm realm, Event entity, RealmEvent realmEvent) {
		realmEvent.setId(entity.getId());
		realmEvent.setDescription(entity.getDescription());
		realmEvent.setState(entity.getState());
		realmEvent.setTitle(entity.getTitle());
		
		// Category ids are stored as RealmString elements, which compare by value.
		realmEvent.setCategoryIds(
				stringListTransformator.toRealm(realm, entity.getCategoryIds()));


		realmEvent.setLinks(
				linkListTransformator.toRealm(realm, entity.getLinks()));
		realmEvent.setImages(
				imageListTransformator.toRealm(realm, entity.getImages()));

		realmEvent.setEventDates(
				eventDateListTransformator.toRealm(realm, entity.getEventDates()));

		realmEvent.setEventGroupId(entity.getEventGroupId());
		// A missing visible start time becomes Date(0), the epoch, so the stored field is never
		// null.
		realmEvent.setVisibleStartTime(entity.getVisibleStartTime() != null ? entity.getVisibleStartTime() : new Date(0));

		// The old contact object is deleted from the Realm before a new one is attached, so
		// replacing contacts does not leave the previous row behind; a new unmanaged event has no
		// contacts yet and skips this step.
		if (realmEvent.getContacts() != null) {
			realmEvent.getContacts().deleteFromRealm();
		}
		// When the incoming event has no contacts, nothing new is attached.
		if (entity.getContacts() != null) {
			realmEvent.setContacts(
					ContactTransformator.INSTANCE.toRealm(realm, entity.getContacts()));
		}
	}
}
