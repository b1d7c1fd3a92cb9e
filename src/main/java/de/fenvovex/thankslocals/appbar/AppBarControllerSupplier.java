package de.fenvovex.thankslocals.appbar;

import com.google.common.base.Optional;

/**
 * Hands the app bar the controller of whatever is currently shown.
 */
public interface AppBarControllerSupplier {
    /**
     * Absent when nothing currently shown supplies a controller.
     */
    Optional<AppBarController> getAppBarController();
}
