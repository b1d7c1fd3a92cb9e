/*
 * Coordinates the map tab. onCreate builds the position listener, search controller and dialog
 * manager; onCreateView wires the map and the new-coupons button to views of the layout;
 * onViewCreated restores the selection or opens the location or coupon passed in the arguments.
 * The selected location's id is kept in selectedBusinessLocationId, set by
 * setSelectedBusinessLocation and cleared by unselectBusinessLocation, and it refills the panel
 * fragment on each resume. Swipes, taps and back presses move the panel between its collapsed and
 * coupon states, and map input is off while coupons are expanded. Each resume also reloads
 * business locations and refreshes the unseen-coupon count and the dialogs.
 */
package de.fenvovex.thankslocals.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.common.base.Optional;

import de.fenvovex.spectre.android.util.search.SearchController;
import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.LocationType;
import de.fenvovex.thankslocals.BusinessLocationContentFragment;
import de.fenvovex.thankslocals.BusinessLocationFragment;
import de.fenvovex.thankslocals.ThanksApplication;
import de.fenvovex.thankslocals.appbar.AppBar;
import de.fenvovex.thankslocals.appbar.AppBarController;
import de.fenvovex.thankslocals.dialog.ConnectionDialogFactory;
import de.fenvovex.thankslocals.dialog.MainActivityDialogManager;
import de.fenvovex.thankslocals.dialog.NewCouponsAlertFactory;
import de.fenvovex.thankslocals.dialog.TosAndPrivacyDialogFactory;
import de.fenvovex.thankslocals.fragments.navigation.BackPressedHandler;
import de.fenvovex.thankslocals.map.BusinessLocationMap;
import de.fenvovex.thankslocals.newcoupons.NewCouponsButtonModel;
import de.fenvovex.thankslocals.searching.CouponBusinessLocationSearchFragment;
import de.fenvovex.thankslocals.searching.MapSearchController;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackingContract;
import de.fenvovex.thankslocals.util.MyPositionListener;
import de.fenvovex.thankslocals.util.TouchEventRecorder;
import de.fenvovex.thankslocals.util.Utilities;
import de.fenvovex.thankslocals.util.permissions.PermissionManager;

import io.realm.Realm;

/**
 * Root of the map tab: the map of business locations, the panel of the selected one, the map
 * search, the new-coupons button and the start dialogs.
 */
public class MapFragment extends TrackableFragment implements
        BusinessLocationFragment.BusinessLocationFragmentContainer,
        BusinessLocationContentFragment.BusinessLocationContentFragmentParent,
        CouponBusinessLocationSearchFragment.SearchFragmentParent,
        MyPositionListener.PositionListener, AppBarController, BackPressedHandler {

    /**
     * Argument key read in onViewCreated; a location id under it takes precedence over a coupon id
     * under ARGUMENTS_COUPON_ID.
     */
    private static final String ARGUMENTS_SHARED_BUSINESS_LOCATION_ID = "ARGUMENTS_SHARED_BUSINESS_LOCATION_ID";
    private static final String ARGUMENTS_COUPON_ID = "ARGUMENTS_COUPON_ID";
    /**
     * Request code handed out by getResponseSignal; onActivityResult passes results to the
     * position listener only for this code.
     */
    private static final int RESPONSE_SIGNAL = 2;

    private BusinessLocationMap businessLocationMap;
    private BusinessLocationFragment businessLocationFragment;
    private MyPositionListener myPositionListener;
    private PermissionManager permissionManager;
    private MapSearchController searchController;
    private NewCouponsButtonModel newCouponsButtonModel;
    private NewCouponsAlertFactory newCouponsAlertFactory;
    private MainActivityDialogManager dialogManager;
    private AppBar appBar;
    /**
     * Id of the location whose panel is open, or null. The field lives on the fragment instance,
     * not its view, so onViewCreated can reselect it on a recreated view.
     */
    private String selectedBusinessLocationId;
    /**
     * Set once the arguments have been acted on, so a recreated view does not open the same
     * location or coupon a second time.
     */
    private boolean argumentsShown;

    /**
     * Opens a map focused on the coupon's location with the coupon shown.
     */
    public static void startWithCoupon(NavigableFragment navigableFragment, String couponId) {
        // The new fragment goes onto the caller's tab stack through its navigator; the coupon
        // itself is opened later, in onViewCreated.
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_COUPON_ID, couponId);
        fragment.setArguments(bundle);
        navigableFragment.pushFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        permissionManager = new PermissionManager(getActivity());
        myPositionListener = new MyPositionListener(permissionManager, this);
        searchController = new MapSearchController(this, this);
        newCouponsAlertFactory = new NewCouponsAlertFactory(this);
        // Built on the child fragment manager, so its dialogs belong to this fragment; the
        // new-coupons factory is also kept in a field for the resume and stop callbacks.
        dialogManager = new MainActivityDialogManager(getChildFragmentManager(),
                new TosAndPrivacyDialogFactory(getContext()), new ConnectionDialogFactory(getContext()),
                newCouponsAlertFactory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        // The panel and map fragments are looked up by id in the child fragment manager right
        // after inflating the layout that holds them.
        businessLocationFragment = (BusinessLocationFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_business_location);
        // The map gets the input blocker, the map fragment, this fragment, the my-position button
        // and its progress view, the position listener and the screen width.
        businessLocationMap = new BusinessLocationMap(
                view.findViewById(R.id.input_blocker),
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map),
                this,
                view.findViewById(R.id.button_my_position),
                view.findViewById(R.id.progress_my_position),
                myPositionListener,
                Utilities.getScreenSize(getContext()).x);
        businessLocationMap.init();
        newCouponsButtonModel = new NewCouponsButtonModel(view.findViewById(R.id.button_new_coupons),
                view.findViewById(R.id.badge_new_coupons),
                (TextView) view.findViewById(R.id.textview_new_coupons_count), this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (selectedBusinessLocationId != null) {
            // The view was recreated on return from a pushed screen: the new map keeps the selection.
            businessLocationMap.selectBusinessLocation(selectedBusinessLocationId);
        } else if (savedInstanceState == null && arguments != null && !argumentsShown) {
            // Shown once, not again when the view is recreated.
            argumentsShown = true;
            String businessLocationId = arguments.getString(ARGUMENTS_SHARED_BUSINESS_LOCATION_ID);
            String couponId = arguments.getString(ARGUMENTS_COUPON_ID);
            // When both ids are present, the shared location wins and the coupon id is ignored.
            if (businessLocationId != null) {
                showBusinessLocation(businessLocationId);
            } else if (couponId != null) {
                showCoupon(couponId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locations are reloaded on every resume, so changes made while another screen was in
        // front appear on the map.
        updateMap();
        if (selectedBusinessLocationId != null) {
            // Refills the open panel with current data for the kept selection.
            businessLocationFragment.setData(selectedBusinessLocationId);
        }
        newCouponsButtonModel.update(CouponUtils.getNumberOfUnseenCoupons());
        dialogManager.updateDialogs();
        newCouponsAlertFactory.onChecked();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are dismissed on every pause and rebuilt by updateDialogs on the next resume.
        dialogManager.dismissDialogs();
        businessLocationMap.saveMapPosition();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The alert factory is told about the background only when ThanksApplication.isVisible
        // reports false at stop.
        if (!ThanksApplication.isVisible()) {
            newCouponsAlertFactory.onAppBackground();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESPONSE_SIGNAL) {
            myPositionListener.handleActivityResult(resultCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the permission manager can finish requests started for the position
        // features.
        permissionManager.receivedPermission(requestCode, permissions, grantResults);
    }

    private void updateMap() {
        // The Realm is passed into the map call and closed by try-with-resources right after. The
        // map must not keep Realm objects past the call, since they cannot be read once their
        // Realm is closed.
        try (Realm realm = DatabaseInterfaces.getLocationInterface().getDatabaseInstance()) {
            businessLocationMap.updateBusinessLocationsMap(realm, DatabaseInterfaces.getLocationInterface()
                    .getLocationsOfType(realm, LocationType.BUSINESSLOCATION));
        }
    }

    /**
     * Map input follows the coupons: expanding turns it off, collapsing turns it on again.
     */
    private void setCouponsExpanded(boolean expanded) {
        if (expanded) {
            businessLocationFragment.showCoupons();
        } else {
            businessLocationFragment.hideCoupons();
        }
        businessLocationMap.setInputEnabled(!expanded);
    }

    /**
     * Records the id before showing the panel, so onResume and onViewCreated can restore it. Map
     * input stays on because only the collapsed panel is shown.
     */
    public void setSelectedBusinessLocation(String businessLocationId) {
        selectedBusinessLocationId = businessLocationId;
        businessLocationFragment.show(businessLocationId);
        businessLocationFragment.setData(businessLocationId);
        businessLocationMap.setInputEnabled(true);
    }

    public void unselectBusinessLocation() {
        selectedBusinessLocationId = null;
        businessLocationFragment.hide();
        businessLocationMap.setInputEnabled(true);
    }

    /**
     * Unwinds one level per press. With coupons expanded, the first press collapses them, the
     * second asks the map to deselect the location, and the third returns false so the caller
     * handles back itself.
     */
    @Override
    public boolean onBackPressed() {
        if (businessLocationFragment.isCouponFragmentVisible()) {
            setCouponsExpanded(false);
        } else if (businessLocationFragment.isFragmentVisible()) {
            businessLocationMap.deselectBusinessLocation(true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Up expands the coupons. Down acts like a back press, collapsing coupons or deselecting the
     * location. Other directions do nothing.
     */
    @Override
    public void onSwipe(TouchEventRecorder.SwipeDirection swipeDirection) {
        if (swipeDirection == TouchEventRecorder.SwipeDirection.UP) {
            setCouponsExpanded(true);
        } else if (swipeDirection == TouchEventRecorder.SwipeDirection.DOWN) {
            onBackPressed();
        }
    }

    @Override
    public void onTap() {
        // Toggles: a tap on collapsed coupons expands them, and a tap on expanded ones collapses
        // them.
        setCouponsExpanded(!businessLocationFragment.isCouponFragmentVisible());
    }

    @Override
    public MyPositionListener getMyPositionListener() {
        return myPositionListener;
    }

    @Override
    public void onNumCouponsClick() {
        setCouponsExpanded(true);
    }

    @Override
    public View getInputBlockerView() {
        // Looked up in the current view on every call, so it may only be called while the fragment
        // has a view.
        return getView().findViewById(R.id.input_blocker);
    }

    @Override
    public void hideSearch() {
        // appBar is null before setAppBar is called or after it is reset with null; the call then
        // has no effect.
        if (appBar != null) {
            appBar.hideSearch();
        }
    }

    @Override
    public void showBusinessLocation(String businessLocationId) {
        // Unknown ids are ignored: nothing on the map or panel changes when the location is not in
        // the database.
        try (Realm realm = DatabaseInterfaces.getLocationInterface().getDatabaseInstance()) {
            if (DatabaseInterfaces.getLocationInterface().get(realm, businessLocationId) == null) {
                return;
            }
        }
        businessLocationMap.selectBusinessLocation(businessLocationId);
        setSelectedBusinessLocation(businessLocationId);
    }

    @Override
    public void showCoupon(String couponId) {
        String businessLocationId;
        try (Realm realm = DatabaseInterfaces.getCouponInterface().getDatabaseInstance()) {
            Coupon coupon = DatabaseInterfaces.getCouponInterface().get(realm, couponId);
            if (coupon == null) {
                return;
            }
            // Only the id is read from the coupon, and that happens before the Realm closes.
            businessLocationId = coupon.getBusinessLocationId();
        }
        // Opens the location's panel, then shows the coupon in it and turns map input off,
        // matching the expanded state of setCouponsExpanded(true).
        showBusinessLocation(businessLocationId);
        businessLocationFragment.showCoupon(couponId);
        businessLocationMap.setInputEnabled(false);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getResponseSignal() {
        return RESPONSE_SIGNAL;
    }

    @NonNull
    @Override
    public Optional<SearchController> getSearchController() {
        // Offers the map search instead of the absent default of AppBarController.
        return Optional.of(searchController);
    }

    @Override
    public void setAppBar(@Nullable AppBar appBar) {
        // Null is accepted and makes hideSearch a no-op.
        this.appBar = appBar;
    }

    @Override
    protected String getTAG() {
        return "MapFragment";
    }

    @Override
    protected TrackingContract.SCREENS getScreenName() {
        return TrackingContract.SCREENS.MAP;
    }
}
