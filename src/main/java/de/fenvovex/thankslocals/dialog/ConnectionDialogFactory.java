/*
 * Reports the connection dialog as due when the terms are not yet accepted and the stored
 * terms-and-conditions or privacy-policy link, or its href, is still missing. For the not-accepted
 * case this is the exact complement of TosAndPrivacyDialogFactory's condition, so at most one of
 * the two returns true for the same stored state.
 */
package de.fenvovex.thankslocals.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EntryPointManager;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.thankslocals.thanks.R;

import io.realm.Realm;

public class ConnectionDialogFactory implements ThanksDialogFactory {
    private final Context context;

    public ConnectionDialogFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ThanksDialog createDialog() {
        return ConnectionDialog.getInstance();
    }

    @Override
    public boolean shouldBeShown() {
        boolean accepted = Preferences.getBooleanPref(
                context.getString(R.string.pref_key_tos_accepted),
                context,
                false
        );
        if (!accepted) {
            // try-with-resources closes the Realm even when returning from inside the block.
            try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
                Link tos = EntryPointManager.getExternalContent(realm, "termsandconditions");
                Link pp = EntryPointManager.getExternalContent(realm, "privacypolicy");
                // shown while the links needed for the terms dialog are not available
                if (tos == null || tos.getHref() == null || pp == null || pp.getHref() == null) {
                    return true;
                }
            }
        }
        // Reached when the terms are accepted or when both hrefs are present.
        return false;
    }
}
