package de.fenvovex.thankslocals.sharedresources;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;

/**
 * This is a "special" {@code Intent} that opens the navigation in Google Maps from the user's location to a destination.
 */
public class NavigationIntent extends Intent {
    /**
     * Creates a new intent for the destination described by the given arguments.
     *
     * @param navigationIntentArguments geo coordinates and the given address
     * @param userCurrentLocation       the user's current location
     */
    public NavigationIntent(
        final Location userCurrentLocation,
        final NavigationIntentArguments navigationIntentArguments
    ) {
        // The coordinates are turned into text with Double.toString, for example 52.5 becomes
        // "52.5".
        this(
            userCurrentLocation,
            Double.toString(navigationIntentArguments.getLatitude()),
            Double.toString(navigationIntentArguments.getLongitude()),
            navigationIntentArguments.getTitle()
        );
    }

    /**
     * Creates a new intent with {@code locationLatitude},
     * {@code locationLongitude}.
     *
     * @param userCurrentLocation the user's current location
     * @param locationLatitude    destination latitude
     * @param locationLongitude   destination longitude
     * @param destinationTitle    destination title for google maps
     */
    public NavigationIntent(
        final Location userCurrentLocation,
        final String locationLatitude,
        final String locationLongitude,
        final String destinationTitle
    ) {
        super();
        this.setAction(ACTION_VIEW);
        // The intent targets the Google Maps package only, so it will not resolve to another app.
        this.setPackage("com.google.android.apps.maps");

        // The title is encoded, so its characters can't split the query or hold the "/lat" and
        // "/lng" markers replaced last.
        String navigationUrl =
            "http://maps.google.com/maps?f=d&hl=en&saddr=/userLat,/userLng(/titleStart)&daddr=/lat,/lng (/titleEnd)"
                .replace(
                    "/userLat",
                    Double.toString(userCurrentLocation.getLatitude())
                )
                .replace(
                    "/userLng",
                    Double.toString(userCurrentLocation.getLongitude())
                )
                .replace("/titleStart", "Start")
                .replace("/titleEnd", Uri.encode(destinationTitle))
                .replace("/lat", locationLatitude)
                .replace("/lng", locationLongitude);
        this.setData(Uri.parse(navigationUrl));
    }
}
