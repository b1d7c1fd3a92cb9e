/*
 * Shows a confirmation dialog for exporting an event to the calendar. On confirm it asks for read
 * and write calendar permission through the supplied PermissionRequestor. Once both are granted,
 * it checks via CalendarEventFinder that no matching entry exists and then starts
 * CreateEventIntent. The two fields are set only by createInstance, so instances built any other
 * way have them null when a button is pressed.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.permissions.PermissionRequestor;
import de.fenvovex.spectre.thankslocals.events.R;

public class ExportEventDialogFragment extends DialogFragment {

    private CalendarEventFinder FINDER = new CalendarEventFinder();

    private EventExportInfos exportInfos;
    private PermissionRequestor permissionRequestor;

    /**
     * Both permissions are requested together before the duplicate lookup and the insert.
     */
    private static final String[] CREATE_PERMISSIONS = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};


    public static ExportEventDialogFragment createInstance(EventExportInfos eventInfos, PermissionRequestor permissionRequestor) {
        ExportEventDialogFragment instance = new ExportEventDialogFragment();
        instance.exportInfos = eventInfos;
        instance.permissionRequestor = permissionRequestor;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // getActivity returns null while the fragment is detached, and the builder needs a
        // context, so this fails fast instead.
        if (activity == null) {
            throw new IllegalStateException("Activity is null!");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(R.string.export_event_confirm)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        permissionRequestor.requestPermissions(CREATE_PERMISSIONS, new PermissionRequestor.PermissionHandler() {
                            @Override
                            public void onGrant() {
                                // The duplicate check runs again after the grant, because
                                // ExportEventManager can only check beforehand when read
                                // permission is already held. A match only logs.
                                if (FINDER.findEvent(new CalendarEventFinder.CalendarEventQuery(exportInfos)) != null) {
                                    BaseLog.d("ExportEventDialog", "Event " + exportInfos.getEventTitle() + " does already exist in calendar!");
                                } else {
                                    try {
                                        // ActivityNotFoundException means no installed app handles
                                        // the insert intent; a short toast tells the user instead
                                        // of crashing.
                                        activity.startActivity(new CreateEventIntent(exportInfos));

                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(activity, R.string.no_matching_app, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onDeny() {

                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        return builder.create();
    }
}
