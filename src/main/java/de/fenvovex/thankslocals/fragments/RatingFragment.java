/*
 * Hosts the rating screen for one entity, either an event date or a business location, identified
 * by an ID and a type stored in the fragment arguments. The static factories fill those arguments,
 * and the getters read them back both for the rating parent contract and to choose the tracked
 * screen. Storing a rating triggers a rating-upload sync and then navigates back.
 */
package de.fenvovex.thankslocals.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.thankslocals.rating.RatingEntityType;
import de.fenvovex.spectre.thankslocals.rating.RatingFragmentParent;
import de.fenvovex.thankslocals.datasync.SyncCategory;
import de.fenvovex.thankslocals.datasync.SyncUtils;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackingContract;

public class RatingFragment extends TrackableFragment implements RatingFragmentParent
{
	public static RatingFragment createRatingFragmentForEventDate(String dateId)
	{
		return createRatingFragment(dateId, RatingEntityType.EVENT_DATE);
	}

	public static RatingFragment createRatingFragmentForBusinessLocation(String businessLocationId)
	{
		return createRatingFragment(businessLocationId, RatingEntityType.BUSINESS_LOCATION);
	}

	/**
	 * The type is stored as its string so that getEntityType can rebuild it with valueOf.
	 */
	private static RatingFragment createRatingFragment(String entityId, RatingEntityType entityType)
	{
		RatingFragment	fragment = new RatingFragment();
		Bundle			extras = new Bundle();

		extras.putString("ARGS_ENTITY_ID", entityId);
		extras.putString("ARGS_ENTITY_TYPE", entityType.toString());
		fragment.setArguments(extras);

		return (fragment);
	}

	@Override
	public String			getEntityId()
	{
		return (getRequiredStringExtra("ARGS_ENTITY_ID"));
	}

	@Override
	public RatingEntityType	getEntityType()
	{
		return (RatingEntityType.valueOf(getRequiredStringExtra("ARGS_ENTITY_TYPE")));
	}

	/**
	 * Throws a RuntimeException when the argument is absent instead of handing null to the caller.
	 */
	protected String	getRequiredStringExtra(String name)
	{
		String		value = getArguments().getString(name);

		if (value == null)
			throw new RuntimeException("Required string arguments is null: " + name);

		return (value);
	}

	/**
	 * Called from TrackableFragment.onCreate, so the arguments must already be set, as the
	 * factories do before returning.
	 */
	@Override
	protected TrackingContract.SCREENS	getScreenName()
	{
		switch (getEntityType())
		{
			case EVENT_DATE:
				return (TrackingContract.SCREENS.EVENTDATERATING);
			case BUSINESS_LOCATION:
				return (TrackingContract.SCREENS.RATING);

			default:
				throw new IllegalStateException("EntityType " + getEntityType() + " not implemented!");
		}
	}

	@Override
	protected String	getTAG()
	{
		return ("RatingFragment");
	}

	@Override
	public View	onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_rating_parent, container, false);
	}

	@Override
	public void	onRatingStored()
	{
		// The sync is queued before navigating back, with this class name given as the trigger
		// source.
		SyncUtils.TriggerRefresh("RatingFragment", SyncCategory.POST_RATINGS);
		returnToPreviousFragment(null);
	}
}
