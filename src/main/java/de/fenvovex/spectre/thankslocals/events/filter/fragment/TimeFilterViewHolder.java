/*
 * Binds the time filter row: six toggles for all, today, tomorrow, next weekend, last week and a
 * chosen date, each mirroring the parent's time filter. A toggle listener writes its flag and
 * calls stateToView, which redraws all toggles from the filter. The date toggle instead opens a
 * date picker, and onDateSetListener writes the chosen day back. Listeners are attached only
 * inside stateToView, which first runs from bind, so no toggle writes to the filter before a
 * parent is bound.
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ToggleButton;

import de.fenvovex.spectre.android.util.DatePickerFragment;
import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.Utilities;
import de.fenvovex.spectre.thankslocals.events.R;
import de.fenvovex.spectre.thankslocals.events.filter.FilterState;

import java.util.Calendar;
import java.util.Date;

class TimeFilterViewHolder extends AbstractFilterViewHolder {
    private final ToggleButton todaySwitch;
    private final ToggleButton tomorrowSwitch;
    private final ToggleButton weekEndSwitch;
    private final ToggleButton allSwitch;
    private final ToggleButton lastWeekSwitch;
    private final ToggleButton dateSwitch;

    TimeFilterViewHolder(View itemView) {
        super(itemView);
        todaySwitch = (ToggleButton) itemView.findViewById(R.id.switch_today);
        tomorrowSwitch = (ToggleButton) itemView.findViewById(R.id.switch_tomorrow);
        weekEndSwitch = (ToggleButton) itemView.findViewById(R.id.switch_weekend);
        allSwitch = (ToggleButton) itemView.findViewById(R.id.switch_all);
        lastWeekSwitch = (ToggleButton) itemView.findViewById(R.id.switch_lastweek);
        dateSwitch = (ToggleButton) itemView.findViewById(R.id.switch_date);
    }

    /**
     * Acts only on checking: it clears the five flags and redraws. The redraw reads the filter's
     * state back, so whatever state the filter reports after clearing decides how allSwitch is
     * shown.
     */
    private final CompoundButton.OnCheckedChangeListener onAll = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                getParent().getTimeFilter().setToday(false);
                getParent().getTimeFilter().setTomorrow(false);
                getParent().getTimeFilter().setNextWeekend(false);
                getParent().getTimeFilter().setLastWeek(false);
                getParent().getTimeFilter().setDate(false);
                stateToView();
            }
        }
    };

    private final CompoundButton.OnCheckedChangeListener onToday = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getParent().getTimeFilter().setToday(isChecked);
            stateToView();
        }
    };

    private final CompoundButton.OnCheckedChangeListener onTomorrow = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getParent().getTimeFilter().setTomorrow(isChecked);
            stateToView();
        }
    };

    private final CompoundButton.OnCheckedChangeListener onWeekend = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getParent().getTimeFilter().setNextWeekend(isChecked);
            stateToView();
        }
    };

    private final CompoundButton.OnCheckedChangeListener onLastWeek = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getParent().getTimeFilter().setLastWeek(isChecked);
            stateToView();
        }
    };

    /**
     * Opens the picker whichever way the toggle moved, preset to the stored date or to now. The
     * date flag itself is not touched here, so the stateToView call resets the toggle to isDate
     * until a day is picked.
     */
    private final CompoundButton.OnCheckedChangeListener onDateSelect = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Date date;

            if (getParent().getTimeFilter().getSelectedDate() != null) {
                date = getParent().getTimeFilter().getSelectedDate();
            } else {
                date = new Date();
            }

            DatePickerFragment.show(getParent().getFragmentManager(), date, onDateSetListener);
            stateToView();
        }
    };

    private final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Starts from epoch millis 0 rather than the current time, so the fields left unset
            // are fixed and the same picked day always gives the same Date. monthOfYear is
            // zero-based like Calendar.MONTH, so 0 means January.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            getParent().getTimeFilter().setSelectedDate(c.getTime());
            // The flag is set here rather than in onDateSelect, so the date toggle turns on only
            // once a day has actually been chosen.
            getParent().getTimeFilter().setDate(true);
            stateToView();
        }
    };

    /**
     * setChecked fires any attached listener, so all six are detached first. Without that, a
     * redraw would write each value back into the filter and, for the date toggle, reopen the
     * picker.
     */
    private void stateToView() {
        allSwitch.setOnCheckedChangeListener(null);
        todaySwitch.setOnCheckedChangeListener(null);
        tomorrowSwitch.setOnCheckedChangeListener(null);
        weekEndSwitch.setOnCheckedChangeListener(null);
        lastWeekSwitch.setOnCheckedChangeListener(null);
        dateSwitch.setOnCheckedChangeListener(null);

        Date selectedDate = getParent().getTimeFilter().getSelectedDate();
        String dateText;
        if (selectedDate != null) {
            dateText = TimeUtil.getDate(dateSwitch.getContext(), selectedDate);
        } else {
            dateText = dateSwitch.getResources().getString(R.string.date);
        }
        // Uses the same text for on and off, so the toggle shows the chosen day in both states, or
        // the plain date label when no date is stored.
        dateSwitch.setTextOn(dateText);
        dateSwitch.setTextOff(dateText);
        // allSwitch is checked whenever the filter is not ENABLED and enabled only when it is, so
        // it can be pressed only to clear active flags.
        allSwitch.setChecked(getParent().getTimeFilter().getState() != FilterState.ENABLED);
        allSwitch.setEnabled(getParent().getTimeFilter().getState() == FilterState.ENABLED);
        tomorrowSwitch.setChecked(getParent().getTimeFilter().isTomorrow());
        todaySwitch.setChecked(getParent().getTimeFilter().isToday());
        weekEndSwitch.setChecked(getParent().getTimeFilter().isNextWeekend());
        lastWeekSwitch.setChecked(getParent().getTimeFilter().isLastWeek());

        dateSwitch.setChecked(getParent().getTimeFilter().isDate());
        // Tints the date toggle's compound drawables with the contrast color when the date flag is
        // on, and with the brand color otherwise.
        Utilities.setTintOfCompoundDrawables(
                dateSwitch.getContext(),
                getParent().getTimeFilter().isDate() ? R.color.brand_color_contrast : R.color.brand_color,
                dateSwitch);
        allSwitch.setOnCheckedChangeListener(onAll);
        tomorrowSwitch.setOnCheckedChangeListener(onTomorrow);
        todaySwitch.setOnCheckedChangeListener(onToday);
        weekEndSwitch.setOnCheckedChangeListener(onWeekend);
        lastWeekSwitch.setOnCheckedChangeListener(onLastWeek);
        dateSwitch.setOnCheckedChangeListener(onDateSelect);
    }

    /**
     * Draws the row from the filter after super.bind has handled the new parent.
     */
    @Override
    void bind(FilterViewParent parent) {
        super.bind(parent);
        stateToView();
    }
}
