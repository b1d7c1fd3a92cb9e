package de.fenvovex.thankslocals.util.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import de.fenvovex.spectre.android.util.logging.BaseLog;

import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * This Manager gives an abstracted way to ask and be given permissions.
 */
public class PermissionManager
{
    private final Activity                                       activity;
    private       MultiValueMap<String, IOnPermissionHandler>    handlerQueue = new LinkedMultiValueMap<>();

    public PermissionManager(Activity activity)
    {
        this.activity = activity;
    }


    /**
     * This method checks if a permission is avaible and if so grants it, otherwise it deny it. If the device supports it
     * the system will ask the user to grant this permission.
     *
     * @param permission         to ask for.
     * @param handler Either onGrant or onDeny depending on the user decision.
     */
    public void asyncGetPermission(String permission, IOnPermissionHandler handler)
    {
        // Already granted permissions answer at once on the calling thread and are never queued or
        // requested.
        if (activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
        {
            handler.onGrant();
        } else
        {
            // Add to waitQueue
            handlerQueue.add(permission, handler);

            // Actually ask systems
            ActivityCompat.requestPermissions(activity, new String[] { permission }, 1);
        }
    }

    /**
     * This method checks if a permission is avaible.
     *
     * @param permission to check for.
     *
     * @return Whether or not we have the requested permission. It is not asked for non existing one.
     */
    public boolean hasPermission(String permission)
    {
        return activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This method will be called once user made a choice for the asked permissions. This will call the appropriate
     * handler subRoutine and release all futurePermissions (already asked).
     *
     * @param requestCode  This is a internal code from android to map registered question.
     * @param permissions  The requested permissions
     * @param grantResults Pairwise results for this permissions
     */
    public void receivedPermission(int requestCode, String[] permissions, int[] grantResults)
    {
        // A length mismatch is only logged; the loop below stops at the shorter array.
        if (permissions.length != grantResults.length)
        {
            BaseLog.w(PermissionManager.class.getSimpleName(), "Permissions and grantResults have different lengths!");
        }

        if (requestCode != 1)
        {
            Log.w(PermissionManager.class.getSimpleName(), "Permission with wrong request code: " + requestCode + " instead of " + 1);
        }

        for (int i = 0; i < permissions.length && i < grantResults.length; i++)
        {
            // Results for permissions nobody queued are ignored.
            if (handlerQueue.containsKey(permissions[i]))
            {
                // Removing before dispatch means each queued handler is called at most once, and a
                // handler that asks again meanwhile stays queued for the next result.
                List<IOnPermissionHandler> handlers = handlerQueue.remove(permissions[i]);
                switch (grantResults[i])
                {
                    // A result other than these two calls no handler but still clears the queue.
                    case PackageManager.PERMISSION_DENIED:
                        for (IOnPermissionHandler handlerElement : handlers)
                            handlerElement.onDeny();
                        break;
                    case PackageManager.PERMISSION_GRANTED:
                        for (IOnPermissionHandler handlerElement : handlers)
                            handlerElement.onGrant();
                        break;
                }
            }
        }
    }

    public interface IOnPermissionHandler
    {
        void onGrant();

        void onDeny();
    }
}
