// Stand-in for Play services' FusedLocationProviderApi (the GoogleApiClient form of
// FusedLocationProviderClient); updates end when the client disconnects.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class FusedLocationProviderApi {
    public Location getLastLocation(GoogleApiClient client) {
        return FusedLocationProviderClient.lastLocation(client.getContext());
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        FusedLocationProviderClient fused = new FusedLocationProviderClient(client.getContext());
        fused.requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                // A disconnect is seen only at the next fix, which is dropped; Play services ends
                // updates at disconnect itself.
                if (client.isConnected()) {
                    listener.onLocationChanged(result.getLastLocation());
                } else {
                    fused.removeLocationUpdates(this);
                }
            }
        }, Looper.myLooper());
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS, null, null));
    }
}
