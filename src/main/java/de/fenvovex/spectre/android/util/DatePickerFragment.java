/*
 * Shows a date-picker dialog preset to a given date and passes the chosen date to a
 * caller-supplied listener. show() creates the fragment, stores the date and listener in plain
 * fields, then displays it; onCreateDialog reads those fields to build the dialog. The fields are
 * not fragment arguments, so if the system recreates the fragment, it starts at the current date
 * with no listener.
 */
package de.fenvovex.spectre.android.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    /**
     * Holds the moment of construction until show() replaces it.
     */
    private Date startTime = new Date();
    private DatePickerDialog.OnDateSetListener listener = null;

    private void setListener(final DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    private void setStartTime(final Date value) {
        this.startTime = value;
    }

    public static DatePickerFragment show(final FragmentManager fragmentManager, final Date date, final DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment datePicker = new DatePickerFragment();
        // The date must not be null, because onCreateDialog passes it to Calendar.setTime.
        datePicker.setStartTime(date);
        datePicker.setListener(listener);
        datePicker.show(fragmentManager, "datePicker");
        return datePicker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the start time as the default values for the picker
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), the same range DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this.listener, year, month, day);
    }

}
