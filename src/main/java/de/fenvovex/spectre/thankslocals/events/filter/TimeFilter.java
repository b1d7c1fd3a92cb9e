/*
 * Decides which dates of an event fall within the time ranges the user enabled: today, tomorrow,
 * any weekend, the last seven days, or one selected day. filter() keeps only the matching dates
 * and drops the event when none match. getState() and allowExpiredEvents() summarise which options
 * are on. The relative checks go through a TimeUtil snapshot that update() builds from the current
 * clock, so update() has to run before filter() whenever today, tomorrow, lastWeek or the date
 * mode is on.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TimeFilter implements Filter<Event> {

    private boolean today = false;
    private boolean tomorrow = false;
    private boolean nextWeekend = false;
    private boolean lastWeek = false;
    private boolean date = false;

    private Date selectedDate = null;

    /**
     * Set only by update() and null before that. The copy constructor does not copy it, so a copy
     * needs its own update() call.
     */
    private TimeUtil timeUtil;

    public TimeFilter() {

    }

    public TimeFilter(TimeFilter otherFilter) {
        today = otherFilter.today;
        tomorrow = otherFilter.tomorrow;
        nextWeekend = otherFilter.nextWeekend;
        lastWeek = otherFilter.lastWeek;
        selectedDate = otherFilter.selectedDate;
        date = otherFilter.date;
    }

    private boolean isAtSelectedDate(EventDate currentDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate.getStartTime());
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        if (dayOfMonth == 8) {
            BaseLog.v("TimeFilter", "8.");
        }

        return timeUtil.isAtDate(selectedDate, currentDate.getStartTime(), currentDate.getEndTime());
    }

    private boolean isLastWeek(EventDate currentDate) {
        return timeUtil.isInLastSevenDays(currentDate.getStartTime(), currentDate.getEndTime());
    }

    private boolean isToday(EventDate currentDate) {
        return timeUtil.isToday(currentDate.getStartTime(), currentDate.getEndTime());
    }

    private boolean isTomorrow(EventDate currentDate) {
        return timeUtil.isTomorrow(currentDate.getStartTime(), currentDate.getEndTime());
    }

    private boolean isWeekend(EventDate currentDate) {
        // This is a static helper, so the weekend check works even before update() has run.
        return TimeUtil.isAtAnyWeekend(currentDate.getStartTime(), currentDate.getEndTime());
    }

    /**
     * True in last-week or selected-date mode. The date flag alone, without a selected date, does
     * not count.
     */
    public boolean allowExpiredEvents() {
        return (lastWeek || isDate());
    }

    /**
     * Each flag is checked before its date test, so disabled options never touch timeUtil. The
     * event's date list is replaced in place: with only today on, an event with three dates, one
     * of them today, keeps just that one. If every option is off, or no date matches, null is
     * returned.
     */
    @Override
    public Event filter(Event event) {
        List<EventDate> selectedDates = new LinkedList<>();

        for (EventDate currentDate : (List<EventDate>) event.getEventDates()) {
            if (today && isToday(currentDate)
                    || tomorrow && isTomorrow(currentDate)
                    || nextWeekend && isWeekend(currentDate)
                    || lastWeek && isLastWeek(currentDate)
                    || isDate() && isAtSelectedDate(currentDate)) {
                selectedDates.add(currentDate);
            }
        }

        if (selectedDates.isEmpty()) {
            return null;
        }

        event.setEventDates(selectedDates);
        return event;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    @Override
    public FilterState getState() {
        if (today || tomorrow || nextWeekend || lastWeek || isDate()) {
            return FilterState.ENABLED;
        } else {
            return FilterState.DISABLED;
        }
    }

    public boolean isDate() {
        return date && selectedDate != null;
    }

    public boolean isLastWeek() {
        return lastWeek;
    }

    public boolean isNextWeekend() {
        return nextWeekend;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isTomorrow() {
        return tomorrow;
    }

    /**
     * Clears every option but keeps the timeUtil snapshot.
     */
    public void reset() {
        today = false;
        tomorrow = false;
        nextWeekend = false;
        lastWeek = false;
        date = false;
        selectedDate = null;
    }

    public void setDate(boolean date) {
        this.date = date;
    }

    public void setLastWeek(boolean lastWeek) {
        this.lastWeek = lastWeek;
    }

    public void setNextWeekend(boolean nextWeekend) {
        this.nextWeekend = nextWeekend;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setTomorrow(boolean tomorrow) {
        this.tomorrow = tomorrow;
    }

    /**
     * Today, tomorrow and last week are measured from this moment, so call this again to move a
     * long-lived filter forward.
     */
    public void update() {
        timeUtil = new TimeUtil(new Date().getTime());
    }

}
