/*
 * Shows a dialog confirming a successful scan, with the redemption time, and tells the host when
 * it is closed. newInstance records the screen view and stores the timestamp in the arguments
 * bundle. onCreate turns that value back into a Date, and onCreateView formats it into the layout.
 * onAttach requires the host context to implement ScanResultPopupClosedHandler, and both close
 * views report to it through onClick.
 */
package de.fenvovex.thankslocals.scanner;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;

import java.util.Date;

public class ScanResultSuccessDialogFragment extends AppCompatDialogFragment
        implements View.OnClickListener {
    /**
     * Host callback. It is set in onAttach and stays null before attachment.
     */
    private ScanResultPopupClosedHandler parent;
    private Date timestamp;

    /**
     * The screen is tracked when the instance is created, not when it is shown. The timestamp must
     * be non-null because getTime is called on it. It is stored as epoch milliseconds so the
     * arguments bundle can carry it.
     */
    public static ScanResultSuccessDialogFragment newInstance(Date timestamp) {
        TrackerFactory.getInstance().trackScreen("", TrackingContract.SCREENS.SCANRESULT);
        ScanResultSuccessDialogFragment result = new ScanResultSuccessDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("TIMESTAMP", timestamp.getTime());
        result.setArguments(arguments);
        return result;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // A host that does not implement the handler fails right at attachment, not later on the
        // first click.
        if (context instanceof ScanResultPopupClosedHandler) {
            this.parent = (ScanResultPopupClosedHandler) context;
        } else {
            throw new IllegalStateException("ScanResultFailDialogFragment attached to " + context.getClass()
                    .getName() + " not implementing ScanResultPopupClosedHandler!");
        }

    }

    @Override
    public void onClick(final View v) {
        // If a click arrives before attachment, it is only logged and the dialog is not reported
        // as closed.
        if (parent != null) {
            parent.onSuccessPopupClosed();
        } else {
            BaseLog.e("ScanResultSuccessDF", "Clicked on view while parent is null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        // This assumes the instance came from newInstance. A fragment built any other way has no
        // arguments, and getLong would then be called on null.
        this.timestamp = new Date(arguments.getLong("TIMESTAMP"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.popup_scan_result, container, false);

        final TextView textViewRedemptionDate = (TextView) view.findViewById(R.id
                .textview_popup_scanresult_redemptiondate);
        // This relies on onCreate having already filled timestamp, which it does because onCreate
        // runs before onCreateView.
        final String formattedTimeStamp = TimeUtil.getDateTime(getContext(), timestamp);
        textViewRedemptionDate.setText(formattedTimeStamp);

        // Both close views share one listener, so either of them triggers the same
        // onSuccessPopupClosed call.
        view.findViewById(R.id.view_scan_success_close)
                .setOnClickListener(this);
        view.findViewById(R.id.view_scan_success_close_top)
                .setOnClickListener(this);
        return view;
    }

}
