package de.fenvovex.thankslocals.sharedresources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import de.fenvovex.spectre.android.util.ExternalWebIntent;
import de.fenvovex.spectre.android.util.IntentStarter;
import de.fenvovex.spectre.android.util.MailIntent;
import de.fenvovex.spectre.android.util.PhoneIntent;
import de.fenvovex.spectre.thankslocals.entities.Contact;

/**
 * This is the model for the contact view controllers that provides click listeners starting the matching intents.
 */
public class ContactViewModel {
    private final Context context;
    private final String mail;
    private final String phone;
    private final String web;

    /**
     * Extracts the needed values props of the {@code contact} model.
     *
     * @param contact the model from which the properties for the view controller will be taken
     * @param context the source for everything that is needed for processing the setter and click listeners
     */
    public ContactViewModel(Contact contact, Context context) {
        this.context = context;
        this.mail = (contact != null ? contact.getEmail() : null);
        this.phone = (contact != null ? contact.getTelephone() : null);
        this.web = (contact != null ? contact.getWeb() : null);
    }

    /**
     * @return the mail address from the model
     */
    public String getMail() {
        return mail;
    }

    /**
     * @return the mail {@code click} listener for launching a mail client using {@code IntentStarter}
     */
    public View.OnClickListener getMailClickListener(String subject, String body) {
        // An empty address is treated like a missing one, so no mail client is started.
        if (mail != null && !mail.isEmpty()) {
            return new IntentStarterListener(new MailIntent(mail, subject, body));
        } else {
            return null;
        }
    }

    /**
     * @return the phone number from the model
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @return the phone {@code click} listener for launching the dialer using {@code IntentStarter}
     */
    public View.OnClickListener getPhoneClickListener() {
        // An empty number gives no listener, so the caller shows the button as disabled.
        if (phone != null && !phone.isEmpty()) {
            return new IntentStarterListener(new PhoneIntent(phone));
        } else {
            return null;
        }
    }

    /**
     * @return the web address from the model
     */
    public String getWeb() {
        return web;
    }

    /**
     * @return the web {@code click} listener for launching the browser with the web address using {@code IntentStarter}
     */
    public View.OnClickListener getWebClickListener() {
        // Only a value that URLUtil accepts as a URL yields a listener; plain host names without a
        // scheme are rejected.
        if (web != null && !web.isEmpty() && URLUtil.isValidUrl(web)) {
            Uri url = Uri.parse(web);
            if (url != null) {
                return new IntentStarterListener(new ExternalWebIntent(url));
            }
        }

        return null;
    }

    /**
     * Inner rather than static so that onClick can start the intent with the outer context.
     */
    protected class IntentStarterListener implements View.OnClickListener {
        private final Intent intent;

        /**
         * Initializes with {@code intent} in order to set up the dispatching.
         *
         * @param intent the {@code Intent} that will be dispatched on click
         */
        IntentStarterListener(final Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onClick(View view) {
            /*
             * - Listens to click event of the view
             */
            IntentStarter.startIntent(context, intent);
        }
    }
}
