package de.fenvovex.thankslocals.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.fenvovex.thankslocals.thanks.R;

/**
 * A {@link DialogFragment} asking for an internet connection, shown while the terms of service
 * could not be loaded yet.
 */
public class ConnectionDialog extends DialogFragment implements ThanksDialog {
    /**
     * Always a new instance with no state, so the fragment manager can recreate it through the
     * no-argument constructor.
     */
    public static ConnectionDialog getInstance() {
        return new ConnectionDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.no_internet_error)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
