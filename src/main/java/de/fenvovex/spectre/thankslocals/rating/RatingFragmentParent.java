/*
 * Host contract supplying the rated entity and receiving the post-success callback.
 */
package de.fenvovex.spectre.thankslocals.rating;

public interface RatingFragmentParent {
    String getEntityId();

    RatingEntityType getEntityType();

    void onRatingStored();
}
