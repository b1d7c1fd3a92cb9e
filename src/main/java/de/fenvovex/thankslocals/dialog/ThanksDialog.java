package de.fenvovex.thankslocals.dialog;

import android.support.v4.app.FragmentManager;

/**
 * A facade for the different dialog implementations, so they can be managed together by a dialog manager
 * regardless of the way each of them is displayed.
 */

public interface ThanksDialog {
    /**
     * Must be safe to call on a dialog that is no longer visible.
     */
    void dismiss();

    String getTag();

    void show(FragmentManager manager, String tag);
}
