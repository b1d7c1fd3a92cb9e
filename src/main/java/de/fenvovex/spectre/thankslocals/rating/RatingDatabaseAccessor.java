/*
 * Reads rating data for one rated entity from Realm and writes submitted ratings back. The static
 * getRatingUrl resolves the ratings link of an event date or business location. An instance, built
 * with that entity's type, id and URL, serves the view model: it picks the entry point's category
 * list for its type and stores a RatingImpl carrying the answers. Every switch here covers the two
 * RatingEntityType constants and throws for any other.
 */
package de.fenvovex.spectre.thankslocals.rating;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.EntityUtil;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.RatingImpl;
import de.fenvovex.spectre.thankslocals.entities.RatingValueImpl;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

class RatingDatabaseAccessor {

    private final RatingEntityType ratingEntityType;
    private final String entityId;
    private final String url;

    RatingDatabaseAccessor(RatingEntityType ratingEntityType, String entityId, String url) {
        this.ratingEntityType = ratingEntityType;
        this.entityId = entityId;
        this.url = url;
    }

    /**
     * Opens its own Realm for the lookup; when the entity is not found, links stays null and that
     * null is what gets passed to getHref with the "ratings" relation.
     */
    static String getRatingUrl(final RatingEntityType entityType, final String entityId) {
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            List links = null;
            switch (entityType) {
                case EVENT_DATE:
                    EventDate eventDate = DatabaseInterfaces.getEventInterface().getEventDate(realm, entityId);
                    if (eventDate != null) {
                        links = eventDate.getLinks();
                    }
                    break;
                case BUSINESS_LOCATION:
                    BusinessLocation businessLocation = DatabaseInterfaces.getLocationInterface().get(realm, entityId);
                    if (businessLocation != null) {
                        links = businessLocation.getLinks();
                    }
                    break;
                // Reached only if a constant is added to RatingEntityType without a case here.
                default:
                    throw new IllegalStateException("EntityType " + entityType + " not implemented!");
            }
            return EntityUtil.getHref(links, "ratings");
        }
    }

    /**
     * Uses the caller's Realm instead of opening one, so the list is read while the caller keeps
     * that Realm open; addRatingViews iterates it inside its own try block. A missing entry point
     * gives an empty list.
     */
    List getRatingCategories(Realm realm) {
        final EntryPoint entryPoint = DatabaseInterfaces.getEntryPointInterface().getEntryPoint(realm);
        List labelTypeList;
        switch (ratingEntityType) {
            case EVENT_DATE:
                labelTypeList = entryPoint != null ? entryPoint.getEventDateRatingCategories() : Collections.emptyList();
                break;
            case BUSINESS_LOCATION:
                labelTypeList = entryPoint != null ? entryPoint.getBusinessLocationRatingCategories() : Collections.emptyList();
                break;
            default:
                throw new IllegalStateException("RatingEntityType " + ratingEntityType + " not implemented!");
        }
        return labelTypeList;
    }

    /**
     * Makes the same selection as getRatingCategories but in its own Realm; true only for a
     * non-null, non-empty list, so a missing entry point or no categories makes isRatingAvailable
     * false.
     */
    boolean hasRatingCategories() {
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            EntryPoint entryPoint = DatabaseInterfaces.getEntryPointInterface().getEntryPoint(realm);
            List labelTypeList;
            switch (ratingEntityType) {
                case EVENT_DATE:
                    labelTypeList = entryPoint != null ? entryPoint.getEventDateRatingCategories() : Collections.emptyList();
                    break;
                case BUSINESS_LOCATION:
                    labelTypeList = entryPoint != null ? entryPoint.getBusinessLocationRatingCategories() : Collections.emptyList();
                    break;
                default:
                    throw new IllegalStateException("RatingEntityType " + ratingEntityType + " not implemented!");
            }
            return labelTypeList != null && !labelTypeList.isEmpty();
        }
    }

    /**
     * Saved as a single-element update; the entity type is stored by its enum name and the url is
     * the one given to the constructor.
     */
    void storeRating(String name, String mail, String message, List<RatingValueImpl> ValueList) {
        final RatingImpl rating = new RatingImpl(name, mail, message, entityId, ratingEntityType.name(), url);
        rating.setValues(ValueList);
        DatabaseInterfaces.getRatingInterface().update(Collections.singletonList(rating));
    }
}
