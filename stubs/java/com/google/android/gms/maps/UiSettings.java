// Stand-in for Google Maps' UiSettings: the map's control switches.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButton = true, mapToolbar = true, gestures = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gestures;
    }
}
