// Stand-in for Google Maps' UiSettings: the map's control switches. This map draws no controls and
// takes no gestures of its own, so the switches are only accepted.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
