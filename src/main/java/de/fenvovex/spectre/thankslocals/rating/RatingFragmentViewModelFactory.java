/*
 * Builds the view model for the rating screen from the entity type fixed when the factory is made.
 * getForEntityType stores the type, and getViewModel picks the matching builder for an id. Each
 * builder asks RatingDatabaseAccessor for a rating URL and creates an accessor only when one
 * exists. It then pairs the accessor with that type's icon and header string.
 */
package de.fenvovex.spectre.thankslocals.rating;

class RatingFragmentViewModelFactory {

    private final RatingEntityType ratingEntityType;

    private RatingFragmentViewModelFactory(RatingEntityType ratingEntityType) {
        this.ratingEntityType = ratingEntityType;
    }

    private RatingFragmentViewModel getBusinessLocationRatingViewModel(String businessLocationId) {
        String ratingUrl = RatingDatabaseAccessor.getRatingUrl(ratingEntityType, businessLocationId);
        // The accessor stays null when no rating URL is found. The view model is still built with
        // icon and header, so the consumer must handle a missing accessor.
        RatingDatabaseAccessor ratingDatabaseAccessor = null;
        if (ratingUrl != null) {
            ratingDatabaseAccessor = new RatingDatabaseAccessor(RatingEntityType.BUSINESS_LOCATION, businessLocationId, ratingUrl);
        }
        return new RatingFragmentViewModel(R.drawable.ic_businesslocation, R.string.brand_rating_header, ratingDatabaseAccessor);
    }

    private RatingFragmentViewModel getEventDateRatingViewModel(String eventDateId) {
        String ratingUrl = RatingDatabaseAccessor.getRatingUrl(ratingEntityType, eventDateId);
        RatingDatabaseAccessor ratingDatabaseAccessor = null;
        if (ratingUrl != null) {
            ratingDatabaseAccessor = new RatingDatabaseAccessor(RatingEntityType.EVENT_DATE, eventDateId, ratingUrl);
        }
        return new RatingFragmentViewModel(R.drawable.ic_event_black_24dp, R.string.rating_header_event, ratingDatabaseAccessor);
    }

    static RatingFragmentViewModelFactory getForEntityType(RatingEntityType ratingEntityType) {
        return new RatingFragmentViewModelFactory(ratingEntityType);
    }

    RatingFragmentViewModel getViewModel(String id) {
        switch (ratingEntityType) {
            case BUSINESS_LOCATION:
                return getBusinessLocationRatingViewModel(id);
            case EVENT_DATE:
                return getEventDateRatingViewModel(id);
            default:
                // Reached for any enum constant other than the two handled above.
                throw new IllegalStateException("RatingEntityType " + ratingEntityType + " not implemented!");
        }
    }
}
