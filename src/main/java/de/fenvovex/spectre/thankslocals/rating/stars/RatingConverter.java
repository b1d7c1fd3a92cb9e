/*
 * Maps between whole-star ratings shown to users and numeric backend ratings.
 */
package de.fenvovex.spectre.thankslocals.rating.stars;

interface RatingConverter {


    int backendToFrontend(double backendRating);

    double frontendToBackend(int rating);
}
