// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(map -> cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
    }

    /** Centres the bounds and takes the largest zoom at which they fit into the view less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            Projection p = map.getProjection();
            double x0 = Projection.x(bounds.southwest.longitude), x1 = Projection.x(bounds.northeast.longitude);
            double dx = x1 >= x0 ? x1 - x0 : x1 + 1 - x0;
            double dy = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
            // Before layout, the view counts as at least one pixel wide and high here; Google Maps
            // throws IllegalStateException instead.
            double scale = Math.min(Math.max(1, p.width - 2 * padding) / dx, Math.max(1, p.height - 2 * padding) / dy);
            float zoom = (float) (Math.log(scale / (256 * p.density)) / Math.log(2));
            double cy = (Projection.y(bounds.southwest.latitude) + Projection.y(bounds.northeast.latitude)) / 2;
            return new CameraPosition(new LatLng(Projection.lat(cy), bounds.getCenter().longitude), zoom);
        });
    }
}
