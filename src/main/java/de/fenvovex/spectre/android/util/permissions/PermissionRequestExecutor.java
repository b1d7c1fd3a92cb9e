/*
 * Issues the actual permission request for a given request code, so requestors need not depend on
 * a concrete activity type.
 */
package de.fenvovex.spectre.android.util.permissions;

public interface PermissionRequestExecutor {

    void requestPermissions(String[] permissions, int requestCode);
}
