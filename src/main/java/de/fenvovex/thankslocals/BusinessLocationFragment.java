/*
 * Shows one business location as a sliding card. The header (name, category, logo, share and
 * navigation buttons) is read from the Realm database by location id, and a child
 * BusinessLocationContentFragment holds the scrollable details and coupons. A ViewSlider moves the
 * card between HIDDEN, COLLAPSED and EXPANDED. show, hide, showCoupons and hideCoupons drive it,
 * and each also switches scrolling in the child fragment. Touches on the header go to a
 * TouchEventRecorder, whose notifications reach update; update passes taps and swipes to the
 * parent container. Slider state and visibility are kept across recreation in the saved instance
 * state.
 */
package de.fenvovex.thankslocals;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EntryPointManager;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Constants.Location.Link.Rels;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.thankslocals.images.ImageUpdater;
import de.fenvovex.thankslocals.intent.ShareBusinessLocationIntent;
import de.fenvovex.thankslocals.sharedresources.NavigationIntent;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.MyPositionListener;
import de.fenvovex.thankslocals.util.TouchEventRecorder;

import io.realm.Realm;

import java.util.Observable;
import java.util.Observer;

public class BusinessLocationFragment extends Fragment implements Observer {

    /**
     * Bundle key for the view's visibility; onCreateView reads it back and treats a missing key as
     * visible.
     */
    private static final String KEY_VISIBLE = "visible";
    /**
     * Bundle key for the ViewSlider state, stored as a Serializable.
     */
    private static final String KEY_VIEW_SLIDER_STATE = "VIEW_SLIDER_STATE";
    /**
     * Argument key for the location id; setData writes it too, so onCreate restores the latest id.
     */
    private static final String KEY_BUSINESS_LOCATION_ID = "businessLocation";

    /**
     * Parent fragment cast in onAttach; it receives header gestures and supplies the position
     * listener.
     */
    private BusinessLocationFragmentContainer businessLocationFragmentContainer;
    /**
     * Child fragment from the inflated layout; it stays null until onCreateView has run.
     */
    private BusinessLocationContentFragment businessLocationContentFragment;
    /**
     * Survives view recreation; onCreateView carries its state over to a slider built on the new
     * view.
     */
    private ViewSlider                      viewSlider;
    /**
     * Location shown by the header; it is set from the arguments, show or setData and read by
     * updateView and the logo callback.
     */
    private String businessLocationId;

    /**
     * The navigation observer still waiting for a position, or null; each click removes the old
     * one first, so there is at most one.
     */
    private MyPositionListener.PositionListenerObserver positionListenerObserver = null;

    /**
     * Replaced on every updateView call, together with the header's touch listener.
     */
    private TouchEventRecorder touchEventRecorder;

    /**
     * Must be implemented by the parent fragment, because onAttach throws otherwise.
     */
    public interface BusinessLocationFragmentContainer {

        void onSwipe(TouchEventRecorder.SwipeDirection swipeDirection);

        void onTap();

        MyPositionListener getMyPositionListener();

    }

    /**
     * EXPANDED shows the expand-more icon and any other state shows expand-less; nothing happens
     * while there is no view.
     */
    private void updateCouponIndicator() {
        if (getView() != null) {
            ImageView indicatorImageView = (ImageView) getView().findViewById(R.id.layout_businessLocation_drawline);
            indicatorImageView.setImageResource(
                    isCouponFragmentVisible() ? R.drawable.ic_expand_more_24dp : R.drawable.ic_expand_less_24dp);
        }
    }

    private void updateView() {
        updateView(getView());
    }

    /**
     * Opens a Realm instance that the try block closes, loads the location for the current id and
     * fills the header; with no match it returns and leaves the view as it was. Values needed
     * later by click handlers are copied to final locals first.
     */
    @SuppressLint({ "SetTextI18N", "ClickableViewAccessibility" })
    private void updateView(View view) {
        BaseLog.d("BLFragment", "updateTimetable()");

        // TODO: Show while no business location was selected?
        try (Realm realm = DatabaseInterfaces.getLocationInterface().getDatabaseInstance()) {
            BusinessLocation<?, ?, ?> businessLocation
                    = DatabaseInterfaces.getLocationInterface().get(realm, businessLocationId);
            if (businessLocation == null) {
                return;
            }

            ((TextView) view.findViewById(R.id.textView_businessLocation_name)).setText(businessLocation.getTitle());

            TextView categoryView = ((TextView) view.findViewById(R.id.textView_businessLocation_category));
            String categoryString = null;
            // Only the first category id is used; if there are no ids, no entry point or no
            // matching category, the category view is hidden.
            if (!businessLocation.getCategoryIds().isEmpty()) {
                String categoryId = businessLocation.getCategoryIds().get(0).getValue();
                EntryPoint entryPoint = DatabaseInterfaces.getEntryPointInterface().getEntryPoint(realm);
                if (entryPoint != null) {
                    IdLabelType category = EntryPointManager.getLocationCategory(entryPoint, categoryId);
                    if (category != null) {
                        categoryString = category.getLabel();
                    }
                }
            }
            if(categoryString == null) {
                categoryView.setVisibility(View.GONE);
            } else {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(categoryString);
            }

            String sharingLink = null;
            // The loop doesn't break, so if several links carry the QR code rel, the last one
            // becomes the sharing link.
            for (Link l : businessLocation.getLinks()) {
                if (Rels.QR_CODE.equals(l.getRel())) {
                    sharingLink = l.getHref();
                }
            }

            // add eventHandler to the share button
            final String businessLocationTitle = businessLocation.getTitle();
            final String finalSharingLink = sharingLink;
            ImageButton sharingButton = ((ImageButton) view.findViewById(R.id.imagebutton_share_button));
            // A null or empty link leaves the button unclickable and only logs a warning.
            if (sharingLink != null && !sharingLink.isEmpty()) {
                sharingButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ShareBusinessLocationIntent shareBusinessLocationIntent =
                                new ShareBusinessLocationIntent(businessLocationTitle, finalSharingLink, getActivity());
                        startActivity(shareBusinessLocationIntent);
                    }
                });

                sharingButton.setClickable(true);
            } else {
                BaseLog.w("BLFragment", "BusinessLocationImpl " + businessLocation.getId() + " (" + businessLocation.getTitle()
                        + ") doesn't " + "contain a sharing link!");

                sharingButton.setClickable(false);
            }

            // add eventHandler to the navigation button
            final View navigationButtonWaitIndicator = view.findViewById(R.id.imagebutton_navigation_button_circle);
            // Read coordinates now, the database instance is closed when the button is clicked
            final double latitude = businessLocation.getGeoLocation().getLatitude();
            final double longitude = businessLocation.getGeoLocation().getLongitude();

            ((ImageButton) view.findViewById(R.id.imagebutton_navigation_button))
                    .setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onClick(View v) {
                            // The container is null only before onAttach; in that case the click
                            // is just logged.
                            if (businessLocationFragmentContainer != null) {
                                final MyPositionListener myPositionListener = businessLocationFragmentContainer
                                        .getMyPositionListener();

                                // Removing the previous observer keeps repeated taps to one
                                // pending navigation instead of several.
                                if (positionListenerObserver != null) {
                                    myPositionListener.removePositionListenerObserver(positionListenerObserver);
                                }

                                positionListenerObserver = new MyPositionListener.PositionListenerObserver() {
                                    @Override
                                    public void onPositionUpdate(Location location) {
                                        // One-shot observer: the first position update after a
                                        // start without a fix unregisters it, hides the wait
                                        // indicator and starts the navigation from that fix.
                                        positionListenerObserver = null;
                                        myPositionListener.removePositionListenerObserver(this);
                                        navigationButtonWaitIndicator.setVisibility(View.INVISIBLE);
                                        if (location != null) {
                                            // Navigation then starts from
                                            // myPositionListener.getLastLocation(), not from the
                                            // location argument.
                                            onInitialisationCompleted(false);
                                        }
                                    }

                                    @Override
                                    public void onInitialisationFailed(boolean preconditionsFailed) {
                                        myPositionListener.removePositionListenerObserver(this);
                                        positionListenerObserver = null;
                                        navigationButtonWaitIndicator.setVisibility(View.INVISIBLE);

                                        // When initialisation fails, a previously known location
                                        // is still used for navigation; without one only the
                                        // indicator is hidden.
                                        Location currentLocation = myPositionListener.getLastLocation();
                                        if (currentLocation != null) {
                                            NavigationIntent navigationIntent
                                                    = new NavigationIntent(
                                                    currentLocation,
                                                    Double.toString(latitude),
                                                    Double.toString(longitude),
                                                    businessLocationTitle);

                                            try {
                                                startActivity(navigationIntent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(
                                                        getContext(), R.string.no_matching_app, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onInitialisationCompleted(boolean preconditionsFailed) {
                                        Location currentLocation = myPositionListener.getLastLocation();
                                        if (currentLocation != null) {
                                            // Done: later position updates must not navigate again
                                            positionListenerObserver = null;
                                            myPositionListener.removePositionListenerObserver(this);

                                            // Create navigation intent
                                            NavigationIntent navigationIntent
                                                    = new NavigationIntent(
                                                    currentLocation,
                                                    Double.toString(latitude),
                                                    Double.toString(longitude),
                                                    businessLocationTitle);

                                            try {
                                                // Start navigation
                                                startActivity(navigationIntent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(
                                                        getContext(), R.string.no_matching_app, Toast.LENGTH_SHORT)
                                                        .show();
                                            }

                                            // Show inactive position listener indicator
                                            navigationButtonWaitIndicator.setVisibility(View.INVISIBLE);
                                        } else {
                                            // Show active position listener indicator
                                            navigationButtonWaitIndicator.setVisibility(View.VISIBLE);

                                            // Show hint
                                            Toast.makeText(
                                                    getContext(), R.string.position_loading, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };

                                // Registered before connect(true) so that any callback raised
                                // while connecting already reaches this observer.
                                myPositionListener.addPositionListenerObserver(positionListenerObserver);
                                myPositionListener.connect(true);
                            } else {
                                BaseLog.w("BLFragment",
                                        "Navigation button clicked while businessLocationFragmentContainer is null");
                            }
                        }
                    });

            // This fragment observes the recorder; each header gesture ends in update, which reads
            // getIsTap and the swipe direction.
            touchEventRecorder = new TouchEventRecorder();
            touchEventRecorder.addObserver(this);
            view.findViewById(R.id.layout_businessLocation_header).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return touchEventRecorder.processTouchEvent(event);
                }
            });

            AppCompatImageView logoImageView = view.findViewById(R.id.imageview_businesslocation_logo);
            // The local copy shadows the field. The lambda compares it with the field when called,
            // so it answers false once show or setData has moved to another location.
            String businessLocationId = businessLocation.getId();
            ImageUpdater.getInstance().setBusinessLocationIcon(
                    logoImageView,
                    de.fenvovex.thankslocals.images.R.drawable.ic_businesslocation_inserts,
                    businessLocation.getId(),
                    ()-> businessLocationId.equals(this.businessLocationId));
        }
    }

    /**
     * Also disables and resets the child's scrolling, leaving it at the top for the next show.
     */
    public void hide() {
        BaseLog.d("BLFragment", "hide()");
        if (getView() != null) {
            getView().setVisibility(View.INVISIBLE);
        }
        viewSlider.setState(ViewSlider.State.HIDDEN, true);
        businessLocationContentFragment.setScrollingEnabled(false);
        businessLocationContentFragment.scrollToTop();
    }

    /**
     * Drops back to the header-only COLLAPSED state and resets the child to the top with scrolling
     * off.
     */
    public void hideCoupons() {
        BaseLog.d("BLFragment", "hideCoupons()");
        viewSlider.setState(ViewSlider.State.COLLAPSED, true);
        businessLocationContentFragment.setScrollingEnabled(false);
        businessLocationContentFragment.scrollToTop();
        updateCouponIndicator();
    }

    /**
     * Only EXPANDED counts; COLLAPSED and HIDDEN both return false.
     */
    public boolean isCouponFragmentVisible() {
        return viewSlider.getState().equals(ViewSlider.State.EXPANDED);
    }

    /**
     * False while there is no view.
     */
    public boolean isFragmentVisible() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Only the parent fragment is checked, not the activity, so a fragment attached anywhere else
     * throws IllegalStateException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof BusinessLocationFragmentContainer) {
            businessLocationFragmentContainer = (BusinessLocationFragmentContainer) parentFragment;
        } else {
            throw new IllegalStateException("Context doesn't implement BusinessLocationFragmentContainer!");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them the id stays null until show or setData.
        if (getArguments() != null) {
            businessLocationId = getArguments().getString(KEY_BUSINESS_LOCATION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseLog.d("BLFragment", "onCreateView()");

        View view = inflater.inflate(R.layout.fragment_business_location, container, false);

        // The content fragment is declared in the inflated layout and is found through the child
        // fragment manager.
        businessLocationContentFragment = (BusinessLocationContentFragment) getChildFragmentManager().findFragmentById(
                R.id.fragment_business_location_content_id);

        // A location id from the arguments or a kept one is drawn at once; without one, later show
        // or setData calls fill the view.
        if (businessLocationId != null) {
            updateView(view);
        }

        // The header spacer and the detail parent are the views the slider moves.
        View[] detailViews = new View[] { view.findViewById(R.id.layout_businessLocation_header_with_space),
                view.findViewById(R.id.layout_businessLocation_detail_parent) };
        // A non-null slider means this instance outlived its previous view. Its state moves to a
        // new slider on the fresh view, and the arrow icon is set here for EXPANDED because
        // updateCouponIndicator isn't called.
        if (viewSlider != null) {
            ViewSlider.State viewSliderState = viewSlider.getState();

            if (viewSliderState == ViewSlider.State.EXPANDED) {
                ((ImageView) view.findViewById(R.id.layout_businessLocation_drawline))
                        .setImageResource(R.drawable.ic_expand_more_24dp);
            }

            viewSlider = new ViewSlider(view, detailViews, view, viewSliderState, 500);
        } else {
            // A restored bundle supplies the slider state; a first start begins HIDDEN.
            if (savedInstanceState != null) {
                ViewSlider.State state = (ViewSlider.State) savedInstanceState.getSerializable(KEY_VIEW_SLIDER_STATE);

                if (state != null) {
                    viewSlider = new ViewSlider(view, detailViews, view, state, 500);
                }
            } else {
                viewSlider = new ViewSlider(view, detailViews, view, ViewSlider.State.HIDDEN, 500);
            }
        }
        if (savedInstanceState != null) {
            // The default of true means an older bundle without the key keeps the view visible.
            boolean visible = savedInstanceState.getBoolean(KEY_VISIBLE, true);

            if (!visible) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreateView when the fragment is recreated.
        super.onSaveInstanceState(outState);

        // Save visibility and slider state.
        outState.putBoolean(KEY_VISIBLE, isFragmentVisible());
        outState.putSerializable(KEY_VIEW_SLIDER_STATE, viewSlider.getState());
    }

    /**
     * Sets the current id and the stored arguments, so updateView renders the new location.
     */
    public void setData(String businessLocationId) {
        Log.d("BLFragment", "setData(" + businessLocationId + ")");
        this.businessLocationId = businessLocationId;
        // The arguments are updated as well, so a recreated fragment loads this id in onCreate and
        // not the original one.
        if (getArguments() != null) {
            getArguments().putString(KEY_BUSINESS_LOCATION_ID, businessLocationId);
        }

        updateView();

        // The child fragment is null before onCreateView; then only the header is refreshed.
        if (businessLocationContentFragment != null) {
            businessLocationContentFragment.setData(businessLocationId);
        }
    }

    /**
     * Unlike setData, this neither updates the arguments nor passes the id to the child fragment.
     * It makes the card visible, collapses it with the child reset to the top and redraws the
     * header.
     */
    public void show(String businessLocationId) {
        BaseLog.d("BLFragment", "show()");

        this.businessLocationId = businessLocationId;

        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        viewSlider.setState(ViewSlider.State.COLLAPSED, true);
        businessLocationContentFragment.setScrollingEnabled(false);
        businessLocationContentFragment.scrollToTop();

        updateView();
    }

    /**
     * Expands the card first, then asks the child fragment to bring that coupon into view.
     */
    public void showCoupon(String couponId) {
        BaseLog.d("BLFragment", "showCoupon(" + couponId + ")");

        showCoupons();
        businessLocationContentFragment.showCoupon(couponId);
    }

    /**
     * Turns scrolling on but doesn't scroll to the top, so the child keeps its scroll position.
     */
    public void showCoupons() {
        BaseLog.d("BLFragment", "showCoupons()");
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        viewSlider.setState(ViewSlider.State.EXPANDED, true);
        businessLocationContentFragment.setScrollingEnabled(true);
        updateCouponIndicator();
    }

    /**
     * Both parameters are ignored; the gesture is read from touchEventRecorder, where a tap goes
     * to onTap and anything else goes to onSwipe with the recorded direction.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (touchEventRecorder.getIsTap()) {
            if (businessLocationFragmentContainer != null) {
                businessLocationFragmentContainer.onTap();
            }
        } else {
            if (businessLocationFragmentContainer != null) {
                businessLocationFragmentContainer.onSwipe(touchEventRecorder.getSwipeDirection());
            }
        }
    }
}
