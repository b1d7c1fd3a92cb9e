/*
 * Builds the coupon view models a search runs over by reading every coupon from the Realm database
 * at construction time. Only coupons visible to the user at that moment and whose business
 * location exists become view models. The map is keyed by coupon id, so a repeated id keeps the
 * last one read. The Realm instance is closed when the constructor returns.
 */
package de.fenvovex.thankslocals.newcoupons;

import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.thankslocals.CouponViewModel;
import de.fenvovex.thankslocals.coupons.CouponManager;
import de.fenvovex.thankslocals.searching.AbstractLocationSearchResultProvider;

import io.realm.Realm;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CouponViewModelSearchEntityProvider extends AbstractLocationSearchResultProvider<CouponViewModel>
{
	private final Map<String, CouponViewModel> coupons;

	CouponViewModelSearchEntityProvider()
	{
		this.coupons = new HashMap<>();

		final Date currentDate = new Date();

		try (Realm realm = DatabaseInterfaces.getCouponInterface().getDatabaseInstance())
		{
			Collection<? extends Coupon> couponList = DatabaseInterfaces.getCouponInterface().getAll(realm);
			for (final Coupon coupon : couponList)
			{
				if (CouponUtils.isVisibleToUser(currentDate, coupon))
				{
					final BusinessLocation businessLocation = DatabaseInterfaces.getLocationInterface().get(realm, coupon.getBusinessLocationId());
					if (businessLocation != null)
					{
						this.coupons.put(coupon.getId(), CouponManager.getCouponViewModel(realm, coupon, businessLocation));
					}
				}
			}
		}
	}

	@Override
	public Collection<CouponViewModel> getCoupons()
	{
		// Returns the map's values view; nothing is read from the database again after
		// construction.
		return this.coupons.values();
	}
}
