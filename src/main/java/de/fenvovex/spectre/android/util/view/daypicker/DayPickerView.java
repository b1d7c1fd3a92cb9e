/*
 * Wraps a layout that holds a date label and next and previous buttons, each looked up once by id.
 * It only renders a date as text and forwards click listeners to the label and buttons. All date
 * arithmetic stays with the caller.
 */
package de.fenvovex.spectre.android.util.view.daypicker;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.R;
import de.fenvovex.spectre.android.util.TimeUtil;

import java.util.Date;

public class DayPickerView {

    private final TextView dayView;
    private final AppCompatImageButton nextButton;
    private final AppCompatImageButton prevButton;

    /**
     * The root view must contain all three ids. The casts require the label to be a TextView and
     * both buttons to be AppCompatImageButtons.
     */
    public DayPickerView(View rootView) {
        dayView = (TextView) rootView.findViewById(R.id.daypicker_date);
        nextButton = (AppCompatImageButton) rootView.findViewById(R.id.daypicker_next);
        prevButton = (AppCompatImageButton) rootView.findViewById(R.id.daypicker_prev);
    }

    /**
     * The text comes from TimeUtil.toDateAndMonth and replaces whatever the label showed before.
     */
    public void setDate(Date date) {
        dayView.setText(TimeUtil.toDateAndMonth(date));
    }

    public void setOnDateListener(View.OnClickListener listener) {
        dayView.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setOnPrevListener(View.OnClickListener listener) {
        prevButton.setOnClickListener(listener);
    }

}
