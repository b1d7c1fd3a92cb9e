/*
 * Offers the terms dialog while the terms are unaccepted and both stored links carry an href, then
 * builds the dialog from those hrefs. ConnectionDialogFactory covers the opposite case, where a
 * link is still missing.
 */
package de.fenvovex.thankslocals.dialog;

import android.content.Context;

import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EntryPointManager;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.thankslocals.thanks.R;

import io.realm.Realm;

public class TosAndPrivacyDialogFactory implements ThanksDialogFactory {
    private final Context context;

    public TosAndPrivacyDialogFactory(Context context) {
        this.context = context;
    }

    @Override
    public ThanksDialog createDialog() {
        try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
            Link tos = EntryPointManager.getExternalContent(realm, "termsandconditions");
            Link pp = EntryPointManager.getExternalContent(realm, "privacypolicy");
            // Expects both links and their hrefs to be present, which shouldBeShown checks, and
            // MainActivityDialogManager calls this only after that returned true. The href strings
            // are read before try-with-resources closes the Realm.
            return TosAndPrivacyDialog.getInstance(
                    tos.getHref(),
                    pp.getHref()
            );
        }
    }

    @Override
    public boolean shouldBeShown() {
        // Defaults to false, so a missing preference counts as not accepted.
        boolean accepted = Preferences.getBooleanPref(
                context.getString(R.string.pref_key_tos_accepted),
                context,
                false
        );
        if (!accepted) {
            try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
                Link tos = EntryPointManager.getExternalContent(realm, "termsandconditions");
                Link pp = EntryPointManager.getExternalContent(realm, "privacypolicy");
                if (tos != null && tos.getHref() != null && pp != null && pp.getHref() != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
