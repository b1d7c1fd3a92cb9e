/*
 * Shows business locations as clustered markers on a Google map, keeps those markers in step with
 * location lists read from the Realm database, and handles marker selection, a custom "my
 * position" button and saving or restoring the camera. init() registers for user-position events
 * and requests the map. When the map is ready, the callback configures the UI, wires the button,
 * moves to a start location, builds the cluster manager and renderer, then adds every item
 * collected so far. clusterItemMap is the shared state: updateBusinessLocationsMap fills or diffs
 * it, and the renderer reads it back through the MarkerFinder methods. A selection requested
 * before the renderer exists is parked in preselectedBusinessLocationId and applied once
 * clustering is set up.
 */
package de.fenvovex.thankslocals.map;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EntryPointManager;
import de.fenvovex.spectre.thankslocals.entities.Brand;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.thankslocals.coupons.CouponManager;
import de.fenvovex.thankslocals.fragments.MapFragment;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.MyPositionListener;
import de.fenvovex.thankslocals.util.Utilities;

import io.realm.Realm;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts both as an observer of user-position events and as the MarkerFinder handed to
 * CustomClusterRenderer, so the renderer looks up items in this instance's map.
 */
public class BusinessLocationMap implements MyPositionListener.PositionListenerObserver, MarkerFinder {

	private static final String LOG_TAG = "BusinessLocationMap";

	private final SupportMapFragment fragment;
	private final View inputBlockerView;
	private final MapFragment mapFragment;
	/**
	 * Zoom used when the camera falls back to the brand's location at start.
	 */
	private final int brand_zoom_level;

	// Default padding in px;
	private final int padding;

	/**
	 * Null until onMapReady runs, which is why most public methods check it before touching the
	 * map.
	 */
	private GoogleMap googleMap;
	/**
	 * Keyed by business location id, in insertion order; filled even before the map is ready, and
	 * the reference state every update is diffed against.
	 */
	private Map<String, BusinessLocationClusterItem> clusterItemMap = new LinkedHashMap<>();

	private ClusterManager<BusinessLocationClusterItem> clusterManager;
	private CustomClusterRenderer clusterRenderer;

	/**
	 * The single observer waiting for the current button press; a new press replaces it.
	 */
	private MyPositionListener.PositionListenerObserver positionListenerObserver = null;
	private View customMyPositionButton;
	private final View customMyPositionButtonWaitIndicator;
	private MyPositionListener myPositionListener;

	/**
	 * Holds a selection requested before the renderer existed; setUpClusterer applies it.
	 */
	private String preselectedBusinessLocationId = null;

	/**
	 * Each kind of location warning is shown at most once per instance of this class.
	 */
	private boolean toastLocationUnavailableShown = false, airplaneModeWarningShown = false;
	private Context context;
	/**
	 * Tap counter taken modulo a cluster's size to cycle through items stacked at one position.
	 */
	private int tipsOnCluster = 0;

	public BusinessLocationMap(
			View inputBlockerView,
			SupportMapFragment fragment,
			MapFragment mapFragment,
			View customMyPositionButton,
			View customMyPositionButtonWaitIndicator,
			MyPositionListener myPositionListener,
			int mapWidth) {

		this.fragment = fragment;
		this.mapFragment = mapFragment;
		this.inputBlockerView = inputBlockerView;
		this.customMyPositionButton = customMyPositionButton;
		this.customMyPositionButtonWaitIndicator = customMyPositionButtonWaitIndicator;
		this.myPositionListener = myPositionListener;
		this.brand_zoom_level = mapFragment.getResources().getInteger(R.integer.brand_default_zoom_level);
		// Padding is 20% of the map width clamped to 50..200 px: width 1080 gives 216 and is
		// capped to 200, width 400 gives 80, and width 200 gives 40 and is raised to 50.
		this.padding = (int) Math.min(Math.max(mapWidth * 0.20f, 50), 200);

		this.context = mapFragment.getContext();
	}

	/**
	 * Counts the location's coupons that CouponManager.isVisible reports as visible right now;
	 * this count is stored in each cluster item and compared later by shouldIconBeUpdated.
	 */
	private int getNumberOfRedeemableCoupons(final Realm realm, final BusinessLocation businessLocation) {
		int redeemableCoupons = 0;

		// Get redeemable coupons
		final List<Coupon> coupons = DatabaseInterfaces.getCouponInterface().getCouponsOfLocationId(realm, businessLocation.getId());
		for (Coupon coupon : coupons) {
			if (CouponManager.isVisible(coupon, new Date())) {
				redeemableCoupons++;
			}
		}

		return redeemableCoupons;
	}

	/**
	 * Returns ids held in clusterItemMap that no longer appear in the new list, found by a nested
	 * scan; an empty map yields an empty result.
	 */
	private Collection<String> getRemovedBusinessLocationIds(List<BusinessLocation> businessLocations) {
		Collection<String> removedIds = new LinkedList<>();

		for (String oldId : clusterItemMap.keySet()) {
			boolean found = false;
			for (BusinessLocation newLoc : businessLocations) {
				if (newLoc.getId().equals(oldId)) {
					found = true;
					break;
				}
			}
			if (!found) {
				removedIds.add(oldId);
			}
		}

		return removedIds;
	}

	/**
	 * Keeps only the locations that need inserting or redrawing, and logs the elapsed milliseconds
	 * because each check may query coupons.
	 */
	private Collection<BusinessLocation> getUpdatedBusinessLocations(final Realm realm, List<BusinessLocation> businessLocations) {
		long time = System.currentTimeMillis();

		Collection<BusinessLocation> updatedLocations = new LinkedList<>();

		for (BusinessLocation businessLocation : businessLocations) {

			if (shouldIconBeUpdated(realm, businessLocation)) {
				updatedLocations.add(businessLocation);
			}
		}

		BaseLog.d(LOG_TAG, "Time for getUpdatedBusinessLocations: " + (System.currentTimeMillis() - time));
		return updatedLocations;
	}

	/**
	 * Adds every collected item and clusters once; the manager must already exist, so this runs
	 * after setUpClusterer.
	 */
	private void initMap(Map<String, BusinessLocationClusterItem> clusterItemMap, ClusterManager<BusinessLocationClusterItem> clusterManager) {
		BaseLog.d(LOG_TAG, "Init map with : " + clusterItemMap.size() + " BusinessLocations");
		for (BusinessLocationClusterItem clusterItem : clusterItemMap.values()) {
			clusterManager.addItem(clusterItem);
		}
		clusterManager.cluster();
	}

	private void preselectBusinessLocation(String businessLocationId) {
		this.preselectedBusinessLocationId = businessLocationId;
	}

	/**
	 * Besides highlighting the marker, installs the map click listener so that a tap on empty map
	 * clears the selection.
	 */
	private void selectBusinessLocation(BusinessLocationClusterItem clusterItem, boolean notifyFragment) {
		clusterRenderer.selectItem(clusterItem);
		String businessLocationId = clusterItem.getBusinessLocationId();

		googleMap.setOnMapClickListener(onMapClickListener);

		if (notifyFragment) {
			mapFragment.setSelectedBusinessLocation(businessLocationId);
		}
	}

	/**
	 * Creates the cluster manager and renderer, routes all marker clicks through the manager, and
	 * wires item and cluster click handling.
	 */
	private ClusterManager<BusinessLocationClusterItem> setUpClusterer(final GoogleMap map) {
		clusterManager = new ClusterManager<>(mapFragment.getActivity().getBaseContext(), map);

		clusterRenderer = new CustomClusterRenderer(
				mapFragment.getActivity(),
				map,
				clusterManager,
				this,
				mapFragment.getResources().getInteger(R.integer.brand_default_zoom_level));
		clusterManager.setRenderer(clusterRenderer);

		map.setOnMarkerClickListener(clusterManager);

		// Returning true consumes the click so the map skips its default marker behaviour;
		// returning false lets the map run it after selecting.
		clusterManager.setOnClusterItemClickListener(clusterItem -> {
			if (clusterItem.getBusinessLocationId().equals(clusterRenderer.getSelectedBusinessLocationId())) {
				// Unselect ClusterItem if clicked on already selected marker
				deselectBusinessLocation(true);
				return true;
			}

			selectBusinessLocation(clusterItem, true);
			return false;
		});

		clusterManager.setOnClusterClickListener(cluster -> {

			// Verify whether cluster contains multiple business locations
			LatLng latLng = null;
			boolean multipleLocations = false;
			for (BusinessLocationClusterItem item : cluster.getItems()) {
				if (latLng == null) {
					latLng = item.getPosition();
				} else {
					// Becomes true as soon as one item's position differs from the first item's
					// position, which ends the scan.
					multipleLocations = !latLng.equals(item.getPosition());
					if (multipleLocations) {
						break;
					}
				}
			}

			// Items at different positions: zoom the camera so all of them fit inside the padding,
			// and drop any selection.
			if (multipleLocations) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (BusinessLocationClusterItem item : cluster.getItems()) {
					builder.include(item.getPosition());
				}
				final LatLngBounds bounds = builder.build();
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
				deselectBusinessLocation(true);

				return true;
			} else {
				// All items share one position: cycle through them on each tap
				int currentTip = tipsOnCluster++ % cluster.getItems().size();
				selectBusinessLocation((BusinessLocationClusterItem) cluster.getItems().toArray()[currentTip], true);
				return false;
			}
		});

		// The renderer exists now, so a selection parked earlier goes to
		// selectBusinessLocation(String), which either selects the item or forwards the
		// preselection to the renderer.
		if (preselectedBusinessLocationId != null) {
			selectBusinessLocation(preselectedBusinessLocationId);
		}

		return clusterManager;
	}

	/**
	 * Each press drops any observer still pending, registers a fresh one and asks the listener to
	 * connect. The observer removes itself once it has a position or a failure, so the camera
	 * moves only once per press.
	 */
	private void setupMyPositionButton() {
		customMyPositionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseLog.d(LOG_TAG, "MyPositionButton clicked");

				if (positionListenerObserver != null) {
					myPositionListener.removePositionListenerObserver(positionListenerObserver);
				}

				positionListenerObserver = new MyPositionListener.PositionListenerObserver() {
					@Override
					public void onPositionUpdate(Location location) {

						// Remove observer on position update
						myPositionListener.removePositionListenerObserver(this);
						positionListenerObserver = null;

						customMyPositionButtonWaitIndicator.setVisibility(View.INVISIBLE);
						// The fix the button was waiting for
						if (location != null) {
							showPosition(new LatLng(location.getLatitude(), location.getLongitude()), 13);
						}
					}

					@Override
					public void onInitialisationCompleted(boolean isLocationAvailable) {

						// Uses the last known location if one exists; otherwise it shows a loading
						// toast and the wait indicator and stays registered until onPositionUpdate
						// delivers a fix.
						final Location location = myPositionListener.getLastLocation();
						if (location != null) {
							// Done: later position updates must not move the camera again
							myPositionListener.removePositionListenerObserver(this);
							positionListenerObserver = null;

							LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
							showPosition(latLng, 13);

							customMyPositionButtonWaitIndicator.setVisibility(View.INVISIBLE);
						} else {
							BaseLog.d(LOG_TAG, "MyPositionButton: Last location is null");

							Toast.makeText(context, R.string.position_loading, Toast.LENGTH_SHORT).show();

							customMyPositionButtonWaitIndicator.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onInitialisationFailed(boolean showMessage) {

						// On failure the last known location, if any, is still shown, so the press
						// is not wasted.
						customMyPositionButtonWaitIndicator.setVisibility(View.INVISIBLE);

						// Remove observer on failure
						myPositionListener.removePositionListenerObserver(this);
						positionListenerObserver = null;
						Location lastLocation = myPositionListener.getLastLocation();
						if (lastLocation != null) {
							LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
							showPosition(latLng, 13);
						}
					}
				};

				myPositionListener.addPositionListenerObserver(positionListenerObserver);
				myPositionListener.connect(true);
			}
		});
	}

	/**
	 * Returns true at the first difference found: an unknown id, a changed title, a changed count
	 * of visible coupons, or a moved position. The coupon check runs a database query.
	 */
	private boolean shouldIconBeUpdated(final Realm realm, final BusinessLocation businessLocation) {
		if (!clusterItemMap.containsKey(businessLocation.getId())) {
			return true;
		}

		// CHECK TITLE
		BusinessLocationClusterItem clusterItem = clusterItemMap.get(businessLocation.getId());

		String title = clusterItem.getBusinessLocationTitle();
		if (!title.equals(businessLocation.getTitle())) {
			return true;
		}

		// CHECK COUPONS
		int numberOfCoupons = clusterItem.getNumberOfCoupons();
		int numberOfRedeemableCoupons = getNumberOfRedeemableCoupons(realm, businessLocation);
		if(numberOfRedeemableCoupons != numberOfCoupons){
			return true;
		}

		// CHECK LATITUDE + LONGITUDE
		LatLng latLng = clusterItem.getPosition();
		LatLng updatedLatLng = Utilities.toLatLng(businessLocation.getGeoLocation());
		if (!latLng.equals(updatedLatLng)) {
			return true;
		}

		return false;
	}

	/**
	 * Animates the camera to the given target and zoom; when the map is not ready the request is
	 * only logged and dropped.
	 */
	private void showPosition(LatLng latLng, float zoom) {
		BaseLog.d(LOG_TAG, "showPosition()");

		if (googleMap != null) {
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latLng)
					.zoom(zoom)
					.build();
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		} else {
			BaseLog.w(LOG_TAG, "Failed to show position " + latLng + " at zoom " + zoom + " because the map is not ready");
		}
	}

	private void tryToShowStartLocation() {
		// Try to load the last saved map position (400 / -1 mean "not saved")
		float lat = Preferences.getFloatPref(
				context.getString(R.string.pref_key_map_latitude_double),
				context,
				400.0f);
		float lng = Preferences.getFloatPref(
				context.getString(R.string.pref_key_map_longitude_double),
				context,
				400.0f);
		float zoom = Preferences.getFloatPref(
				context.getString(R.string.pref_key_map_zoom_float),
				context,
				-1.0f);

		// All three saved values must differ from their defaults; for example a saved latitude and
		// longitude with no saved zoom still falls back to the brand.
		if (lat != 400.0f
				&& lng != 400.0f
				&& zoom != -1.0f) {
			// Zoom to it
			showPosition(new LatLng(lat, lng), zoom);
		} else {
			// This is the first start or the saved position is invalid, zoom to the brand instead
			try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
				Brand brand = EntryPointManager.getBrand(realm);

				if (brand != null && brand.getGeoLocation() != null) {
					BaseLog.d(LOG_TAG, "Showing brand location at start");
					LatLng brandLatLngPosition = new LatLng(brand.getGeoLocation().getLatitude(), brand.getGeoLocation().getLongitude());
					showPosition(brandLatLngPosition, brand_zoom_level);
				} else {
					BaseLog.w(LOG_TAG, "Failed to get brand position, unable to find any start location");
				}
			}
		}
	}

	/**
	 * Clears the map click listener, the renderer highlight and, if asked, the fragment's
	 * selection; a NullPointerException on the way is logged rather than thrown.
	 */
	public void deselectBusinessLocation(final boolean notifyFragment) {
		BaseLog.d(LOG_TAG, "deselectBusinessLocation(" + notifyFragment + ")");
		try {
			if (googleMap != null) {
				googleMap.setOnMapClickListener(null);
			}
			if (clusterRenderer != null) {
				clusterRenderer.unselectItem();
			}

			if (notifyFragment) {
				mapFragment.unselectBusinessLocation();
			}
		} catch (NullPointerException exception) {
			BaseLog.e(LOG_TAG, "Got NullPointerException on deselectBusinessLocation(" + notifyFragment + ")", exception);
		}
	}

	@Override
	public BusinessLocationClusterItem findByBusinessLocationId(String businessLocationId) {
		return clusterItemMap.get(businessLocationId);
	}

	@Override
	public Collection<BusinessLocationClusterItem> getAllMarkerItems() {
		// Returns the map's live values view, so later updates show through it.
		return clusterItemMap.values();
	}

	/**
	 * Meant to be called once. The ready callback's order matters: UI settings first, then the
	 * button, the start camera, the clusterer, and finally the items, because initMap needs the
	 * manager that setUpClusterer creates.
	 */
	public void init() {
		myPositionListener.addPositionListenerObserver(BusinessLocationMap.this);

		fragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap _googleMap) {
				googleMap = _googleMap;

				// Hide standard MyLocationButton
				googleMap.getUiSettings().setMyLocationButtonEnabled(false);
				// Disable map tool bar which pops up on marker clicks and blocks map views
				googleMap.getUiSettings().setMapToolbarEnabled(false);

				// Setup custom button for map user position
				setupMyPositionButton();

				tryToShowStartLocation();

				ClusterManager<BusinessLocationClusterItem> clusterer =
						setUpClusterer(googleMap);
				initMap(clusterItemMap, clusterer);
			}
		});
	}

	@Override
	public void onInitialisationCompleted(boolean isLocationAvailable) {
		// ignore
	}

	@Override
	public void onInitialisationFailed(boolean showMessage) {
		BaseLog.w(LOG_TAG, "Failed to get user position");

		Location lastKnownLocation = myPositionListener.getLastLocation();
		if (showMessage) {
			if (Utilities.isAirplaneModeOn()) {
				if (!airplaneModeWarningShown) {
					airplaneModeWarningShown = true;
					if (lastKnownLocation == null) {
						Toast.makeText(context, R.string.location_unavailable_airplane, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, R.string.location_unavailable_airplane_old_location, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (!toastLocationUnavailableShown) {
					toastLocationUnavailableShown = true;
					if (lastKnownLocation == null) {
						Toast.makeText(context, R.string.location_unavailable, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, R.string.location_unavailable_old_location, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onPositionUpdate(Location lastLocation) {
		// Try to enable user position feature
		try {
			if (googleMap != null) {
				googleMap.setMyLocationEnabled(true);
			} else {
				BaseLog.w(LOG_TAG, "Tried to enable user location on null map. It may be already destroyed");
			}
		} catch (SecurityException exception) {
			BaseLog.e(LOG_TAG, "Unable to set myLocation enabled", exception);
		}
	}

	/**
	 * Stores the camera target and zoom under the same preference keys that tryToShowStartLocation
	 * reads; the coordinates are narrowed from double to float.
	 */
	public void saveMapPosition() {
		if (googleMap != null) {
			float lat = (float) googleMap.getCameraPosition().target.latitude;
			float lng = (float) googleMap.getCameraPosition().target.longitude;
			float zoom = googleMap.getCameraPosition().zoom;

			Preferences.setFloatPref(
					context.getString(R.string.pref_key_map_latitude_double),
					lat,
					context);
			Preferences.setFloatPref(
					context.getString(R.string.pref_key_map_longitude_double),
					lng,
					context);
			Preferences.setFloatPref(
					context.getString(R.string.pref_key_map_zoom_float),
					zoom,
					context);
		} else {
			BaseLog.w(LOG_TAG, "Can't save map position while map is not loaded");
		}
	}

	/**
	 * Installed only while something is selected, so that tapping the map clears the selection and
	 * notifies the fragment.
	 */
	private GoogleMap.OnMapClickListener onMapClickListener = new GoogleMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latLng) {
			deselectBusinessLocation(true);
		}
	};

	/**
	 * Handles three cases. A known item is zoomed to at 18 and selected without notifying the
	 * fragment, which made the request. If the renderer exists but the item does not, the renderer
	 * keeps it as a preselection. If there is no renderer yet, the id waits for setUpClusterer.
	 */
	public void selectBusinessLocation(String businessLocationId) {
		BusinessLocationClusterItem clusterItem = this.clusterItemMap.get(businessLocationId);
		if(clusterItem != null) {
			showPosition(clusterItem.getPosition(), 18);
			selectBusinessLocation(clusterItem, false);
		} else if (clusterRenderer != null){
			BaseLog.w(LOG_TAG, "ClusterItem is null: Did not find cluster item for for business location: " + businessLocationId);
			clusterRenderer.preselectItem(businessLocationId);

			googleMap.setOnMapClickListener(onMapClickListener);
		} else {
			preselectBusinessLocation(businessLocationId);
		}
	}

	/**
	 * Enabling restores gestures and makes the blocker view non-clickable so touches reach the
	 * map; disabling only makes the blocker clickable, which captures taps without changing
	 * gesture settings.
	 */
	public void setInputEnabled(boolean enableInput) {
		if (enableInput) {
			if (googleMap != null) {
				googleMap.getUiSettings().setAllGesturesEnabled(true);
			} else {
				BaseLog.w(LOG_TAG, "Tried to enable gestures on null map. It may be already destroyed");
			}
			inputBlockerView.setClickable(false);
		} else {
			inputBlockerView.setClickable(true);
		}
	}

	/**
	 * Replacing the button view requires wiring its click handler again.
	 */
	public void setMyPositionButton(View customMyPositionButton) {
		this.customMyPositionButton = customMyPositionButton;
		setupMyPositionButton();
	}

	/**
	 * With the map ready, new ids are inserted, changed items are updated and redrawn, and
	 * vanished ids are removed, then everything is clustered once. Before the map is ready, the
	 * item map is simply rebuilt, and initMap adds it to the manager later.
	 */
	public void updateBusinessLocationsMap(final Realm realm, List<BusinessLocation> businessLocations) {
		BaseLog.d(LOG_TAG, "updateBusinessLocationsMap: " + businessLocations.size() + " BusinessLocations");

		if (googleMap != null) {
			Collection<BusinessLocation> updatedBusinessLocations = getUpdatedBusinessLocations(realm, businessLocations);

			for (BusinessLocation businessLocation : updatedBusinessLocations) {

				if (!clusterItemMap.containsKey(businessLocation.getId())) {
					BusinessLocationClusterItem clusterItem = new BusinessLocationClusterItem(businessLocation, getNumberOfRedeemableCoupons(realm, businessLocation));
					clusterItemMap.put(businessLocation.getId(), clusterItem);
					clusterManager.addItem(clusterItem);
					BaseLog.d(LOG_TAG, "updateBusinessLocationsMap: insert " + businessLocation);
				} else {
					BusinessLocationClusterItem clusterItem = clusterItemMap.get(businessLocation.getId());
					clusterItem.update(
							businessLocation.getTitle(),
							businessLocation.getGeoLocation().getLatitude(),
							businessLocation.getGeoLocation().getLongitude(),
							getNumberOfRedeemableCoupons(realm, businessLocation));
					// Forces the renderer to redraw this marker so its icon reflects the new title
					// and coupon count.
					clusterRenderer.refresh(clusterItem, true);
					BaseLog.d(LOG_TAG, "updateBusinessLocationsMap: update " + businessLocation);
				}
			}

			Collection<String> removedBusinessLocationIds = getRemovedBusinessLocationIds(businessLocations);
			for (String businessLocationId : removedBusinessLocationIds) {
				final BusinessLocationClusterItem clusterItem = clusterItemMap.get(businessLocationId);
				// Skips ids already gone from the map.
				if (clusterItem == null) {
					continue;
				}
				BaseLog.d(LOG_TAG, "updateBusinessLocationsMap: delete " + clusterItem.getBusinessLocationId());
				clusterItemMap.remove(businessLocationId);
				clusterManager.removeItem(clusterItem);
			}

			// One recluster after all inserts, updates and removals, rather than one per change.
			clusterManager.cluster();

		} else {
			// Cleared so that entries from an earlier call made before the map was ready do not
			// survive into this list.
			clusterItemMap.clear();
			for (BusinessLocation businessLocation : businessLocations) {
				BusinessLocationClusterItem clusterItem = new BusinessLocationClusterItem(businessLocation, getNumberOfRedeemableCoupons(realm, businessLocation));
				clusterItemMap.put(businessLocation.getId(), clusterItem);
			}
		}
	}

}
