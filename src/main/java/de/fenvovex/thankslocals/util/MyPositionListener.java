/*
 * Drives a step-by-step setup that ends with fused location updates. connect(allowUserInteraction)
 * resets state and calls continueWorkflow, which checks in turn for the fine-location permission,
 * a connected GoogleApiClient, satisfied location settings and a registered update request, and
 * starts only the first step that is missing. Each step finishes asynchronously and either
 * re-enters continueWorkflow or ends the run through informFail. Observers are told once per run
 * whether setup completed or failed, and after that they receive every location fix. The hosting
 * fragment must pass the result of the settings dialog to handleActivityResult so that path can
 * continue.
 */
package de.fenvovex.thankslocals.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.util.permissions.PermissionManager;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MyPositionListener implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private final static String TAG = "MyPositionListener";

    /**
     * A concurrent queue lets observers be added or removed, even from inside a callback, while
     * the queue is being iterated, without a ConcurrentModificationException.
     */
    private final Collection<PositionListenerObserver> positionListenerObservers =
            new ConcurrentLinkedQueue<>();

    private final PermissionManager permissionManager;
    /**
     * Supplies the fragment that provides a context and launches the settings dialog, plus the
     * request code that dialog reports back with.
     */
    private final PositionListener positionListener;

    /**
     * Built on demand in tryConnect and set back to null by disconnect, so null means a new client
     * must be built.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Built by getSettings and reused by initLocationUpdates, so settings are always checked
     * before updates are requested.
     */
    private LocationRequest locationRequest;

    /**
     * Set for each run by connect. When false, any step that needs the user, such as the
     * permission prompt or the settings dialog, fails the run instead.
     */
    private boolean allowUserInteraction = false;

    /**
     * Progress flags read by continueWorkflow. disconnect clears them, so a new client repeats the
     * settings and registration steps.
     */
    private boolean registeredForLocationUpdates = false;
    private boolean hasSettings = false;
    /**
     * Keeps connect from starting overlapping runs. It is cleared only when informFail or
     * informSuccess ends a run.
     */
    private boolean isConnecting = false;

    /**
     * The most recent non-null fix, taken from the cached last location or from updates. It
     * survives disconnects.
     */
    private Location lastLocation = null;

    public MyPositionListener(PermissionManager permissionManager, PositionListener positionListener){
        this.permissionManager = permissionManager;
        this.positionListener = positionListener;
    }

    /**
     * The order matters. The settings check and the update request need a connected client, and
     * the client is only tried once the permission is held. Each check returns after starting its
     * step, and that step's callback calls back in here.
     */
    private void continueWorkflow(){
        if(!permissionManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getPermission();
            return;
        }

        if(googleApiClient == null || !googleApiClient.isConnected()){
            tryConnect();
            return;
        }

        if(!hasSettings){
            getSettings();
            return;
        }

        if(!registeredForLocationUpdates){
            initLocationUpdates();
            return;
        }

        informSuccess();
    }

    private void getPermission(){
        if(!allowUserInteraction){
            BaseLog.d(TAG, "Fail because user interaction not allowed and permission not available.");
            informFail();
        }
        else{
            // A grant re-enters the workflow, which checks the permission again before moving on
            // to the client.
            permissionManager.asyncGetPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    new PermissionManager.IOnPermissionHandler() {
                        @Override
                        public void onGrant() {
                            BaseLog.d(TAG, "Gained permission to get user location");
                            continueWorkflow();
                        }

                        @Override
                        public void onDeny() {
                            BaseLog.d(TAG, "User denied location permission.");
                            informFail();
                        }
                    });
        }
    }

    private void getSettings(){
        BaseLog.d(TAG, "getSettings...");
        // Asks for updates about every 10 s but accepts them as often as every 1 s, at balanced
        // power accuracy. The same request object is later used to register for updates.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()){
                    case CommonStatusCodes.SUCCESS:
                        BaseLog.d(TAG, "Location settings don't need to change");
                        MyPositionListener.this.hasSettings = true;
                        MyPositionListener.this.continueWorkflow();
                        break;
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        if(allowUserInteraction) {
                            BaseLog.d(TAG, "Location settings need to change, showing user dialog");
                            try {
                                // The dialog's outcome reaches the fragment under
                                // getResponseSignal, and the fragment must forward the result code
                                // to handleActivityResult. The early return keeps the run open
                                // while the user decides.
                                positionListener.getFragment().startIntentSenderForResult(
                                        status.getResolution().getIntentSender(),
                                        positionListener.getResponseSignal(), null, 0, 0, 0, null);
                                return;
                            } catch (IntentSender.SendIntentException e) {
                                BaseLog.e(TAG, "Failed to start dialog to request location settings changes", e);
                            }
                        }
                        else
                            BaseLog.d(TAG, "Failing because location settings need to change but user interaction is not allowed");

                        // Reached when interaction is not allowed or the dialog could not be
                        // started.
                        MyPositionListener.this.informFail();
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        BaseLog.w(TAG, "Location settings are not satisfied and can't be changed");
                        MyPositionListener.this.informFail();
                        break;
                    default:
                        BaseLog.e(TAG, "Unknown settings change result: " + status.getStatusMessage());
                        MyPositionListener.this.informFail();
                }
            }
        });
    }

    private void informFail(){
        BaseLog.d(TAG, "informFail");
        // Disconnecting first drops the client and the progress flags, so the next connect starts
        // from scratch. isConnecting is cleared only after the observers run, so a connect call
        // made from inside onInitialisationFailed is dropped as "already connecting".
        disconnect();
        for (PositionListenerObserver observer : positionListenerObservers){
            observer.onInitialisationFailed(allowUserInteraction);
        }
        isConnecting = false;
    }

    private void informSuccess() {
        BaseLog.d(TAG, "informSuccess");
        for (PositionListenerObserver observer : positionListenerObservers){
            observer.onInitialisationCompleted(allowUserInteraction);
        }
        // As in informFail, a connect call from inside onInitialisationCompleted still sees
        // isConnecting set and is dropped.
        isConnecting = false;
    }

    private void initLocationUpdates(){
        try {
            BaseLog.d(TAG, "Initialising location updates...");

            @SuppressWarnings("ResourceType")
            Location cachedLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // getLastLocation returns null when no fix is cached, and the previous lastLocation is
            // then kept.
            if(cachedLocation != null)
                lastLocation = cachedLocation;

            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient,
                    locationRequest, MyPositionListener.this);
            // Set before reporting success, so a later continueWorkflow on the same client goes
            // straight to informSuccess.
            registeredForLocationUpdates = true;
            informSuccess();
        } catch(SecurityException e){
            // The location API throws this if the permission is missing at the moment of the call,
            // despite the earlier check.
            BaseLog.e(TAG, "Got permission but still received SecurityException", e);
            informFail();
        }
    }

    private void tryConnect(){
        BaseLog.d(TAG, "tryConnect...");

        if(googleApiClient == null){
            BaseLog.d(TAG, "tryConnect: generating new googleApiClient");
            // A detached fragment has no context, leaving googleApiClient null here, so the
            // workflow fails.
            Context ctx = positionListener.getFragment().getContext();
            if(ctx != null)
                googleApiClient = new GoogleApiClient.Builder(ctx)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            else {
                informFail();
                return;
            }
        }

        // A client that is still connecting is left alone; onConnected continues the workflow.
        if(googleApiClient.isConnected()){
            BaseLog.d(TAG, "tryConnect: already connected, getting settings...");
            continueWorkflow();
        } else if(!googleApiClient.isConnecting()){
            BaseLog.d(TAG, "tryConnect: connecting...");
            googleApiClient.connect();
        }
    }

    public boolean addPositionListenerObserver(PositionListenerObserver positionListenerObserver) {
        BaseLog.d(TAG, "Added observer: " + positionListenerObserver.getClass().getName());
        // Duplicates are not filtered, so an observer added twice is notified twice.
        return positionListenerObservers.add(positionListenerObserver);
    }

    public synchronized void connect(boolean allowUserInteraction){
        // A call made while a run is in progress is logged and dropped, together with its
        // allowUserInteraction value. Otherwise the client is torn down so the run re-checks
        // settings, and hasSettings is cleared again for the case where no client existed.
        if(!isConnecting){
            BaseLog.d(TAG, "connecting...");
            isConnecting = true;
            disconnect();

            this.allowUserInteraction = allowUserInteraction;
            hasSettings = false;

            continueWorkflow();
        } else {
            BaseLog.d(TAG, "Already connecting!");
        }
    }

    public void disconnect(){
        BaseLog.d(TAG, "disconnect");
        // Only a client that is connected or connecting is torn down. A built but idle client is
        // kept, and so are the progress flags.
        if(googleApiClient != null &&
                (googleApiClient.isConnected() || googleApiClient.isConnecting())){

            hasSettings = false;
            registeredForLocationUpdates = false;
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    public Location getLastLocation(){
        return lastLocation;
    }

    public void handleActivityResult(int resultCode){
        // For example, accepting the settings dialog gives RESULT_OK, which marks the settings as
        // satisfied so the workflow goes on to register updates. Backing out gives
        // RESULT_CANCELED, which fails the run.
        switch (resultCode){
            case Activity.RESULT_OK:
                BaseLog.d(TAG, "User approved result changes, trying to connect again...");
                hasSettings = true;
                continueWorkflow();
                break;
            case Activity.RESULT_CANCELED:
                BaseLog.d(TAG, "User cancelled location settings change request, position not available.");
                informFail();
                break;
            default:
                BaseLog.e(TAG, "Unknown response code to settings change request: " + resultCode);
                informFail();
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        BaseLog.d(TAG, "connected, getting settings...");
        // The client calls this after connect(). The client check in continueWorkflow now passes,
        // so the settings step runs next.
        continueWorkflow();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        BaseLog.d(TAG, "connection failed");
        informFail();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension neither ends the run nor notifies observers, and isConnecting keeps its
        // value.
        BaseLog.d(TAG, "connection suspended");
    }

    @Override
    public void onLocationChanged(Location location) {
        BaseLog.d(TAG, "onLocationChanged");
        // Observers receive each callback's location as passed, even null, while lastLocation
        // keeps only non-null values.
        if(location != null)
            lastLocation = location;

        for(PositionListenerObserver observer : positionListenerObservers){
            observer.onPositionUpdate(location);
        }
    }

    public boolean removePositionListenerObserver(PositionListenerObserver positionListenerObserver) {
        BaseLog.d(TAG, "Removed observer: " + positionListenerObserver.getClass().getName());
        return positionListenerObservers.remove(positionListenerObserver);
    }

    /**
     * Implemented by the host. getFragment must return an attached fragment when a client is
     * built, and getResponseSignal is the request code used for the settings dialog.
     */
    public interface PositionListener{
        Fragment getFragment();
        int getResponseSignal();
    }

    /**
     * userWasInteracted carries the allowUserInteraction value of the run that just ended.
     */
    public interface PositionListenerObserver {
        void onPositionUpdate(Location location);
        void onInitialisationCompleted(boolean userWasInteracted);
        void onInitialisationFailed(boolean userWasInteracted);
    }
}
