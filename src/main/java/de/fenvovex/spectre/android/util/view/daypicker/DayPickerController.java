/*
 * Drives a picker that shows one day at a time: the shown day can move by one day through next and
 * previous buttons, or be replaced by a date chosen in a dialog. Each setDate call redraws the
 * label, rebinds all three click handlers around the new date and notifies the listener. Every
 * navigation path goes through setDate, including onDateSet when the dialog returns.
 */
package de.fenvovex.spectre.android.util.view.daypicker;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DayPickerController implements DatePickerDialog.OnDateSetListener {

    private final DayPickerView view;
    private final FragmentManager supportFragmentManager;
    private DayPickerListener listener;

    public DayPickerController(View view, FragmentManager supportFragmentManager) {
        this.view = new DayPickerView(view);
        this.supportFragmentManager = supportFragmentManager;
    }

    /**
     * Fills a calendar taken at the current time with the picked year, zero-based month and day,
     * so the time of day is that of the moment the dialog returned.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        setDate(c.getTime());
    }

    /**
     * Each handler captures this date. Clicking next or previous computes the neighbouring day
     * from it and calls setDate again, which replaces the handlers.
     */
    public void setDate(final Date date) {
        view.setDate(date);
        view.setOnDateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment.createInstance(DayPickerController.this, date).show(supportFragmentManager, "datePicker");
            }
        });
        view.setOnNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the date by exactly 24 hours of milliseconds; for example, 09:00 on one
                // day becomes 09:00 on the next.
                setDate(new Date(date.getTime() + TimeUnit.DAYS.toMillis(1)));
            }
        });
        view.setOnPrevListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(new Date(date.getTime() - TimeUnit.DAYS.toMillis(1)));
            }
        });

        // With no listener set, the change is shown but not reported.
        if(listener != null) {
            listener.onDayPicked(date);
        }

    }

    public void setListener(DayPickerListener listener) {
        this.listener = listener;
    }
}
