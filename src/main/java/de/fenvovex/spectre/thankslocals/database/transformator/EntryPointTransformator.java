/*
 * Converts an EntryPoint into a RealmEntryPoint, reusing the object if it already is one and
 * otherwise filling a new unmanaged one through update. update builds new managed RealmBrand and
 * RealmUserMessage objects with realm.createObject, so it needs an open Realm write transaction.
 * It also pushes the link and id-label lists through two ListTransformator wrappers. Stored entry
 * points come back as themselves.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmBrand;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmEntryPoint;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmIdLabelType;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLink;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmUserMessage;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.Link;

import io.realm.Realm;

public class EntryPointTransformator
		implements UpdateTransformator<EntryPoint, RealmEntryPoint> {

	private final ListTransformator<Link, RealmLink> linkListTransformator =
			new ListTransformator<>(LinkTransformator.INSTANCE);
	private final ListTransformator<IdLabelType, RealmIdLabelType> idLabelListTransformator =
			new ListTransformator<>(IdLabelTypeTransformator.INSTANCE);

	@Override
	public EntryPoint fromRealm(Realm realm, RealmEntryPoint entity) {
		return entity;
	}

	@Override
	public RealmEntryPoint toRealm(Realm realm, EntryPoint entity) {
		if (entity instanceof RealmEntryPoint) {
			return (RealmEntryPoint) entity;
		} else {
			RealmEntryPoint realmEntryPoint = new RealmEntryPoint();

			update(realm, entity, realmEntryPoint);

			return realmEntryPoint;
		}
	}

	@Override
	public void update(Realm realm, EntryPoint entity, RealmEntryPoint realmEntryPoint) {

		// Every call creates a new RealmBrand that carries only the brand id and, when present,
		// its geo location; when there is no brand, the reference is cleared.
		if (entity.getBrand() != null) {
			RealmBrand realmBrand = realm.createObject(RealmBrand.class);
			realmBrand.setId(entity.getBrand().getId());

			// A null geo location is skipped, so the new brand keeps its default value.
			if (entity.getBrand().getGeoLocation() != null) {
				realmBrand.setGeoLocation(entity.getBrand().getGeoLocation());
			}

			realmEntryPoint.setBrand(realmBrand);
		} else {
			realmEntryPoint.setBrand(null);
		}

		// Follows the same pattern as the brand: a fresh RealmUserMessage with code and message,
		// or null when the entry point has no message.
		if (entity.getUserMessage() != null) {
			RealmUserMessage realmUserMessage = realm.createObject(RealmUserMessage.class);
			realmUserMessage.setCode(entity.getUserMessage().getCode());
			realmUserMessage.setMessage(entity.getUserMessage().getMessage());
			realmEntryPoint.setUserMessage(realmUserMessage);
		} else {
			realmEntryPoint.setUserMessage(null);
		}

		// External content and links share one link converter, and each list is converted
		// separately.
		realmEntryPoint.setExternalContent(
				linkListTransformator.toRealm(realm, entity.getExternalContent()));
		realmEntryPoint.setLinks(
				linkListTransformator.toRealm(realm, entity.getLinks()));

		// All four category lists (business locations, their ratings, events and event-date
		// ratings) go through the same id-label converter.
		realmEntryPoint.setBusinessLocationCategories(
				idLabelListTransformator.toRealm(realm, entity.getBusinessLocationCategories()));
		realmEntryPoint.setBusinessLocationRatingCategories(
				idLabelListTransformator.toRealm(realm, entity.getBusinessLocationRatingCategories()));

		realmEntryPoint.setEventCategories(
				idLabelListTransformator.toRealm(realm, entity.getEventCategories()));
		realmEntryPoint.setEventDateRatingCategories(
				idLabelListTransformator.toRealm(realm, entity.getEventDateRatingCategories()));


	}
}
