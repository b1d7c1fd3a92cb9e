/*
 * Shows one business location's description, rating, contact buttons, header image and the coupons
 * currently visible to the user, read from the Realm database. The host calls setData with an id
 * after the view exists. updateView then reads the location and its coupons inside one Realm
 * instance and fills the views, reusing CouponView objects across calls. The layout is inflated
 * once and kept across view recreation, and onDestroyView detaches it so it can be returned again.
 * The grandparent fragment must implement BusinessLocationContentFragmentParent, which receives
 * clicks on the coupon count.
 */
package de.fenvovex.thankslocals;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.rating.stars.RatingViewController;
import de.fenvovex.thankslocals.coupons.CouponManager;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.fragments.RatingFragment;
import de.fenvovex.thankslocals.images.ImageUpdater;
import de.fenvovex.thankslocals.images.Validator;
import de.fenvovex.thankslocals.sharedresources.ButtonContactViewController;
import de.fenvovex.thankslocals.sharedresources.TextBusinessLocationViewController;
import de.fenvovex.thankslocals.sharedresources.TextContactViewController;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.DetachableScrollView;
import de.fenvovex.thankslocals.util.Utilities;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A fragment, containing Info about a business location, coupons and ratings for the business location.
 * <b>Don't forget to set a proper business location before showing the fragment</b>
 */
public class BusinessLocationContentFragment extends NavigableFragment {

	/**
	 * Inflated on the first onCreateView and returned on every later call for this fragment's
	 * lifetime.
	 */
	private View view;
	private BusinessLocationContentFragmentParent parent;

	private String businessLocationId;

	private TextView descriptionView;
	private View noCouponsContainer;
	private ViewGroup couponsContainer;
	private TextView ratingsCountView;
	private RatingViewController ratingViewController;
	private TextView rateNowView;
	private View ratingsViewParent;
	private TextView numCouponsView;
	private View numCouponsClickableView;

	private DetachableScrollView scrollView;
	private View topSeparator;
	private View businessLocationDetailsView;
	private View buttonBar;

	/**
	 * Models of the coupons visible at the last update. Their order matches the first children of
	 * couponsContainer, which showCoupon relies on.
	 */
	private List<CouponViewModel> viewModels;

	private TextBusinessLocationViewController textBusinessLocationViewController;
	private ButtonContactViewController buttonContactViewController;

	private AppCompatImageView imageView;
	private View imageLoadingIndicator;

	/**
	 * Pool of coupon views that grows to the largest coupon count seen and never shrinks. Extra
	 * entries are hidden instead of removed.
	 */
	private List<CouponView> couponViews = new LinkedList<>();

	/**
	 * All view fields are used here, so onCreateView must have run first.
	 */
	private void updateView() {

		// The Realm instance is closed when the block ends, so database objects are only read
		// inside it.
		try (Realm r = DatabaseInterfaces.getLocationInterface().getDatabaseInstance()) {
			BusinessLocation bl = DatabaseInterfaces.getLocationInterface().get(r, businessLocationId);
			// An unknown id leaves the previously shown content unchanged.
			if (bl == null) {
				return;
			}

			descriptionView.setText(bl.getDescription());
			ratingsCountView.setText("(" + bl.getRatingsCount() + ")");
			// A double argument selects the backend-score overload, which converts the average
			// into a star count.
			ratingViewController.setRating(bl.getAverageRating());
			rateNowView.setText(R.string.rate_now);
			ratingsViewParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the field at click time, so it follows the current location even after
					// later setData calls.
					final RatingFragment fragment = RatingFragment.createRatingFragmentForBusinessLocation(businessLocationId);
					pushFragment(fragment);
				}
			});
			// One timestamp for the whole loop, so every coupon is judged against the same
			// instant.
			Date now = new Date();
			viewModels = new ArrayList<>();
			for (Coupon c : DatabaseInterfaces.getCouponInterface().getCouponsOfLocationId(r, businessLocationId)) {
				if (CouponUtils.isVisibleToUser(now, c)) {
					viewModels.add(CouponManager.getCouponViewModel(r, c, bl));
				}
			}

			// The placeholder is replaced by the visible count, for example three coupons yields
			// text containing 3.
			String numCouponsText = getContext().getString(R.string.coupons).replace("/numCoupons", Integer.toString(viewModels.size()));

			numCouponsView.setText(numCouponsText);
			textBusinessLocationViewController.setBusinessLocation(bl, null, null);

			buttonContactViewController.setContact(bl.getContacts());

			if (viewModels.size() > 0) {
				noCouponsContainer.setVisibility(View.GONE);
				couponsContainer.setVisibility(View.VISIBLE);
			} else {
				noCouponsContainer.setVisibility(View.VISIBLE);
				couponsContainer.setVisibility(View.GONE);
			}


			// reuse existing coupon views, create missing ones and hide the surplus
			for (int i = 0; i < viewModels.size(); i++) {
				// With 2 pooled views and 4 models, views 0 to 1 are updated and 2 to 3 are
				// created. With 1 model, view 0 is updated and view 1 is hidden by the next loop.
				if (i < couponViews.size()) {
					CouponView couponView = couponViews.get(i);
					couponView.update(viewModels.get(i));
					couponView.getView().setVisibility(View.VISIBLE);
				} else {
					CouponView couponView = new CouponView(viewModels.get(i), this, couponsContainer, bl.getTitle());
					couponViews.add(couponView);
					// Inserted at index i so that child order follows model order, which
					// showCoupon uses when summing heights.
					couponsContainer.addView(couponView.getView(), i);
				}
			}
			for (int i = viewModels.size(); i < couponViews.size(); i++) {
				couponViews.get(i).getView().setVisibility(View.GONE);
			}
			numCouponsClickableView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guards against a click arriving while no parent is set.
					if (parent != null)
						parent.onNumCouponsClick();
				}
			});

			// Captured for the validator, which reports false once setData has switched the
			// fragment to another location. This lets the image updater tell whether a finished
			// load still belongs here.
			final String businessLocationId = bl.getId();
			// Requests the image at full screen width in pixels.
			int imageWidth = Utilities.getScreenSize(getContext()).x;
			ImageUpdater.getInstance().setBusinessLocationImage(imageView, imageWidth, businessLocationId, new Validator() {
				@Override
				public boolean isStillValid() {
					return businessLocationId.equals(getBusinessLocationId());
				}
			}, imageLoadingIndicator);

		}
	}

	public String getBusinessLocationId() {
		return businessLocationId;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The fragment must be nested two levels deep, because the host interface is looked up on
		// the grandparent.
		Fragment fragment = getParentFragment().getParentFragment();

		if (fragment instanceof BusinessLocationContentFragmentParent) {
			parent = (BusinessLocationContentFragmentParent) fragment;
		} else {
			throw new IllegalStateException("BusinessLocationContentFragment is attached to something not implementing BusinessLocationContentFragmentParent!");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and view lookups happen only on the first call. Later calls hand back the same
		// view and controllers.
		if (view == null) {
			this.view = inflater.inflate(R.layout.fragment_business_location_content, container, false);

			descriptionView = (TextView) view.findViewById(R.id.textview_description);
			noCouponsContainer = view.findViewById(R.id.view_no_coupons);
			couponsContainer = (ViewGroup) view.findViewById(R.id.viewgroup_coupon_list);
			scrollView = (DetachableScrollView) view.findViewById(R.id.layout_businessLocation_coupons_parent);
			ratingsCountView = (TextView) view.findViewById(R.id.textView_businessLocation_ratings_count);
			View ratingView = view.findViewById(R.id.layout_businessLocation_rating);
			ratingViewController = new RatingViewController(ratingView);
			rateNowView = (TextView) view.findViewById(R.id.textview_businesslocation_fragment_rate_now);
			ratingsViewParent = view.findViewById(R.id.layout_businessLocation_rating_parent);
			numCouponsView = (TextView) view.findViewById(R.id.textview_num_coupons);
			topSeparator = view.findViewById(R.id.view_scrollview_top_seperator);
			businessLocationDetailsView = view.findViewById(R.id.layout_businessLocation_detail_parent);

			buttonBar = view.findViewById(R.id.viewgroup_external_buttons);

			View callButton = view.findViewById(R.id.button_call);
			View mailButton = view.findViewById(R.id.button_mail);
			View webButton = view.findViewById(R.id.button_website);

			numCouponsClickableView = view.findViewById(R.id.view_businesslocation_fragment_num_coupons_clickable);

			imageView = (AppCompatImageView) view.findViewById(R.id.imageview_businesslocation_image);
			imageLoadingIndicator = view.findViewById(R.id.businesslocation_image_indicator);

			View partialTextContact = view.findViewById(R.id.partial_contact);
			textBusinessLocationViewController = new TextBusinessLocationViewController(partialTextContact, TextContactViewController.HandleAbsent.ABSEND_TEXT);

			buttonContactViewController = new ButtonContactViewController(getContext(), mailButton, callButton, webButton);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		// The retained view is removed from its old container so it can be added to a new one on
		// the next onCreateView. Android refuses to add a view that still has a parent.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	public void scrollToTop() {
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Requires onCreateView to have run, since updateView writes to the views directly.
	 */
	public void setData(String businessLocationId) {
		this.businessLocationId = businessLocationId;
		updateView();
	}

	public void setScrollingEnabled(boolean isScrollable) {
		scrollView.setScrollable(isScrollable);
	}

	/**
	 * Waits until the scroll view is drawn so child heights are measured. It then scrolls to the y
	 * offset of the coupon with the given id.
	 */
	public void showCoupon(final String cId) {
		Utilities.onViewDrawn(scrollView, new Utilities.onViewDrawnHandler() {
			@Override
			public void onDraw(View v) {
				// Offset = details height + separator height + button bar height + heights of the
				// coupons before the match. For example, 400 + 2 + 100 + 300 + 300 = 1102 for the
				// third coupon.
				int offset = 0;
				offset = offset + businessLocationDetailsView.getHeight();
				offset += topSeparator.getHeight();
				offset += buttonBar.getHeight();
				int i;
				// If the id is not found, every coupon height is added and the scroll lands at the
				// end of the list.
				for (i = 0; i < viewModels.size(); i++) {
					if (viewModels.get(i).getCouponId().equals(cId))
						break;
					View child = couponsContainer.getChildAt(i);
					// Stops summing early if there are fewer children than models.
					if (child == null) {
						BaseLog.w("BusinessLocationContent", "Found null child view!");
						break;
					}
					int h = child.getHeight();
					offset += h;
					BaseLog.d("BusinessLocationContent", "Added height " + h + " for other coupon " + i);
				}
				BaseLog.d("BusinessLocationContent", "Found coupon as " + i + ". element with total y position " + offset + " Height of coupons container: " + couponsContainer.getHeight());
				scrollView.smoothScrollTo(0, offset);
			}
		});
	}


	/**
	 * Implemented by the grandparent fragment, checked in onAttach.
	 */
	public interface BusinessLocationContentFragmentParent {
		void onNumCouponsClick();
	}
}
