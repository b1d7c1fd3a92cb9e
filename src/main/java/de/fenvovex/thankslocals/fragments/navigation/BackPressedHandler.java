package de.fenvovex.thankslocals.fragments.navigation;

/**
 * Lets an Activity delegate the back button to the current fragment.
 *
 * @see BackPressedHandler#onBackPressed()
 */
public interface BackPressedHandler {

    /**
     * Allows fragments to decide if they should lock the pop back stack action
     *
     * @return true if action is locked
     */
    boolean onBackPressed();
}
