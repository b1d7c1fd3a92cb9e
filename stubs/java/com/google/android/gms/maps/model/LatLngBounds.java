// Stand-in for Google Maps' LatLngBounds: a lat/lng rectangle (east of southwest, west of northeast).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Unlike Google Maps, no IllegalArgumentException when southwest lies north of northeast.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    private boolean crossesAntimeridian() {
        return southwest.longitude > northeast.longitude;
    }

    public boolean contains(LatLng p) {
        double lng = p.longitude;
        boolean inLng = crossesAntimeridian()
                ? lng >= southwest.longitude || lng <= northeast.longitude
                : lng >= southwest.longitude && lng <= northeast.longitude;
        return inLng && p.latitude >= southwest.latitude && p.latitude <= northeast.latitude;
    }

    public LatLng getCenter() {
        double east = northeast.longitude + (crossesAntimeridian() ? 360 : 0);
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + east) / 2);
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng p) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            // The plain min and max never wrap the antimeridian, unlike Google Maps' choice of the
            // narrower span.
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
