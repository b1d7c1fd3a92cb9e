/*
 * Tests the database interfaces end to end. Single-quoted JSON payloads are parsed into entity
 * lists by the app's object mapper and handed to an interface's update, and the results are read
 * back inside a Realm opened for each check. setUp runs init before every test, so each test works
 * against the database of the current Robolectric application. The cases cover locations, events
 * and their dates, entity equality, the entry point, favorites and ratings, and each opened Realm
 * is closed by try-with-resources once its assertions are done.
 */
package de.fenvovex.spectre.thankslocals.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocationImpl;
import de.fenvovex.spectre.thankslocals.entities.DisabilityAccess;
import de.fenvovex.spectre.thankslocals.entities.EntityUtil;
import de.fenvovex.spectre.thankslocals.entities.EntryPointImpl;
import de.fenvovex.spectre.thankslocals.entities.EventImpl;
import de.fenvovex.spectre.thankslocals.entities.LocationType;
import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;
import de.fenvovex.spectre.thankslocals.events.filter.EventsCategoryFilteredViewModel;
import de.fenvovex.spectre.thankslocals.favorites.FavoriteManager;
import de.fenvovex.thankslocals.spectre.client.JsonConverterFactory;
import de.fenvovex.thankslocals.spectre.client.listtypes.BusinessLocationList;
import de.fenvovex.thankslocals.spectre.client.listtypes.EventList;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseInterfacesTest {
    /**
     * Shared event payload. e1 has dates d1, which carries a share link, and d31. e2 becomes
     * visible only in 2999 and holds d3. e3 has no dates. With currentTime before e2's
     * visibleStartTime, the tests expect getAll to leave e2 out, while lookups by date id still
     * find it. The categories 'jazz' on e1 and 'jazzrock' on e3 let the category query show an
     * exact id match apart from a partial one.
     */
    private static final String EVENTS = "{'currentTime':'2020-01-02T00:00:00Z','values':["
            + "{'id':'e1','categoryIds':['music','jazz'],'visibleStartTime':'2020-01-01T00:00:00Z','images':[],'contacts':{'email':'e@x'},"
            + "'eventDates':[{'id':'d1','pricing':{'url':'https://x/p'},'links':[{'rel':'share','href':'https://x/d1'}]},{'id':'d31'}]},"
            + "{'id':'e2','categoryIds':['talk'],'visibleStartTime':'2999-01-01T00:00:00Z','images':[],'eventDates':[{'id':'d3'}]},"
            + "{'id':'e3','categoryIds':['jazzrock'],'visibleStartTime':'2020-01-01T00:00:00Z','images':[],'eventDates':[]}]}";

    @Before
    public void setUp() {
        // Every interface and getDatabase call below relies on this init having run for the
        // current application.
        DatabaseInterfaces.init(RuntimeEnvironment.getApplication());
    }

    private static <T> T read(Class<T> type, String json) throws Exception {
        // Each ' becomes " before parsing, so a payload cannot hold a literal apostrophe inside a
        // value; one would turn into a quote and break the JSON.
        return JsonConverterFactory.getMessageConverter().getObjectMapper().readValue(json.replace('\'', '"'), type);
    }

    /**
     * Ids are collected in iteration order, so the list assertions also check the order each query
     * returns.
     */
    private static List<String> ids(Collection<? extends UpdateableEntity> entities) {
        List<String> ids = new ArrayList<>();
        for (UpdateableEntity entity : entities) {
            ids.add(entity.getId());
        }
        return ids;
    }

    @Test
    public void syncedLocationsAreStoredThenUpdatedInPlaceAndDeleted() throws Exception {
        LocationDatabaseInterface locations = DatabaseInterfaces.getLocationInterface();
        // First sync. l1 gives its locationTypes as plain strings, and l2 gives its type as an
        // object with a value key; both forms must deserialize. Only l2 is an EVENTLOCATION, so
        // the type query below returns just l2.
        locations.update(read(BusinessLocationList.class, "{'currentTime':null,'values':[{'id':'l1','title':'Cafe',"
                + "'address':{'city':'Bonn'},'disabilityAccess':'YES',"
                + "'links':[{'rel':'qrVerificationCode','href':'https://x/l1'}],'locationTypes':['BUSINESSLOCATION']},"
                + "{'id':'l2','locationTypes':[{'value':'EVENTLOCATION'}]}]}").getValues());
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            BusinessLocation cafe = locations.get(realm, "l1");
            assertEquals("Cafe", cafe.getTitle());
            assertEquals("Bonn", cafe.getAddress().getCity());
            assertEquals(DisabilityAccess.YES, cafe.getDisabilityAccess());
            assertEquals("https://x/l1", EntityUtil.getHref(cafe.getLinks(), "qrVerificationCode"));
            assertEquals(Arrays.asList("l2"), ids(locations.getLocationsOfType(realm, LocationType.EVENTLOCATION)));
        }

        // Second sync. l1 arrives with only id and title, and the test expects its title to change
        // to Bar in place. l2 with state 'deleted' is removed, so getAll returns only l1.
        locations.update(read(BusinessLocationList.class,
                "{'currentTime':null,'values':[{'id':'l1','title':'Bar'},{'id':'l2','state':'deleted'}]}").getValues());
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            assertEquals(Arrays.asList("l1"), ids(locations.getAll(realm)));
            assertEquals("Bar", locations.get(realm, "l1").getTitle());
        }
    }

    @Test
    public void eventQueriesFindVisibleEventsAndTheirDates() throws Exception {
        EventDatabaseInterface events = DatabaseInterfaces.getEventInterface();
        events.update(read(EventList.class, EVENTS).getValues());
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            // e2 is dropped because its visibleStartTime lies after the payload's currentTime; e1
            // and e3 keep their payload order.
            assertEquals(Arrays.asList("e1", "e3"), ids(events.getAll(realm)));
            // Lookup by date id ignores visibility: d3 still leads to the hidden e2.
            assertEquals("e2", events.getEventByEventDateId(realm, "d3").getId());
            // The category filter for id "jazz" must match e1's 'jazz' but not e3's 'jazzrock', so
            // a substring match would fail here.
            assertEquals(Arrays.asList("e1"), ids(events.getAll(realm, new EventsCategoryFilteredViewModel("Jazz", "jazz").getWhereClauseGenerator())));
            // Event dates are reachable on their own by id, together with their links.
            assertEquals("https://x/d1", EntityUtil.getHref(events.getEventDate(realm, "d1").getLinks(), "share"));
        }
    }

    @Test
    public void equalEntitiesMatchInHashSetsAndAcrossImplementations() throws Exception {
        // Two separate parses of one payload, so equal entities are always distinct objects.
        List<EventImpl> events = new ArrayList<>(read(EventList.class, EVENTS).getValues());
        List<EventImpl> again = new ArrayList<>(read(EventList.class, EVENTS).getValues());
        String location = "{'currentTime':null,'values':[{'id':'l1','title':'Cafe'}]}";
        BusinessLocationImpl cafe = read(BusinessLocationList.class, location).getValues().iterator().next();
        Set<Object> set = new HashSet<Object>(events);
        set.addAll(again);
        set.addAll(Arrays.asList(events.get(0).getEventDates().get(0), again.get(0).getEventDates().get(0),
                cafe, read(BusinessLocationList.class, location).getValues().iterator().next()));
        // 5 = 3 events (the 3 copies collapse into them) + 1 event date d1 (its copy collapses) +
        // 1 location (its copy collapses). The count holds only if hashCode agrees with equals and
        // no event, date or location equals one of another kind.
        assertEquals(5, set.size());

        DatabaseInterfaces.getEventInterface().update(events);
        DatabaseInterfaces.getLocationInterface().update(Arrays.asList(cafe));
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            // Two reads of the same stored event must compare equal.
            assertTrue(DatabaseInterfaces.getEventInterface().get(realm, "e1").equals(DatabaseInterfaces.getEventInterface().get(realm, "e1")));
            // A parsed BusinessLocationImpl must equal the stored location for the same id, across
            // implementations.
            assertTrue(cafe.equals(DatabaseInterfaces.getLocationInterface().get(realm, "l1")));
        }
    }

    @Test
    public void entryPointIsReplacedOnUpdate() throws Exception {
        EntryPointInterface entryPoints = DatabaseInterfaces.getEntryPointInterface();
        // First entry point: news link, latitude 1.5 and one category k1.
        entryPoints.update(Collections.singletonList(read(EntryPointImpl.class, "{'brand':{'id':'b','geoLocation':{'latitude':1.5}},"
                + "'externalContent':[{'rel':'news','href':'https://x/news'}],'businessLocationCategories':[{'id':'k1','label':'Food'}]}")));
        // Second entry point for the same brand: news2, latitude 2.5 and a user message, with no
        // categories.
        entryPoints.update(Collections.singletonList(read(EntryPointImpl.class, "{'brand':{'id':'b','geoLocation':{'latitude':2.5}},"
                + "'externalContent':[{'rel':'news','href':'https://x/news2'}],'userMessage':{'code':'c','message':'Hi'}}")));
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            assertEquals("https://x/news2", EntryPointManager.getExternalContent(realm, "news").getHref());
            assertEquals(2.5, EntryPointManager.getBrand(realm).getGeoLocation().getLatitude(), 0);
            assertEquals("Hi", entryPoints.getEntryPoint(realm).getUserMessage().getMessage());
            // The empty category list shows the second update replaced the whole entry point
            // instead of merging into the first.
            assertTrue(entryPoints.getEntryPoint(realm).getBusinessLocationCategories().isEmpty());
        }
    }

    @Test
    public void favoritesLiveInTheirOwnStore() throws Exception {
        FavoriteManager<?> favorites = FavoriteManager.getEventFavoriteManager();
        // d1 stays a favorite; d2 is set and then unset, so only d1 remains.
        favorites.setFavorite("d1", true);
        favorites.setFavorite("d2", true);
        favorites.setFavorite("d2", false);
        DatabaseInterfaces.getEventInterface().update(read(EventList.class, EVENTS).getValues());
        // Storing and then deleting all events that hold d1 must not touch the favorites, which
        // the assertions below check.
        DatabaseInterfaces.getEventInterface().deleteAll();

        assertEquals(Arrays.asList("d1"), favorites.getFavoriteIds());
        assertFalse(favorites.isFavorite("d2"));
    }

    @Test
    public void markingAnUnknownRatingSubmittedFails() {
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            // Marking an id that has no stored rating must throw IllegalStateException.
            assertThrows(IllegalStateException.class, () -> DatabaseInterfaces.getRatingInterface().markRatingSubmitted(realm, "unknown"));
        }
    }
}
