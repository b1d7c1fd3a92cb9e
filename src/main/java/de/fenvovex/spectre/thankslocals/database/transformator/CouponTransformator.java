/*
 * Maps a Coupon onto a RealmCoupon, either as a fresh unmanaged object or by overwriting an
 * existing one through update. Scalar fields are copied one by one, while the image and link lists
 * go through ListTransformator wrappers around the shared ImageTransformator and LinkTransformator
 * singletons. A Coupon that already is a RealmCoupon is passed through untouched, and stored
 * coupons come back as themselves.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmCoupon;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmImage;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLink;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.Link;

import io.realm.Realm;

public class CouponTransformator
        implements UpdateTransformator<Coupon, RealmCoupon> {
	
	/**
	 * Each CouponTransformator instance creates its own wrapper for each list kind, but the
	 * element converters inside these wrappers are shared singletons.
	 */
	private final ListTransformator<Image, RealmImage> imageListTransformator =
			new ListTransformator<>(ImageTransformator.INSTANCE);
	private final ListTransformator<Link, RealmLink> linkListTransformator =
			new ListTransformator<>(LinkTransformator.INSTANCE);
	
	@Override
	public Coupon fromRealm(Realm realm, RealmCoupon entity) {
		
		return entity;
	}
	
	@Override
	public RealmCoupon toRealm(Realm realm, Coupon entity) {
		if (entity instanceof RealmCoupon) {
			return (RealmCoupon) entity;
		} else {
			// Created with new, so the coupon itself is unmanaged when update fills it.
			RealmCoupon realmCoupon = new RealmCoupon();
			
			update(realm, entity, realmCoupon);
			
			return realmCoupon;
		}
	}
	
	@Override
	public void update(Realm realm, Coupon entity, RealmCoupon realmCoupon) {
		// The id is copied like every other field; update trusts the incoming entity and does not
		// compare ids with the target.
		realmCoupon.setId(entity.getId());
		
		realmCoupon.setBusinessLocationId(entity.getBusinessLocationId());

		realmCoupon.setState(entity.getState());
		realmCoupon.setTitle(entity.getTitle());
		realmCoupon.setDescription(entity.getDescription());
		realmCoupon.setCouponType(entity.getCouponType());
		realmCoupon.setVisibleStartTime(entity.getVisibleStartTime());
		realmCoupon.setStartTime(entity.getStartTime());
		realmCoupon.setEndTime(entity.getEndTime());
		realmCoupon.setTotalRedemptionCount(entity.getTotalRedemptionCount());
		realmCoupon.setLastModified(entity.getLastModified());
		realmCoupon.setCreated(entity.getCreated());

		// Images are converted through ImageTransformator, whose toRealm creates a managed
		// RealmImage with realm.createObject for any image that is not already one.
		realmCoupon.setImages(
				imageListTransformator.toRealm(realm, entity.getImages()));

		realmCoupon.setLinks(
				linkListTransformator.toRealm(realm, entity.getLinks()));
	}
}
