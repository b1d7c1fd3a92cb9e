/*
 * Adds the overflow menu's items to the app bar's menu when built, and shows or hides the
 * settings, contact and refresh items together when the app bar calls show or hide.
 */
package de.fenvovex.thankslocals.appbar;

import android.view.Menu;
import android.view.MenuInflater;

import de.fenvovex.thankslocals.thanks.R;

/**
 * The overflow menu with settings, contact and refresh.
 */
public class AppBarOverflowMenu implements AppBarIcon {
    private final Menu menu;
    private final int[] itemIds = { R.id.menu_settings, R.id.menu_contact, R.id.nav_refresh };

    public AppBarOverflowMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.menu_overflow, menu);
    }

    /**
     * Items are looked up by id on every call, so an id no longer in the menu is skipped instead
     * of failing.
     */
    private void setVisible(boolean visible) {
        for (int id : itemIds) {
            // Settings may have been removed from the menu.
            if (menu.findItem(id) != null) {
                menu.findItem(id).setVisible(visible);
            }
        }
    }

    @Override public void show() {
        setVisible(true);
    }

    @Override public void hide() {
        setVisible(false);
    }
}
