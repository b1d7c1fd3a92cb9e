/*
 * Converts an IdLabelType into a RealmIdLabelType, reusing the object when it already is one and
 * otherwise creating a managed row with id and label; stored values come back as themselves.
 * EntryPointTransformator uses it through ListTransformator for its category lists.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmIdLabelType;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;

import io.realm.Realm;

public class IdLabelTypeTransformator
		implements Transformator<IdLabelType, RealmIdLabelType> {

	static final IdLabelTypeTransformator INSTANCE = new IdLabelTypeTransformator();

	@Override
	public IdLabelType fromRealm(Realm realm, RealmIdLabelType entity) {
		return entity;
	}

	@Override
	public RealmIdLabelType toRealm(Realm realm, IdLabelType entity) {
		if (entity instanceof RealmIdLabelType) {
			return (RealmIdLabelType) entity;
		} else {
			// createObject writes to the Realm at once, so this needs an open write transaction.
			RealmIdLabelType realmIdLabelType = realm.createObject(RealmIdLabelType.class);

			realmIdLabelType.setId(entity.getId());
			realmIdLabelType.setLabel(entity.getLabel());

			return realmIdLabelType;
		}
	}
}
