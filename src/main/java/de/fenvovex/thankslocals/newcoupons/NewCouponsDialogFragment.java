/*
 * Shows coupons in three sections (unseen, seen within the last 24 hours, and older), filtered by
 * text typed into a search view. onCreate loads the coupons through
 * CouponViewModelSearchEntityProvider, splits them with CouponSelections, and builds one searcher
 * for coupons and one for business locations. onCreateView inflates the layout and fills it
 * through updateView, which every query change calls again. Tapping a coupon is passed on to the
 * parent fragment, which must implement NewCouponsDialogFragmentParent. On pause every unseen
 * coupon is marked as seen, and the filter survives recreation through the saved instance state.
 */
package de.fenvovex.thankslocals.newcoupons;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.common.base.Strings;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.thankslocals.CouponViewModel;
import de.fenvovex.thankslocals.searching.SearchableProvider;
import de.fenvovex.thankslocals.searching.Searcher;
import de.fenvovex.thankslocals.searching.SearcherFactory;
import de.fenvovex.thankslocals.searching.searchableobject.LocationSearchResult;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.Utilities;
import de.fenvovex.thankslocals.util.ViewRecycler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewCouponsDialogFragment extends Fragment
{
	private static final String LOG_TAG = "NewCouponsDialogFrag";
	private static final String SAVED_INSTANCE_FILTER = "filter";

	/**
	 * Null until onCreateView has run, and updateView does nothing while it is null.
	 */
	@Nullable
	private View view;
	private View recentlyParent, last24hParent, allCouponsParent;
	private TextView noNewCouponsParent;

	private Searcher<CouponViewModel> couponSearcher;
	private Searcher<LocationSearchResult> businessLocationSearcher;

	/**
	 * Lowercased search text, or empty; the empty value also selects the no-new-coupons message
	 * instead of the no-results one.
	 */
	private String filter = "";

	private CouponSelections couponSelections;
	private SearchableProvider<CouponViewModel, LocationSearchResult> searchableProvider;
	private ViewRecycler viewRecycler;
	private NewCouponsDialogFragmentParent parent;

	/**
	 * Takes a view for the given layout from the recycler and fills it with the coupon's data.
	 */
	private void addCouponView(final ViewGroup parent, final CouponViewModel couponViewModel, final LocationSearchResult businessLocationEntity)
	{
		updateCouponView(this.viewRecycler.getView(parent), couponViewModel, businessLocationEntity);
	}

	private void updateCouponView(final View couponView, final CouponViewModel couponViewModel, final LocationSearchResult businessLocationEntity)
	{
		TextView titleView = (TextView) couponView.findViewById(R.id.textview_coupon_title);
		AppCompatImageView iconImageView = (AppCompatImageView) couponView.findViewById(R.id.imageview_couponinfo_icon);
		TextView locationTextView = (TextView) couponView.findViewById(R.id.textview_coupon_businesslocation_title);

		// A missing location or an empty title hides the location line instead of showing empty
		// text.
		String businessLocationTitle = "";
		if (businessLocationEntity != null)
		{
			businessLocationTitle = businessLocationEntity.getTitle();
		}

		couponViewModel.setIcon(iconImageView);
		titleView.setText(couponViewModel.getTitle());
		if (Strings.isNullOrEmpty(businessLocationTitle))
		{
			locationTextView.setVisibility(View.GONE);
		}
		else
		{
			locationTextView.setVisibility(View.VISIBLE);
			locationTextView.setText(businessLocationTitle);
		}

		// The listener captures this coupon, so a recycled view gets a new listener each time it
		// is filled.
		couponView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NewCouponsDialogFragment.this.parent.showCoupon(couponViewModel.getCouponId());
			}
		});

	}


	@Override
	public void onAttach(final Context context)
	{
		BaseLog.d(LOG_TAG, "onAttach()");
		Fragment fragmentParent = getParentFragment();

		// The parent fragment, not the activity, must implement the callback interface; attaching
		// under any other parent fails at once with IllegalStateException.
		if (!(fragmentParent instanceof NewCouponsDialogFragmentParent))
		{
			throw new IllegalStateException("Fragment parent doesn't implement NewCouponsDialogFragmentParent interface!");
		}

		this.parent = (NewCouponsDialogFragmentParent) fragmentParent;
		super.onAttach(context);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The provider reads the database here, once per fragment instance, and the selections and
		// both searchers share it, so all later filtering works on this snapshot.
		this.searchableProvider = new CouponViewModelSearchEntityProvider();
		this.couponSelections = new CouponSelections(this.searchableProvider.getCoupons());
		this.couponSearcher = SearcherFactory.newCouponSearcher(this.searchableProvider);
		this.businessLocationSearcher = SearcherFactory.newSearcher(this.searchableProvider);

		// Restores the filter stored by onSaveInstanceState; without a saved value it stays empty.
		if ( (savedInstanceState != null) && savedInstanceState.containsKey(SAVED_INSTANCE_FILTER))
		{
			this.filter = savedInstanceState.getString(SAVED_INSTANCE_FILTER);
		}
	}


	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		BaseLog.d(LOG_TAG, "createCouponView() with " + this.searchableProvider.getCoupons().size() + " coupons and " + this.searchableProvider.getBusinessLocations().size() + " locations.");
		this.view = inflater.inflate(R.layout.fragment_new_coupons, container, false);

		final SearchView searchView = (SearchView) this.view.findViewById(R.id.offer_search);
		Utilities.setSearchViewHintIcon(searchView, de.fenvovex.thankslocals.images.R.drawable.ic_search);
		searchView.setQueryHint(getResources().getString(R.string.coupons_query_hin));
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextChange(final String searchString)
			{
				BaseLog.d(LOG_TAG, "Offer search string: " + searchString);

				// Queries are lowercased before they are stored, so the searchers always receive
				// lowercase text.
				if (searchString.isEmpty())
				{
					NewCouponsDialogFragment.this.filter = "";
				}
				else
				{
					NewCouponsDialogFragment.this.filter = searchString.toLowerCase();
				}

				updateView();

				// Returning false leaves the search view's own handling of the text change in
				// place.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(final String searchString)
			{
				BaseLog.d(LOG_TAG, "Offer search string: " + searchString);

				NewCouponsDialogFragment.this.filter = searchString.toLowerCase();

				updateView();

				final FragmentActivity activity = getActivity();
				if (activity != null)
				{
					Utilities.hideKeyboard(activity);
				}

				// Returning true marks the submit as handled here, after the keyboard is hidden.
				return true;
			}
		});
		searchView.setFocusable(false);


		this.recentlyParent = this.view.findViewById(R.id.view_parent_new_coupons_recently);
		this.last24hParent = this.view.findViewById(R.id.view_parent_new_coupons_last24h);
		this.noNewCouponsParent = (TextView) this.view.findViewById(R.id.view_parent_no_new_coupons);
		this.allCouponsParent = this.view.findViewById(R.id.view_parent_all_coupons);

		// The recycler must exist before the updateView call below, which takes every coupon view
		// from it.
		this.viewRecycler = new ViewRecycler(inflater, R.layout.fragment_new_coupon);

		updateView();
		return this.view;

	}


	@Override
	public void onPause()
	{
		super.onPause();

		// Marks every coupon of the unseen section as seen, including those hidden by the current
		// filter. The summed size only sizes the list and is at least the unseen count. The
		// selections are not rebuilt here, so on resume the same coupons stay in the unseen
		// section until the fragment is created again.
		final List<String> couponIds = new ArrayList<>(this.couponSelections.getSummedSize());

		for (final CouponViewModel coupon : this.couponSelections.getRecentlyCoupons())
		{
			couponIds.add(coupon.getCouponId());
		}

		CouponUtils.markCouponsAsSeen(couponIds);
		final FragmentActivity activity = getActivity();
		if (activity != null)
		{
			Utilities.hideKeyboard(activity);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(SAVED_INSTANCE_FILTER, this.filter);
	}

	/**
	 * Rebuilds the three sections for the current filter; the coupon lists themselves stay fixed
	 * after onCreate.
	 */
	public void updateView()
	{
		final Collection<CouponViewModel> last24hCoupons = this.couponSelections.getLast24hCoupons();
		final Collection<CouponViewModel> newCoupons = this.couponSelections.getRecentlyCoupons();
		final Collection<CouponViewModel> allCoupons = this.couponSelections.getAllCoupons();

		if (this.view != null)
		{
			final LinearLayout recentlyCouponsLayout = (LinearLayout) this.view.findViewById(R.id.recyclerview_new_coupons_recently);
			final LinearLayout last24hCouponsLayout = (LinearLayout) this.view.findViewById(R.id.recyclerview_new_coupons_last24hours);
			final LinearLayout allCouponsLayout = (LinearLayout) this.view.findViewById(R.id.recyclerview_all_coupons);

			this.viewRecycler.resetViews();

			boolean noCouponsLast24h = true;
			boolean noCouponsRecently = true;
			boolean noCoupons = true;

			for (final CouponViewModel coupon : last24hCoupons)
			{
				final LocationSearchResult businessLocation = this.searchableProvider.getBusinessLocation(coupon.getLocationId());
				// A coupon is shown if its own text matches or, when the provider knows its
				// location, the location matches. A coupon without a known location can match only
				// on itself.
				if (this.couponSearcher.matches(coupon, this.filter) || ((businessLocation != null) && this.businessLocationSearcher.matches(businessLocation, this.filter)))
				{
					noCouponsLast24h = false;
					addCouponView(last24hCouponsLayout, coupon, businessLocation);
				}
			}

			for (final CouponViewModel coupon : newCoupons)
			{
				final LocationSearchResult businessLocation = this.searchableProvider.getBusinessLocation(coupon.getLocationId());
				if (this.couponSearcher.matches(coupon, this.filter) || ((businessLocation != null) && this.businessLocationSearcher.matches(businessLocation, this.filter)))
				{
					noCouponsRecently = false;
					addCouponView(recentlyCouponsLayout, coupon, businessLocation);
				}
			}

			for (final CouponViewModel coupon : allCoupons)
			{
				final LocationSearchResult businessLocation = this.searchableProvider.getBusinessLocation(coupon.getLocationId());
				if (this.couponSearcher.matches(coupon, this.filter) || ((businessLocation != null) && this.businessLocationSearcher.matches(businessLocation, this.filter)))
				{
					noCoupons = false;
					addCouponView(allCouponsLayout, coupon, businessLocation);
				}
			}

			// Each section is hidden when none of its coupons passed the filter.
			if (noCouponsLast24h)
			{
				this.last24hParent.setVisibility(View.GONE);
			}
			else
			{
				this.last24hParent.setVisibility(View.VISIBLE);
			}

			if (noCouponsRecently)
			{
				this.recentlyParent.setVisibility(View.GONE);
			}
			else
			{
				this.recentlyParent.setVisibility(View.VISIBLE);
			}

			if (noCoupons)
			{
				this.allCouponsParent.setVisibility(View.GONE);
			}
			else
			{
				this.allCouponsParent.setVisibility(View.VISIBLE);
			}

			// The message shows only when all three sections are empty. With an empty filter it
			// means there are no coupons at all; otherwise it means the search found none.
			if (noCouponsLast24h && noCouponsRecently && noCoupons)
			{
				this.noNewCouponsParent.setVisibility(View.VISIBLE);
				if (this.filter.isEmpty())
				{

					this.noNewCouponsParent.setText(R.string.no_new_coupons);
				}
				else
				{
					this.noNewCouponsParent.setText(R.string.no_coupons_found);
				}
			}
			else
			{
				this.noNewCouponsParent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Implemented by the parent fragment to open a single coupon by its id when that coupon's row
	 * is tapped.
	 */
	public interface NewCouponsDialogFragmentParent
	{
		void showCoupon(String couponId);
	}
}
