/*
 * Builds the terms-and-privacy acceptance dialog as a DialogFragment, whose inherited dismiss,
 * getTag and show(FragmentManager, String) satisfy ThanksDialog. getInstance stores both URLs as
 * fragment arguments. onCreateDialog reads them back, links the matching words in the acceptance
 * text, and adds an opt-in tracking checkbox plus an OK button that records acceptance.
 */
package de.fenvovex.thankslocals.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.TextViewUtil;
import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.thankslocals.thanks.R;

import java.util.regex.Pattern;

/**
 * A {@link DialogFragment} showing links to the terms of service and the privacy policy,
 * with an option to enable tracking and a button to accept.
 */
public class TosAndPrivacyDialog extends DialogFragment implements ThanksDialog {
    public static TosAndPrivacyDialog getInstance(@NonNull String tosUrl, @NonNull String privacyPolicyUrl) {
        TosAndPrivacyDialog dialog = new TosAndPrivacyDialog();

        // The fragment keeps its arguments across recreation, so the URLs are still there when
        // onCreateDialog runs again after a configuration change.
        Bundle args = new Bundle();
        args.putString("TOS_URL", tosUrl);
        args.putString("PP_URL", privacyPolicyUrl);
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String termsOfService = getArguments().getString("TOS_URL");
        final String privacyPolicy = getArguments().getString("PP_URL");

        String tos_and_privacy = getString(R.string.accept_tos);
        String tos = getString(R.string.tos);
        String privacy = getString(R.string.privacy_policy);

        final Spannable mRichSpannable = TextViewUtil.getSpannable(
                tos_and_privacy
        );
        // Each label is compiled as a regular expression, so regex metacharacters in a translated
        // label change what gets matched.
        TextViewUtil.link(mRichSpannable, Pattern.compile(tos), termsOfService);
        TextViewUtil.link(mRichSpannable, Pattern.compile(privacy), privacyPolicy);
        TextView linkTextView = TextViewUtil.getTextView(getContext(), mRichSpannable);

        float displayDensity = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with truncation: at density 1.5, 5, 19 and 14 dp give 7, 28 and 21
        // px.
        int verticalPaddingInPixels = (int) (5 * displayDensity);
        int leftPaddingInPixels = (int) (19 * displayDensity);
        int rightPaddingInPixels = (int) (14 * displayDensity);

        linkTextView.setPadding(leftPaddingInPixels, verticalPaddingInPixels,
                rightPaddingInPixels, verticalPaddingInPixels);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.tos_and_privacy);
        builder.setCancelable(false);
        builder.setView(linkTextView);

        String trackingEnabled = getString(R.string.activate_tracking);
        // The box starts unchecked whatever is stored, and each toggle writes the tracking
        // preference immediately, without waiting for OK.
        builder.setMultiChoiceItems(
                new String[]{trackingEnabled},
                new boolean[]{false},
                (dialog, which, isChecked) ->
                        Preferences.setBooleanPref(
                                getString(R.string.pref_key_tracking_enabled_boolean),
                                isChecked,
                                getActivity()
                        )
        );

        builder.setPositiveButton(R.string.ok, (dialog, whichButton) ->
                Preferences.setBooleanPref(getString(R.string.pref_key_tos_accepted), true, getActivity())
        );
        // The DialogFragment's own cancelable flag governs back press and outside touches, so
        // together with the builder setting, the dialog closes from the UI only through OK, which
        // sets the accepted preference.
        setCancelable(false);

        return builder.create();
    }
}
