/*
 * Failure popup shown in ScanActivity's result frame after a rejected scan. newInstance stores the
 * ScanResult by name in the arguments, and onCreate parses it back. onCreateView picks the reason
 * text, and either close view calls the host's onErrorPopupClosed before dismissing. The host must
 * implement ScanResultPopupClosedHandler, which onAttach checks.
 */
package de.fenvovex.thankslocals.scanner;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;

public class ScanResultFailDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    private ScanResultPopupClosedHandler parent;
    private ScanResult result;

    /**
     * The screen is tracked when the fragment is created, not when it becomes visible.
     */
    public static ScanResultFailDialogFragment newInstance(ScanResult result) {
        //track
        TrackerFactory.getInstance().trackScreen("", TrackingContract.SCREENS.SCANRESULT);

        ScanResultFailDialogFragment fragment = new ScanResultFailDialogFragment();

        Bundle args = new Bundle();
        // The enum is stored by name so it survives in the arguments if the fragment is recreated;
        // ScanResult.valueOf in onCreate reverses this.
        args.putString("RESULT", result.name());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the handler fails right at attach instead of silently doing nothing on
        // close.
        if (context instanceof ScanResultPopupClosedHandler) {
            parent = ((ScanResultPopupClosedHandler) context);
        } else {
            throw new IllegalStateException("ScanResultFailDialogFragment attached to " + context.getClass().getName() + " not implementing ScanResultPopupClosedHandler!");
        }
    }

    @Override
    public void onClick(View view) {
        // When parent is null the click is only logged; the popup is still dismissed, but scanning
        // is not restarted.
        if (parent != null) {
            parent.onErrorPopupClosed();
        } else {
            BaseLog.e("ScanResultFailDialog", "Clicked on view while parent is null");
        }
        // Dismissal comes after the callback, so the scanner has already been restarted when the
        // popup goes away.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = ScanResult.valueOf(getArguments().getString("RESULT"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_scan_result_error, container, false);
        TextView reason = (TextView) view.findViewById(R.id.textview_scan_popup_error_reason);

        String reasonString;
        // ERROR, NO_URL and INVALID insert the app name into their text; WRONG_ID and
        // NOT_REDEEMABLE use fixed text. SUCCESS has no case and throws, since only non-success
        // results are meant to reach this fragment.
        switch (result) {
            case ERROR:
                reasonString = String.format(getString(R.string.scan_result_error), getString(R.string.brand_app_name));
                break;
            case NO_URL:
                reasonString = String.format(getString(R.string.scan_result_no_url), getString(R.string.brand_app_name));
                break;
            case INVALID:
                reasonString = String.format(getString(R.string.scan_result_invalid), getString(R.string.brand_app_name));
                break;
            case NOT_REDEEMABLE:
                reasonString = getString(R.string.scan_result_not_redeemable);
                break;
            case WRONG_ID:
                reasonString = getString(R.string.scan_result_wrong_id);
                break;
            default:
                throw new IllegalStateException("Invalid coupon result '" + result + "' for ScanResultFailDialogFragment!");
        }
        reason.setText(reasonString);
        // Both close views, at the top and bottom, go through the same onClick.
        view.findViewById(R.id.view_scan_error_close).setOnClickListener(this);
        view.findViewById(R.id.view_scan_error_close_top).setOnClickListener(this);

        return view;
    }

}
