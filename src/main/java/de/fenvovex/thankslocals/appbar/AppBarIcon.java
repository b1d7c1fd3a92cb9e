package de.fenvovex.thankslocals.appbar;

/**
 * An element of the app bar that can be shown or hidden on its own.
 */
public interface AppBarIcon {
    void show();

    /**
     * Need not remove the icon: AppBarSearch only collapses its search.
     */
    void hide();
}
