/*
 * Requests permissions only when at least one is missing, and maps each outgoing request code to
 * the handler waiting for it. requestPermissions either calls onGrant at once or stores the
 * handler under a new code and passes the request to the executor. The result must then be fed
 * into onRequestPermissionsResult with that code, which calls onGrant only if every returned
 * result is granted.
 */
package de.fenvovex.spectre.android.util.permissions;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.logging.BaseLog;

import java.util.Arrays;

public class SimplePermissionRequestor implements PermissionRequestor {

    private final PermissionRequestExecutor activity;
    /**
     * Maps request code to handler; this class only adds entries and never removes them.
     */
    private final SparseArray<PermissionHandler> permissionHandlers = new SparseArray<>();

    public SimplePermissionRequestor(PermissionRequestExecutor activity) {
        this.activity = activity;
    }

    /**
     * Uses the current map size as the next code; since entries are never removed, codes run 0, 1,
     * 2 and so on.
     */
    private Integer generateRequestCode() {
        return permissionHandlers.size();
    }

    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        PermissionHandler permissionHandler = this.permissionHandlers.get(requestCode);
        // Results for codes this instance never issued find no handler and are ignored.
        if (permissionHandler != null) {
            boolean permissionDenied = false;
            // No results, as when the request was interrupted, or fewer results than requested
            // permissions count as a denial, for example when the dialog was dismissed.
            if (grantResults.length > 0 && grantResults.length >= permissions.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    // The first non-granted entry decides; for example results [GRANTED, DENIED]
                    // for two permissions log the second permission and lead to onDeny.
                    if (grantResults[i] != PERMISSION_GRANTED) {
                        BaseLog.i("PermissionRequestor", "Permission " + permissions[i] + " not granted!");
                        permissionDenied = true;
                        break;
                    }
                }
            } else {
                BaseLog.i("PermissionRequestor",
                         "Permission grant results size (" + Arrays.toString(grantResults)
                                 + ") smaller than requested size (" + Arrays.toString(
                                 permissions)
                                 + ")");
                permissionDenied = true;
            }
            if (!permissionDenied) {
                permissionHandler.onGrant();
            } else {
                permissionHandler.onDeny();
            }
        }
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionHandler permissionHandler) {
        boolean shallRequest = false;

        // One missing permission is enough to send the whole array; an empty array leaves
        // shallRequest false and grants at once.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(StaticContext.getContext(), permission)
                    != PERMISSION_GRANTED) {
                shallRequest = true;
                break;
            }
        }

        if (!shallRequest) {
            // When every permission is already held, the answer comes synchronously, before this
            // method returns, without touching the executor.
            permissionHandler.onGrant();
            return;
        }

        int requestCode = generateRequestCode();
        // Stored before the executor runs, so a result delivered for this code finds its handler.
        permissionHandlers.put(requestCode, permissionHandler);
        activity.requestPermissions(permissions, requestCode);
    }
}
