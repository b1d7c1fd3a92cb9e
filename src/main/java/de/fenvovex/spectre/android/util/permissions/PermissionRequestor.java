/*
 * Asks for a set of permissions and reports one combined grant-or-deny answer through a
 * PermissionHandler callback.
 */
package de.fenvovex.spectre.android.util.permissions;

public interface PermissionRequestor {

    void requestPermissions(String[] permissions, PermissionHandler permissionHandler);

    interface PermissionHandler {
        void onGrant();

        void onDeny();
    }
}
