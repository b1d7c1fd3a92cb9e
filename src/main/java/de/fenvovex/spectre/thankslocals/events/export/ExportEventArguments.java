/*
 * Bundles what ExportEventManager needs for one export: the values to write, the fragment manager
 * that shows the confirm dialog, and the permission requestor the dialog uses to ask for calendar
 * access.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import android.support.v4.app.FragmentManager;

import de.fenvovex.spectre.android.util.permissions.PermissionRequestor;

public class ExportEventArguments {
    private final EventExportInfos exportInfos;
    private final FragmentManager fragmentManager;
    private final PermissionRequestor permissionRequestor;

    public ExportEventArguments(EventExportInfos exportInfos, FragmentManager fragmentManager, PermissionRequestor permissionRequestor) {
        this.exportInfos = exportInfos;
        this.fragmentManager = fragmentManager;
        this.permissionRequestor = permissionRequestor;
    }

    public EventExportInfos getExportInfos() {
        return exportInfos;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Package-private, so only code in this package reads the requestor.
     */
    PermissionRequestor getPermissionRequestor() {
        return permissionRequestor;
    }
}
