package de.fenvovex.thankslocals.appbar;

/**
 * The app bar as seen by its controllers and icons.
 */
public interface AppBar {
    void showAll();

    /**
     * Used while the search is open; showAll brings the other icons back on collapse.
     */
    void hideAllBut(AppBarIcon... visibleIcons);

    void hideSearch();
}
