/*
 * Asks, in an AlertDialog, whether to open the coupons screen for unseen coupons, with a checkbox
 * for showing this prompt at start. show ignores its FragmentManager and tag and builds the dialog
 * from the host fragment's context. The dialog sits in a static field shared by all instances, so
 * dismiss and the next show act on whichever dialog was created last.
 */
package de.fenvovex.thankslocals.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.thankslocals.fragments.CouponsFragment;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;

public class NewCouponsAlert implements ThanksDialog {
    /**
     * Static, so it outlives the instance that created it; a new show cancels a still-visible
     * earlier dialog before replacing it.
     */
    private static AlertDialog alertDialog;
    private final int numberOfUnseenCoupons;
    private final NavigableFragment hostFragment;

    public NewCouponsAlert(@NonNull NavigableFragment hostFragment, int numberOfUnseenCoupons) {
        this.hostFragment = hostFragment;
        this.numberOfUnseenCoupons = numberOfUnseenCoupons;
    }

    /**
     * Runs from the positive button: it tracks the coupons screen, then starts CouponsFragment
     * from the host fragment.
     */
    private static void showPopup(@NonNull NavigableFragment fragment) {
        BaseLog.d("NewCouponsAlertManager", "showPopup()");
        TrackerFactory.getInstance().trackScreen("", TrackingContract.SCREENS.NEWCOUPONS);
        CouponsFragment.start(fragment);
    }

    @Override
    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public String getTag() {
        return "NewCouponsAlert";
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        BaseLog.d("NewCouponsAlertManager", "showAlert()");
        String showNewCouponsAtStart = hostFragment.getString(R.string.show_at_start);

        String title;
        // For 3 unseen coupons the "/numCoupons" placeholder in the plural string becomes "3"; a
        // count of 1 or less takes the single-coupon string.
        if (numberOfUnseenCoupons > 1) {
            title = hostFragment.getString(R.string.new_coupons_alert).replace("/numCoupons", Integer.toString(numberOfUnseenCoupons));
        } else {
            title = hostFragment.getString(R.string.new_coupons_alert_single);
        }

        // hide old popup if it is still there
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }

        // show popup asking if the user wants to see the new coupons
        alertDialog = new AlertDialog.Builder(hostFragment.getContext())
                .setTitle(title)
                .setMultiChoiceItems(
                        new String[]{showNewCouponsAtStart},
                        new boolean[]{true},
                        new DialogInterface.OnMultiChoiceClickListener() {
                            // The checkbox starts checked whatever is stored; each click writes
                            // its state to the show-new-coupons preference at once, and
                            // NewCouponsAlertFactory reads that preference to decide whether to
                            // offer the prompt.
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                Preferences.setBooleanPref(
                                        hostFragment.getString(R.string.pref_key_show_new_coupons_boolean),
                                        isChecked,
                                        hostFragment.getContext());
                            }
                        }
                )
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.view, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPopup(hostFragment);
                    }
                })
                .create();


        // Cancel has no listener and only closes the dialog; neither button touches the
        // preference.
        alertDialog.show();

    }
}
