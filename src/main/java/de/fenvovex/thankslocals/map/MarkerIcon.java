/*
 * Pairs a marker bitmap with its anchor, given as fractions of the image width and height, and
 * with a flag marking loading placeholders; when the flag is set, the renderer's refresh starts
 * building the real icon.
 */
package de.fenvovex.thankslocals.map;

import com.google.android.gms.maps.model.BitmapDescriptor;

class MarkerIcon {

    private final float anchorX;
    private final float anchorY;
    private final BitmapDescriptor bitmapDescriptor;
    private final boolean isLoadingIcon;

    MarkerIcon(BitmapDescriptor bitmapDescriptor, float anchorX, float anchorY, boolean isLoadingIcon) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.isLoadingIcon = isLoadingIcon;
    }

    float getAnchorX() {
        return anchorX;
    }
    float getAnchorY() {
        return anchorY;
    }

    BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    boolean isLoadingIcon() {
        return isLoadingIcon;
    }
}
