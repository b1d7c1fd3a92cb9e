/*
 * Pairs a show condition with building the dialog a manager displays.
 */
package de.fenvovex.thankslocals.dialog;

import android.support.annotation.NonNull;

public interface ThanksDialogFactory {
    @NonNull
    ThanksDialog createDialog();

    boolean shouldBeShown();
}
