/*
 * Callback that receives every date set on the day picker controller.
 */
package de.fenvovex.spectre.android.util.view.daypicker;

import java.util.Date;

public interface DayPickerListener {

    void onDayPicked(Date date);
}
