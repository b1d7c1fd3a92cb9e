/*
 * Shows at most one dialog at a time, picked from the factories in constructor order. The first
 * factory whose shouldBeShown is true supplies the dialog, and visibleDialog keeps it so the next
 * update or dismiss can close it.
 */
package de.fenvovex.thankslocals.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

public class MainActivityDialogManager {
    private final FragmentManager fragmentManager;
    private final ThanksDialogFactory[] dialogFactories;
    private ThanksDialog visibleDialog;

    public MainActivityDialogManager(@NonNull FragmentManager fragmentManager, @NonNull ThanksDialogFactory... dialogFactories) {
        this.fragmentManager = fragmentManager;
        this.dialogFactories = dialogFactories;
    }

    public void dismissDialogs() {
        if (visibleDialog != null) {
            visibleDialog.dismiss();
            visibleDialog = null;
        }
    }

    public void updateDialogs() {
        // Dismissing first means a dialog whose condition no longer holds is closed even when no
        // factory qualifies now.
        dismissDialogs();
        for (ThanksDialogFactory thanksDialogFactory : dialogFactories) {
            if (thanksDialogFactory.shouldBeShown()) {
                visibleDialog = thanksDialogFactory.createDialog();
                break;
            }
        }
        if (visibleDialog != null) {
            visibleDialog.show(fragmentManager, visibleDialog.getTag());
        }
    }
}
