package de.fenvovex.thankslocals.sharedresources;

import android.content.Context;
import android.view.View;

import de.fenvovex.spectre.android.util.LocationIntent;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;

/**
 * This maps the underlying object model to the available view model for the view controller.
 */
public class BusinessLocationViewModel extends ContactViewModel {
    private final Double latitude;
    private final Double longitude;
    private final String title;
    private final String street;
    private final String streetNumber;
    private final String city;
    private final String postalCode;

    /**
     * Extracts the needed values of the {@code location} model.
     *
     * @param location the model from which the properties for the view controller will be taken
     * @param context  the source for everything that is needed for processing the setter and click listeners
     */
    public BusinessLocationViewModel(final BusinessLocation location, final Context context) {
        // A null location is allowed and leaves every field null, so every getter below then
        // returns null.
        super(location != null ? location.getContacts() : null, context);

        // A non-null location must have a geo location and an address, or one of these lines
        // throws NullPointerException.
        latitude = (location != null ? location.getGeoLocation().getLatitude() : null);
        longitude = (location != null ? location.getGeoLocation().getLongitude() : null);
        title = (location != null ? location.getTitle() : null);
        street = (location != null ? location.getAddress().getStreet() : null);
        streetNumber = (location != null ? location.getAddress().getStreetNumber() : null);
        city = (location != null ? location.getAddress().getCity() : null);
        postalCode = (location != null ? location.getAddress().getPostalCode() : null);
    }

    /**
     * @return the address first line
     */
    public String getAddressFirstLine() {
        // Both parts are needed; with either missing the whole line is null rather than half an
        // address.
        if (street != null && streetNumber != null) {
            // Street first, then number, for example "Main Street 5".
            return String.format("%s %s", street, streetNumber);
        }

        return null;
    }

    /**
     * @return the click listener that opens the location of the address
     */
    public View.OnClickListener getAddressOnClickListener() {
        // The title is required as well as both coordinates, since the location intent is built
        // with all three.
        if (latitude != null && longitude != null && title != null) {
            return new IntentStarterListener(new LocationIntent(latitude, longitude, title));
        }

        return null;
    }

    /**
     * @return the address second line
     */
    public String getAddressSecondLine() {
        // For example "12345 Berlin"; null unless both parts are present.
        if (postalCode != null && city != null) {
            return String.format("%s %s", postalCode, city);
        }

        return null;
    }
}
