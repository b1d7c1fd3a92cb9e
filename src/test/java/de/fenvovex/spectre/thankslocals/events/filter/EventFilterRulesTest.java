/*
 * Builds events by hand and runs them through the location, category and time filters. Dates are
 * offset in hours from now, and places are set a given distance north of 52.5, 13.4. kept chains
 * filters and returns the ids of the dates that survive. setTimeFilter changes state held by
 * GlobalFilterManager, so resetTimeFilter puts a default TimeFilter back after each test; without
 * it, a later test would run under the last-week window.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDateImpl;
import de.fenvovex.spectre.thankslocals.entities.EventImpl;
import de.fenvovex.spectre.thankslocals.entities.GeoLocationImpl;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocationImpl;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.IdLabelTypeImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the distance, category and expiry filters the event lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFilterRulesTest {
    /**
     * Milliseconds per hour. date multiplies its offsets by it, so -9 * 24 means nine days ago.
     */
    private static final long HOUR = 3600000L;

    /** A date at a location, from start to end hours from now. */
    private static EventDateImpl date(String id, String locationId, long start, long end) {
        EventDateImpl date = new EventDateImpl();
        date.setId(id);
        date.setEventLocationId(locationId);
        date.setStartTime(new Date(System.currentTimeMillis() + start * HOUR));
        date.setEndTime(new Date(System.currentTimeMillis() + end * HOUR));
        return date;
    }

    private static EventImpl event(List<String> categories, EventDateImpl... dates) {
        EventImpl event = new EventImpl();
        event.setId("e");
        event.setCategoryIds(categories);
        event.setEventDates(new ArrayList<>(asList(dates)));
        return event;
    }

    /** The ids of the dates the filters keep, in order; empty when the event is dropped. */
    private static List<String> kept(List<Filter<Event>> filters, Event event) {
        for (Filter<Event> filter : filters) {
            // Once a filter returns null (the event is dropped), the later filters are skipped and
            // the event stays null.
            event = event == null ? null : filter.filter(event);
        }
        List<String> ids = new ArrayList<>();
        // A dropped event yields an empty list, so a dropped event and one left with no dates look
        // the same in the assertions; the cast works because only EventDateImpl dates are built
        // here.
        for (Object date : event == null ? List.of() : event.getEventDates()) {
            ids.add(((EventDateImpl) date).getId());
        }
        return ids;
    }

    private static List<String> kept(Filter<Event> filter, Event event) {
        return kept(List.of(filter), event);
    }

    /** A place km north of 52.5, 13.4. */
    private static BusinessLocation place(String id, double km) {
        BusinessLocationImpl place = new BusinessLocationImpl();
        place.setId(id);
        place.setTitle(id);
        // One degree of latitude is taken as 111.2 km. For example, 45 km gives 52.5 + 0.4047, and
        // with the same longitude the place lies about 45 km from a fix at 52.5, 13.4.
        place.setGeoLocation(new GeoLocationImpl(52.5 + km / 111.2, 13.4));
        return place;
    }

    private static IdLabelType category(String id) {
        IdLabelTypeImpl category = new IdLabelTypeImpl();
        category.setId(id);
        category.setLabel(id);
        return category;
    }

    @After
    public void resetTimeFilter() {
        GlobalFilterManager.setTimeFilter(new TimeFilter());
    }

    @Test
    public void distanceKeepsDatesWithinTheWidestChosenModeOfTheFix() {
        LocationFilter filter = new LocationFilter();
        // Places lie at 0.8, 3, 45 and 60 km. The date "gone" points to a location the filter was
        // never given.
        filter.update(asList(place("near", 0.8), place("town", 3), place("region", 45), place("far", 60)));
        EventDateImpl[] dates = {date("near", "near", 1, 2), date("town", "town", 1, 2), date("region", "region", 1, 2),
                date("far", "far", 1, 2), date("gone", "gone", 1, 2)};
        filter.setWalk(true);
        // Choosing a mode is not enough; the filter stays DISABLED until a fix is set.
        assertEquals(FilterState.DISABLED, filter.getState());
        filter.setLocation(new LatLng(52.5, 13.4));
        assertEquals(FilterState.ENABLED, filter.getState());
        // Walk alone keeps only the 0.8 km place. Adding bike reaches 3 km, and adding car reaches
        // 45 km. The 60 km place and the unknown "gone" location are kept in none of the three
        // cases.
        assertEquals(asList("near"), kept(filter, event(List.of("m"), dates)));
        filter.setBike(true);
        assertEquals(asList("near", "town"), kept(filter, event(List.of("m"), dates)));
        filter.setCar(true);
        assertEquals(asList("near", "town", "region"), kept(filter, event(List.of("m"), dates)));
    }

    @Test
    public void categoriesKeepEventsWithAnEnabledOneAndToggleAllTogether() {
        CategoryFilter filter = new CategoryFilter();
        filter.update(asList(category("music"), category("talk")));
        // Turning off one of two categories leaves the filter ENABLED with one enabled category.
        filter.setCategoryEnabled("music", false);
        assertEquals(FilterState.ENABLED, filter.getState());
        assertEquals(1, filter.getNumberOfEnabledCategories());
        // An event whose only category is off is dropped.
        assertEquals(List.of(), kept(filter, event(List.of("music"), date("a", "x", 1, 2))));
        // An event with one enabled category among others is kept.
        assertEquals(List.of("b"), kept(filter, event(List.of("music", "talk"), date("b", "x", 1, 2))));
        // A category the filter was never given (jazz) does not drop the event.
        assertEquals(List.of("c"), kept(filter, event(List.of("jazz"), date("c", "x", 1, 2))));

        // The test expects the first toggle from a partial selection to give DISABLED, the second
        // to give 0 enabled, and reset to restore both categories.
        filter.toggleAllCategories();
        assertEquals(FilterState.DISABLED, filter.getState());
        filter.toggleAllCategories();
        assertEquals(0, filter.getNumberOfEnabledCategories());
        filter.reset();
        assertEquals(2, filter.getNumberOfEnabledCategories());
    }

    @Test
    public void expiredDatesGoUnlessTheTimeFilterLooksBack() {
        // past ended an hour ago, old ended eight days ago, and coming starts in an hour.
        EventDateImpl past = date("past", "x", -2, -1);
        EventDateImpl old = date("old", "x", -9 * 24, -8 * 24);
        EventDateImpl coming = date("coming", "x", 1, 2);
        // getFilters(true, false) drops both past dates, while getFilters(false, true) keeps past
        // but still drops old.
        assertEquals(List.of("coming"), kept(GlobalFilterManager.getFilters(true, false), event(List.of("m"), past, old, coming)));
        assertEquals(List.of("past", "coming"), kept(GlobalFilterManager.getFilters(false, true), event(List.of("m"), past, old, coming)));

        TimeFilter lastWeek = new TimeFilter();
        lastWeek.setLastWeek(true);
        GlobalFilterManager.setTimeFilter(lastWeek);
        // With the last-week window installed, only past is kept: old lies more than seven days
        // back and coming lies ahead.
        assertEquals(List.of("past"), kept(GlobalFilterManager.getFilters(true, false), event(List.of("m"), past, old, coming)));
    }
}
