/*
 * Converts an Image into a RealmImage, reusing it when it already is one; otherwise it creates a
 * managed RealmImage and copies href, rel, size, type and title. Stored images come back as
 * themselves.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmImage;
import de.fenvovex.spectre.thankslocals.entities.Image;

import io.realm.Realm;

class ImageTransformator
        implements Transformator<Image, RealmImage> {
	
	static final ImageTransformator INSTANCE = new ImageTransformator();
	
	@Override
	public Image fromRealm(Realm realm, RealmImage entity) {
		return entity;
	}
	
	@Override
	public RealmImage toRealm(Realm realm, Image entity) {
		if (entity instanceof RealmImage) {
			return (RealmImage) entity;
		} else {
			// createObject adds the row to the Realm straight away, so an open write transaction
			// is required.
			RealmImage realmImage = realm.createObject(RealmImage.class);
			
			realmImage.setHref(entity.getHref());
			realmImage.setRel(entity.getRel());
			
			realmImage.setHeight(entity.getHeight());
			realmImage.setWidth(entity.getWidth());
			realmImage.setType(entity.getType());
			realmImage.setTitle(entity.getTitle());
			
			return realmImage;
		}
	}
}
