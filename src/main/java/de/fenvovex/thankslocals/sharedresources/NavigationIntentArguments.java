/*
 * Unchangeable holder for a navigation destination: a latitude, a longitude and a display title,
 * fixed in the constructor and read through getters.
 */
package de.fenvovex.thankslocals.sharedresources;

/**
 * The destination of a {@link NavigationIntent}.
 */
public class NavigationIntentArguments {
    private final double latitude;
    private final double longitude;
    private final String title;

    public NavigationIntentArguments(double latitude, double longitude, String title) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }
}
