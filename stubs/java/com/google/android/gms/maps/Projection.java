// Stand-in for Google Maps' Projection: Web Mercator between lat/lng and the pixels of the map view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    final int width, height;
    final float density;
    private final double cx, cy, worldPx;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.density = density;
        cx = x(camera.target.longitude);
        cy = y(camera.target.latitude);
        worldPx = 256 * density * Math.pow(2, camera.zoom);
    }

    /** World x in 0..1 from west to east. */
    static double x(double lng) {
        return (lng + 180) / 360;
    }

    /** World y in 0..1 from north to south. */
    static double y(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return Math.min(1, Math.max(0, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)));
    }

    static double lat(double y) {
        return 90 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }

    public Point toScreenLocation(LatLng p) {
        double dx = x(p.longitude) - cx;
        dx -= Math.round(dx);
        return new Point((int) Math.round(dx * worldPx + width / 2.0), (int) Math.round((y(p.latitude) - cy) * worldPx + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double y = Math.min(1, Math.max(0, cy + (p.y - height / 2.0) / worldPx));
        return new LatLng(lat(y), (cx + (p.x - width / 2.0) / worldPx) * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng sw = fromScreenLocation(new Point(0, height)), ne = fromScreenLocation(new Point(width, 0));
        if (width >= worldPx) {
            sw = new LatLng(sw.latitude, -180);
            ne = new LatLng(ne.latitude, 179.999999);
        }
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }
}
