/*
 * Kinds of rated entity; the enum name is stored with each rating.
 */
package de.fenvovex.spectre.thankslocals.rating;

public enum  RatingEntityType {
    BUSINESS_LOCATION,
    EVENT_DATE
}
