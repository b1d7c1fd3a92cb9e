// Stand-in for Play services' SettingsClient: checks the framework's location providers. A request
// with high accuracy needs GPS, any other GPS or network; a provider that is off can be switched on
// in the system's location settings (the resolution), a missing one cannot.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    static Status check(Context context, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationRequest r : request.requests) {
            boolean present = false, on = false;
            for (String provider : r.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? new String[] {LocationManager.GPS_PROVIDER}
                    : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                present |= manager.getAllProviders().contains(provider);
                on |= manager.isLocationEnabled() && manager.isProviderEnabled(provider);
            }
            if (!present) {
                return new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "no location provider for the request", null);
            }
            if (!on) {
                // The resolution opens the system location settings screen; Play services instead
                // shows its own dialog to turn location on.
                Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                return new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "location is off",
                        PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
            }
        }
        return new Status(CommonStatusCodes.SUCCESS, null, null);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        Status status = check(context, request);
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // The task is already complete on return, whereas Play services completes it
                // later.
                return Tasks.forResult(new LocationSettingsResponse());
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                return Tasks.forException(new ResolvableApiException(status));
            default:
                return Tasks.forException(new ApiException(status));
        }
    }
}
