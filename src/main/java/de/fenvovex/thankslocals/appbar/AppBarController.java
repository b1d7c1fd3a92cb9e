package de.fenvovex.thankslocals.appbar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Optional;

import de.fenvovex.spectre.android.util.search.SearchController;

/**
 * Tells the app bar what the current screen puts into it; by default nothing but the menu and logo.
 */
public interface AppBarController {
    @NonNull
    default Optional<SearchController> getSearchController() {
        return Optional.absent();
    }

    @NonNull
    default Optional<AppBarSwitchController> getSwitchController() {
        return Optional.absent();
    }

    /**
     * May be handed null, so an implementation that keeps the bar must check before each call.
     */
    default void setAppBar(@Nullable AppBar appBar) {
    }
}
