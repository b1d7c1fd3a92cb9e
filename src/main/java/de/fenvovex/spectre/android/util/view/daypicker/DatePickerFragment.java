/*
 * Shows a system date picker dialog preset to a given date, or to the current date when none is
 * given, and passes the chosen date to a listener supplied at creation. The fragment is meant to
 * be built through createInstance, so that the listener and start date are set before the dialog
 * is created.
 */
package de.fenvovex.spectre.android.util.view.daypicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {


    private Date startDate;
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment createInstance(DatePickerDialog.OnDateSetListener listener, Date startDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        fragment.startDate = startDate;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Starts from the current time, so a null start date leaves the picker on today.
        // Calendar.MONTH is zero-based, which is also the base DatePickerDialog expects, so it is
        // passed on unchanged.
        final Calendar c = Calendar.getInstance();
        if(startDate != null) {
            c.setTime(startDate);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), listener, year, month, day);
    }
}
