package de.fenvovex.spectre.thankslocals.events.filter;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Filters event dates based on a location.
 *
 * At least one transport option must be selected in order to activate the filter.
 * This means that selecting a location will not apply the filter but selecting "walking" or "bike" or "car" will.
 *
 * In more detail selecting a location changes the state from "uninitialized" to "doesn't apply filter" and selecting a transport option creates an active filter.
 */
public class LocationFilter implements Filter<Event> {
    private boolean walk;
    private boolean bike;
    private boolean car;
    private LatLng location;
    private Date lastLocationUpdate;
    private FilterState state = FilterState.DISABLED;
    private Map<String, Location> eventLocationLocations = new HashMap<>();

    public LocationFilter() {
    }

    /**
     * The copy shares the location but starts with an empty map of event locations, so it rejects
     * every event until update is called on it.
     */
    public LocationFilter(LocationFilter other) {
        this.location = other.location;
        this.lastLocationUpdate = other.lastLocationUpdate;
        this.bike = other.bike;
        this.car = other.car;
        this.walk = other.walk;
        this.state = other.state;
    }

    @Override
    public Event filter(Event event) {
        final List<EventDate> eventDates = new LinkedList<>();
        if (getState() == FilterState.ENABLED && location != null) {
            // Location requires a provider name; an empty one is enough for distance calculations.
            final Location location = new Location("");
            location.setLatitude(this.location.latitude);
            location.setLongitude(this.location.longitude);

            // This implementation simply checks if the location is matching radius criteria.
            // It's rather inefficient and the filtering could be optimized.
            // One way of doing this would be creating a data structure containing rectangles in a quad tree
            // and then select all rectangles which are too far away using a smart algorithm.
            for (EventDate eventDate : (List<EventDate>) event.getEventDates()) {
                final Location eventLocationLocation = eventLocationLocations.get(eventDate.getEventLocationId());
                if (eventLocationLocation != null) {
                    final float distanceTo = location.distanceTo(eventLocationLocation);
                    // The radius limits are walk 1 km, bike 5 km and car 50 km, with the widest
                    // selected option deciding. For example, walk plus car accepts a place 20 km
                    // away.
                    if (walk && distanceTo <= 1e3 || bike && distanceTo <= 5e3 || car && distanceTo <= 50e3) {
                        eventDates.add(eventDate);
                    }
                } else {
                    // A date whose location is unknown is dropped after this warning.
                    BaseLog.w("LocationFilter", "Invalid reference: The event location " + eventDate.getEventLocationId() + " referenced by event date " + eventDate.getId() + " doesn't exist!");
                }
            }
        }
        // When the filter is not enabled or has no location, every event is rejected, so it should
        // only be applied while ENABLED.
        if (eventDates.isEmpty()) {
            return null;
        }
        event.setEventDates(eventDates);
        return event;
    }

    public Date getLastLocationUpdate() {
        return lastLocationUpdate;
    }

    public LatLng getLocation() {
        return location;
    }

    /**
     * ENABLED is derived from a transport option plus a set location. Without any transport
     * option, LOADING and ERROR fall back to DISABLED.
     */
    @Override
    public FilterState getState() {
        if ((walk || bike || car) && lastLocationUpdate != null && location != null) {
            return FilterState.ENABLED;
        }
        if ((state == FilterState.ERROR || state == FilterState.LOADING) && !walk && !bike && !car) {
            return FilterState.DISABLED;
        }
        return state;
    }

    public boolean isBike() {
        return bike;
    }

    public boolean isCar() {
        return car;
    }

    public boolean isWalk() {
        return walk;
    }

    public void reset() {
        walk = bike = car = false;
        lastLocationUpdate = null;
        location = null;
        state = FilterState.DISABLED;
    }

    public void setBike(boolean bike) {
        this.bike = bike;
    }

    public void setCar(boolean car) {
        this.car = car;
    }

    public void setLocation(LatLng location) {
        this.location = location;
        // Setting the location stamps the update time, and that timestamp is part of what makes
        // the filter ENABLED.
        this.lastLocationUpdate = new Date();
    }

    public void setState(FilterState state) {
        if (state == FilterState.ENABLED) {
            // ENABLED is rejected here because getState computes it from the transport options and
            // location.
            throw new IllegalStateException("ENABLED is a derived state!");
        }
        this.state = state;
        if (state == FilterState.LOADING) {
            // Entering LOADING clears the location, so the filter stops being ENABLED until a new
            // location is set.
            lastLocationUpdate = null;
            location = null;
        }
    }

    public void setWalk(boolean walk) {
        this.walk = walk;
    }

    public void update(Collection<BusinessLocation> eventLocations) {
        // The map is replaced as a whole; locations missing from the new collection are no longer
        // known.
        eventLocationLocations.clear();
        for (final BusinessLocation eventLocation : eventLocations) {
            final Location location = new Location(eventLocation.getTitle());
            location.setLatitude(eventLocation.getGeoLocation().getLatitude());
            location.setLongitude(eventLocation.getGeoLocation().getLongitude());
            eventLocationLocations.put(eventLocation.getId(), location);
        }
    }
}
