package de.fenvovex.spectre.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import de.fenvovex.spectre.android.util.logging.BaseLog;

/**
 * Fetches a single location fix after checking permission and location settings; the hosting
 * activity must forward onResume, onRequestPermissionsResult, onResult and saveInstanceState.
 */
public class LocationManager {

	private Activity activity;
	private FusedLocationProviderClient mFusedLocationClient;
	private SettingsClient mSettingsClient;
	private LocationRequest mLocationRequest;
	private LocationSettingsRequest mLocationSettingsRequest;
	private LocationCallback mLocationCallback;

	/**
	 * True while a fix is wanted or pending; onResume only starts updates when this is set.
	 */
	private Boolean mRequestingLocationUpdates;

	private LocationCallbackHandler locationCallbackHandler;

	private Location mCurrentLocation;

	private String TAG = LocationManager.class.getSimpleName();

	private Looper looper;

	public LocationManager(Activity activity, LocationCallbackHandler locationCallbackHandler, Bundle savedInstanceState,
						   Looper looper) {

		this.activity = activity;

		this.looper = looper;

		this.locationCallbackHandler = locationCallbackHandler;

		mRequestingLocationUpdates = false;
		// Must run before the callback and request are built so a restored pending request resumes
		// in onResume.
		updateValuesFromBundle(savedInstanceState);

		// Location Provider
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.activity);

		// Location Settings
		mSettingsClient = LocationServices.getSettingsClient(this.activity);

		// Location Callback
		createLocationCallback();

		// Location Request
		createLocationRequest();
		// Depends on mLocationRequest, so createLocationRequest has to run first.
		buildLocationSettingsRequest();

	}

	/**
	 * Uses a {@link LocationSettingsRequest.Builder} to build a {@link LocationSettingsRequest} that is used for checking
	 * if a device has the needed location settings.
	 */
	private void buildLocationSettingsRequest() {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * Creates a callback for receiving location events.
	 */
	private void createLocationCallback() {
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				BaseLog.d(TAG, "Got locationResult:" + locationResult);
				super.onLocationResult(locationResult);

				// Only the first result is used: updates are stopped immediately, making this a
				// one-shot lookup.
				mCurrentLocation = locationResult.getLastLocation();
				stopLocationUpdates();
				// Cleared right away so a later onResume does not restart updates, even before
				// removal completes.
				mRequestingLocationUpdates = false;

				if (locationCallbackHandler != null) {
					locationCallbackHandler.locationCallback(mCurrentLocation);
				}

			}
		};
	}

	/**
	 * Sets up the location request with a 10 second update interval, a 5 second fastest
	 * interval and balanced power accuracy.
	 */
	private void createLocationRequest() {
		mLocationRequest = new LocationRequest();

		// Sets the desired interval for active location updates. This interval is inexact.
		mLocationRequest.setInterval(10000);

		// Sets the fastest rate for active location updates.
		mLocationRequest.setFastestInterval(5000);

		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	}

	private void onError() {
		mRequestingLocationUpdates = false;
		if (locationCallbackHandler != null) {
			locationCallbackHandler.errorCallback();
		}
	}

	/**
	 * Updates fields based on data stored in the bundle.
	 *
	 * @param savedInstanceState The activity state saved in the Bundle.
	 */
	private void updateValuesFromBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Update the value of mRequestingLocationUpdates from the Bundle.
			if (savedInstanceState.keySet().contains("requesting-location-updates")) {
				mRequestingLocationUpdates = savedInstanceState.getBoolean("requesting-location-updates");
			}

			// Update the value of mCurrentLocation from the Bundle.
			if (savedInstanceState.keySet().contains("location")) {
				mCurrentLocation = savedInstanceState.getParcelable("location");
			}

		}
	}

	/**
	 * Return the current state of the permissions needed.
	 */
	public boolean checkPermissions() {
		return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// 34 is the request code passed by requestPermissions; other requests belong to the
		// activity.
		if (requestCode != 34) {
			return;
		}

		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Updates are not started here; onResume, which follows the permission dialog, starts
			// them.
			mRequestingLocationUpdates = true;
		} else {
			// Permission denied.
			BaseLog.i(TAG, "Location permission has been declined!");
			onError();
		}
	}

	public void onResult(int requestCode, int resultCode) {

		// 1 is the request code used by startResolutionForResult in startLocationUpdates.
		if (requestCode != 1) {
			return;
		}

		switch (resultCode) {
			case Activity.RESULT_OK:
				BaseLog.i(TAG, "User agreed to make required location settings changes.");
				mRequestingLocationUpdates = true;
				break;
			case Activity.RESULT_CANCELED:
				BaseLog.i(TAG, "User chose not to make required location settings changes.");
				onError();
				break;
		}

	}

	public void onResume() {
		// A restored or granted flag without permission leaves updates idle rather than failing.
		if (mRequestingLocationUpdates && checkPermissions()) {
			startLocationUpdates();
		}
	}

	public void requestPermissions() {
		// Log when a rationale should be shown. This would happen if the user denied the
		// request previously, but didn't check the "Don't ask again" checkbox.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
			BaseLog.i(TAG, "Displaying permission rationale to provide additional context.");
		}

		// Request permission. It's possible this can be auto answered if device policy
		// sets the permission in a given state or the user denied the request
		// previously with the Don't ask again checkbox ticked.
		ActivityCompat.requestPermissions(activity,
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				34);
	}

	public void saveInstanceState(Bundle outState) {

		outState.putBoolean("requesting-location-updates", mRequestingLocationUpdates);
		outState.putParcelable("location", mCurrentLocation);
	}

	@SuppressWarnings("MissingPermission")
	public void startLocationUpdates() {

		// Set before the asynchronous settings check so stopLocationUpdates can cancel a pending
		// request.
		mRequestingLocationUpdates = true;

		mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
				.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
					@Override
					public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
						BaseLog.i(TAG, "All location settings are satisfied.");
						// A stopLocationUpdates during the check has cleared the flag: nothing is requested.
						if (!mRequestingLocationUpdates) {
							return;
						}

						try {
							mFusedLocationClient.requestLocationUpdates(mLocationRequest,
									mLocationCallback, looper);
						} catch (SecurityException e) {
							BaseLog.e(TAG, e.getMessage());
							onError();
						}

					}
				})
				.addOnFailureListener(activity, new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						// The cast assumes the settings task only fails with ApiException; any
						// other exception type throws ClassCastException here.
						int statusCode = ((ApiException) e).getStatusCode();
						switch (statusCode) {
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								BaseLog.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
										"location settings ");
								try {
									// Show the dialog by calling startResolutionForResult(); the
									// result is passed to onResult().
									ResolvableApiException rae = (ResolvableApiException) e;
									// The user's answer comes back to the activity and must be
									// forwarded to onResult with this request code 1.
									rae.startResolutionForResult(activity,
											1);
								} catch (IntentSender.SendIntentException sie) {
									BaseLog.i(TAG, "PendingIntent unable to execute request.");
									onError();
								}
								break;
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								String errorMessage = "Location settings are inadequate, and cannot be " +
										"fixed here. Fix in Settings.";
								BaseLog.e(TAG, errorMessage);

								Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();

								onError();
								break;
						}

					}
				});
	}

	public void stopLocationUpdates() {
		// Skipped when no updates are flagged, so calling it repeatedly is harmless.
		if (!mRequestingLocationUpdates) {
			BaseLog.d(TAG, "stopLocationUpdates: updates never requested, no-op.");
			return;
		}

		// Cleared at once, so a settings check still pending requests no updates; then the location
		// requests are removed.
		mRequestingLocationUpdates = false;
		mFusedLocationClient.removeLocationUpdates(mLocationCallback)
				.addOnCompleteListener(activity, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						mRequestingLocationUpdates = false;
					}
				});
	}

}
