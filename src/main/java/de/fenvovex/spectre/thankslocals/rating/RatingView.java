/*
 * Callbacks through which rating logic reports an alert message resource or a success.
 */
package de.fenvovex.spectre.thankslocals.rating;

interface RatingView {

    void showAlert(int messageResource);

    void showSuccess();
}
