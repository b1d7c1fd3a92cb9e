/*
 * Builds, on a background thread, the event list that is shown as date cards grouped by category.
 * It opens a Realm and loads the events through EventDatabaseLoader. It then reads the category
 * labels from the entry point and collects every event location. Each event date whose location is
 * known becomes an EventDateCard. An event's cards are added to each of its categories that exists
 * and, when the global category filter is enabled, is enabled in that filter. Each category's
 * cards are then sorted by date and wrapped in CategoryEventDateCards. The task returns null when
 * there is no entry point.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.ListedString;
import de.fenvovex.spectre.thankslocals.entities.LocationType;
import de.fenvovex.spectre.thankslocals.events.export.EventExportInfos;
import de.fenvovex.spectre.thankslocals.events.filter.Filter;
import de.fenvovex.spectre.thankslocals.events.filter.FilterState;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Task used to asynchronously load the event list grouped by category.
 */
class UpdateEventsViewTask extends AbstractReloadContentTask<List<CategoryEventDateCards>> {
    /**
     * Create a new task.
     *
     * @param fragment The fragment to notify when the view data update is completed.
     */
    public UpdateEventsViewTask(AbstractReloadableContentFragment<List<CategoryEventDateCards>> fragment) {
        super(fragment);
    }

    /**
     * Load the events list.
     * <p>
     * All events are loaded, turned into event date cards and grouped by the categories
     * they belong to.
     * </p>
     * @param params Unused.
     *
     * @return The loaded view data. Null if there is no entry point.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    protected List<CategoryEventDateCards> doInBackground(Void... params) {
        // Taken before the Realm is opened, so the total time logged at the end covers every step
        // in milliseconds.
        Date startTime = new Date();
        // The try-with-resources closes the Realm on every exit from this block, including the
        // early null return when the entry point is missing.
        try (Realm database = DatabaseInterfaces.getDatabase()) {
            // No filters are added to this list, so the caller supplies no event filter to
            // getEvents.
            List<Filter<Event>> filters = new LinkedList<>();
            List<Event> events = EventDatabaseLoader.getEvents(database, true,
                                                               false, filters,
                                                               null);

            // Load category names
            Map<String, IdLabelType> categoriesById = new HashMap<>();
            // Without an entry point no category labels exist, so the task gives up before
            // building any cards and the fragment receives null.
            EntryPoint entryPoint = DatabaseInterfaces.getEntryPointInterface().getEntryPoint(database);
            if (entryPoint == null) {
                return null;
            }
            // Categories are indexed by id so that the plain id strings stored on events can be
            // resolved to labelled categories below; if an id is duplicated, the later entry wins.
            for (IdLabelType category : (List<IdLabelType>) entryPoint.getEventCategories()) {
                categoriesById.put(category.getId(),
                                   category);
            }

            // Only skip disabled categories if the category filter is enabled
            boolean applyCategoryFilter =
                    (GlobalFilterManager.getCategoryFilter().getState() == FilterState.ENABLED);

            // Load event locations to allow matching events with locations.
            Map<String, BusinessLocation> locations = new HashMap<>();
            // Only locations of type EVENTLOCATION are indexed, so an event date that points to
            // any other location is treated as missing and logged below.
            for (BusinessLocation location : DatabaseInterfaces.getLocationInterface()
                    .getLocationsOfType(database, LocationType.EVENTLOCATION)) {
                locations.put(location.getId(), location);
            }

            // Build card list by category
            Date eventCardsStartExportTime = new Date();
            // The keys are the IdLabelType instances taken from categoriesById, one per id, so
            // every event sharing a category id lands in the same list.
            Map<IdLabelType, LinkedList<EventDateCard>> categories = new HashMap<>();
            for (Event event : events) {
                String eventTitle = event.getTitle();
                List<Image> eventImages = event.getImages();

                // Create event cards for all the event dates.
                LinkedList<EventDateCard> eventCards = new LinkedList<>();
                // Each date of the event gets its own card. Dates with an unknown location are
                // skipped, so an event can end up with zero cards and still pass through the
                // category loop.
                for (EventDate eventDate : (List<EventDate>) event.getEventDates()) {
                    // Find location name
                    BusinessLocation location = locations.get(eventDate.getEventLocationId());
                    if (location != null) {
                        EventDateCard card;
                        EventExportInfos exportInfos = new EventExportInfos(event, eventDate, location);
                        // The card shows the event's first image; an event without images gets a
                        // card with a null image.
                        if (eventImages.size() > 0) {
                            card = new EventDateCard(eventDate.getId(),
                                                     eventImages.get(0),
                                                     location.getTitle(),
                                                     eventTitle,
                                                     eventDate.getStartTime(),
                                                     event.getId(),
                                                     eventDate.getEndTime(),
                                                     exportInfos);
                        } else {
                            card = new EventDateCard(eventDate.getId(),
                                                     null,
                                                     location.getTitle(),
                                                     eventTitle,
                                                     eventDate.getStartTime(),
                                                     event.getId(),
                                                     eventDate.getEndTime(),
                                                     exportInfos);
                        }
                        eventCards.add(card);
                    } else {
                        BaseLog.e("UpdateEventsViewTask", "Event location with id "
                                + eventDate.getEventLocationId() + " referenced by event "
                                + event.getId() + " doesn't exist.");
                    }
                }

                // Add the cards to every category of the event
                for (ListedString categoryId : (List<ListedString>) event.getCategoryIds()) {
                    // The per-category check runs only when the filter is enabled. For example,
                    // with the filter disabled, a category that the filter marks as off still
                    // receives the cards.
                    String catId = categoryId.getValue();
                    // Skip disabled categories
                    if (applyCategoryFilter &&
                            !GlobalFilterManager.getCategoryFilter().isCategoryEnabled(catId)) {
                        continue;
                    }

                    // Category ids missing from the entry point are logged and skipped rather than
                    // creating an unlabeled group.
                    IdLabelType category = categoriesById.get(catId);
                    if (category == null) {
                        BaseLog.e("UpdateEventsViewTask", "Category with id " + catId
                                + " referenced by event " + event.getId() + " doesn't exist.");
                        continue;
                    }

                    // The same card objects are added to every category list of the event. An
                    // event in categories A and B therefore appears in both lists, and its cards
                    // are shared between them.
                    LinkedList<EventDateCard> categoryCards;
                    if (categories.containsKey(category)) {
                        categoryCards = categories.get(category);
                    } else {
                        categoryCards = new LinkedList<>();
                    }
                    categoryCards.addAll(eventCards);
                    // The put is needed to store a newly created list; for an existing list it
                    // rewrites the same entry.
                    categories.put(category, categoryCards);
                }
            }
            // Measures only the card-building loop, from eventCardsStartExportTime to now, in
            // milliseconds.
            BaseLog.d("Performance Test",
                      "Created event date cards in " +
                      (new Date().getTime() - eventCardsStartExportTime.getTime()));

            // Iterate over categories and sort the card list for each one
            for (List<EventDateCard> categoryEventDateCards : categories.values()) {
                //noinspection Java8ListSort
                Collections.sort(categoryEventDateCards, new Comparator<EventDateCard>() {
                    // Orders cards ascending by date. Collections.sort is stable, so cards with
                    // equal dates keep the order in which their events were loaded.
                    @Override
                    public int compare(EventDateCard lhs, EventDateCard rhs) {
                        // Sort by date with soonest date first
                        return lhs.getDate().compareTo(rhs.getDate());
                    }
                });
            }

            // Create output structure
            List<CategoryEventDateCards> data = new ArrayList<>(categories.size());

            // The output follows the HashMap's iteration order, so this code does not define any
            // particular order for the categories.
            for(Map.Entry<IdLabelType, LinkedList<EventDateCard>>categoryCards
                    : categories.entrySet()) {
                data.add(new CategoryEventDateCards(categoryCards.getKey().getId(),
                                                    categoryCards.getKey().getLabel(),
                                                    categoryCards.getValue()));
            }

            // The count logged is the number of category groups, not the number of cards.
            BaseLog.d("Performance Test", "Finished in "+(new Date().getTime() -
                    startTime.getTime()) + " for " + data.size() + " elements");

            return data;
        }
    }
}
