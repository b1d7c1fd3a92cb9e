package de.fenvovex.thankslocals.sharedresources;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.entities.Contact;

/**
 * This is the implementation of the button contact view for venue and voucher. It assigns intents to the click events
 * and enable or disable them.
 */
public class ButtonContactViewController {
    private final Context context;
    private final View mailButton;
    private final View phoneButton;
    private final View webButton;
    private ContactViewModel contactViewModel;

    /**
     * Intializes with all needed components of the partial.
     *
     * @param context     context needed for colors
     * @param mailButton  button for mailing
     * @param phoneButton button for calling
     * @param webButton   button for website
     */
    public ButtonContactViewController(
        final Context context,
        final View mailButton,
        final View phoneButton,
        final View webButton
    ) {
        this.context = context;
        this.mailButton = mailButton;
        this.phoneButton = phoneButton;
        this.webButton = webButton;
    }

    /**
     * This sets an individual button different states.
     *
     * @param button   the button to be set
     * @param listener the click listener, or {@code null} to disable the button
     */
    private void setButton(final View button, final View.OnClickListener listener) {
        int colorId;

        // A null listener marks the button as disabled; it is greyed out but keeps its visibility.
        if (listener != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(listener);
            colorId = R.color.brand_color;
        } else {
            // The old listener is not removed; on a view reused after an enabled state it stays
            // attached while clicks are turned off.
            button.setClickable(false);
            colorId = R.color.disabledButtons;
        }
        int color = ContextCompat.getColor(context, colorId);
        // The button must hold child views tagged "button_image" and "button_text", or the casts
        // below fail on null.
        AppCompatImageView icon = (AppCompatImageView) button.findViewWithTag("button_image");
        icon.setColorFilter(color);

        TextView text = (TextView) button.findViewWithTag("button_text");
        text.setTextColor(color);
    }

    /**
     * This sets all contact buttons and their state based on the given model.
     *
     * @param contact the contact to base the state of the buttons on
     */
    public void setContact(Contact contact) {
        // A new model is built on every call, so a null contact disables all three buttons.
        contactViewModel = new ContactViewModel(contact, context);

        // The mail is opened without a subject or body.
        setButton(mailButton, contactViewModel.getMailClickListener(null, null));
        setButton(phoneButton, contactViewModel.getPhoneClickListener());
        setButton(webButton, contactViewModel.getWebClickListener());
    }
}
