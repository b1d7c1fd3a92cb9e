/*
 * Splits coupon view models into three ordered lists: not yet viewed, viewed with a visible start
 * time in the last 24 hours, and older viewed ones. The split happens once in the constructor, and
 * afterwards the lists are only read.
 */
package de.fenvovex.thankslocals.newcoupons;

import android.support.annotation.NonNull;

import de.fenvovex.thankslocals.CouponViewModel;
import de.fenvovex.thankslocals.sorting.AlphanumericCouponComperator;
import de.fenvovex.thankslocals.sorting.SortedCouponListBuilder;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CouponSelections
{
	@NonNull
	private final List<CouponViewModel> recentlyCoupons;

	@NonNull
	private final List<CouponViewModel> last24hCoupons;

	@NonNull
	private final List<CouponViewModel> allCoupons;

	CouponSelections()
	{
		// Empty lists, so the getters never return null when no coupons were given.
		this.recentlyCoupons = Collections.emptyList();
		this.last24hCoupons = Collections.emptyList();
		this.allCoupons = Collections.emptyList();
	}

	/**
	 * Coupons in drei Unterlisten (ungesehen, letzte 24 Stunden, ältere) aufteilen und sortieren.
	 */
	CouponSelections(final Collection<CouponViewModel> allAvailableCoupons)
	{
		final List<CouponViewModel> unseenList = new LinkedList<>();
		final List<CouponViewModel> last24hList = new LinkedList<>();
		final List<CouponViewModel> allList = new LinkedList<>();

		final Calendar twentyFourHoursAgo = Calendar.getInstance();
		// Example: at 12:00 today this marks 12:00 yesterday, so a viewed coupon visible since
		// 11:00 yesterday is older, and one visible from 13:00 yesterday counts as last 24 hours.
		twentyFourHoursAgo.add(Calendar.HOUR_OF_DAY, -24);

		for (final CouponViewModel coupon : allAvailableCoupons)
		{
			if (!coupon.isViewn())
			{
				unseenList.add(coupon);
			}
			else
			{
				// A start time exactly at the boundary, or one in the future, is not before it and
				// goes to the last-24-hours list.
				if (coupon.getVisibleStartTime().before(twentyFourHoursAgo.getTime()))
				{
					allList.add(coupon);
				}
				else
				{
					last24hList.add(coupon);
				}
			}
		}

		this.recentlyCoupons = new SortedCouponListBuilder(unseenList).sort().build();
		this.last24hCoupons = new SortedCouponListBuilder(last24hList).sort().build();
		// This list skips the builder's sort() and is instead ordered in place by the alphanumeric
		// comparator below.
		this.allCoupons = new SortedCouponListBuilder(allList).build();

		Collections.sort(this.allCoupons, new AlphanumericCouponComperator());
	}

	@NonNull
	public List<CouponViewModel> getAllCoupons()
	{
		return this.allCoupons;
	}

	@NonNull
	List<CouponViewModel> getLast24hCoupons()
	{
		return this.last24hCoupons;
	}

	@NonNull
	List<CouponViewModel> getRecentlyCoupons()
	{
		return this.recentlyCoupons;
	}

	/**
	 * Leaves out the older list.
	 */
	int getSummedSize()
	{
		return this.recentlyCoupons.size() + this.last24hCoupons.size();
	}
}
