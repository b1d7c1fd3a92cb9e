/*
 * Checks each TimeFilter option against dates placed around local midnight, with no Robolectric
 * runner. Event and EventDate are dynamic proxies that answer only the calls the filter makes.
 * Each test sets one option and runs filter, which calls update and then filter, and compares the
 * kept dates by identity. A null result means the whole event was dropped.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The time options of the event filter, each against dates around a day.
 */
public class TimeFilterTest {

    /** A day at 0:00, offset by days from today. */
    private static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Calendar.add rolls over month and year ends, so offset 1 on a month's last day gives the
        // first of the next month.
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day;
    }

    /** A date from the hour of the day offset by days from today, for the given hours. */
    private static EventDate date(int dayOffset, int fromHour, int hours) {
        Calendar day = day(dayOffset);
        // The hour is set after the day shift, in the default time zone.
        day.set(Calendar.HOUR_OF_DAY, fromHour);
        Date start = day.getTime();
        Date end = new Date(start.getTime() + hours * 3600000L);
        // getStartTime and getEndTime return the fixed times. equals is identity, so the list
        // assertions compare the same instances. Any other call, toString included, returns the
        // readable range that shows up in failure messages.
        return (EventDate) Proxy.newProxyInstance(EventDate.class.getClassLoader(), new Class<?>[]{EventDate.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getStartTime" -> start;
                    case "getEndTime" -> end;
                    case "equals" -> proxy == args[0];
                    default -> start + " - " + end;
                });
    }

    /** Runs the filter on an event holding the dates; the kept dates, or null when the event is dropped. */
    @SuppressWarnings("unchecked")
    private static List<EventDate> filter(TimeFilter filter, EventDate... dates) {
        // The one-element array lets the handler swap in the list that setEventDates passes.
        List<EventDate>[] held = new List[]{new ArrayList<>(Arrays.asList(dates))};
        Event event = (Event) Proxy.newProxyInstance(Event.class.getClassLoader(), new Class<?>[]{Event.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setEventDates")) {
                        held[0] = (List<EventDate>) args[0];
                    }
                    // Every call on the event returns the held list, so getEventDates always sees
                    // the dates last set.
                    return held[0];
                });
        // update runs before filter on every call, so each run starts from a freshly updated
        // filter.
        filter.update();
        return filter.filter(event) == null ? null : held[0];
    }

    @Test
    public void todayAndTomorrowKeepDatesOverlappingThatDay() {
        // lastNight runs from 22:00 yesterday to 2:00 today, so it overlaps today. yesterday runs
        // 10:00 to 12:00 and does not. dayAfter runs 0:00 to 2:00 two days ahead.
        EventDate lastNight = date(-1, 22, 4);
        EventDate yesterday = date(-1, 10, 2);
        EventDate tomorrow = date(1, 10, 2);
        EventDate dayAfter = date(2, 0, 2);

        TimeFilter today = new TimeFilter();
        today.setToday(true);
        assertEquals(Arrays.asList(lastNight), filter(today, yesterday, lastNight, tomorrow));

        TimeFilter tomorrowFilter = new TimeFilter();
        tomorrowFilter.setTomorrow(true);
        assertEquals(Arrays.asList(tomorrow), filter(tomorrowFilter, yesterday, lastNight, tomorrow, dayAfter));
        // Neither date touches tomorrow, so the event is dropped and the result is null.
        assertNull(filter(tomorrowFilter, yesterday, dayAfter));
    }

    @Test
    public void weekendKeepsDatesTouchingSaturdayOrSunday() {
        int friday = 0;
        // Finds the next Friday, counting today, so friday ranges from 0 to 6.
        while (day(friday).get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            friday++;
        }
        // fridayNoon ends at 14:00 Friday. intoSaturday runs from 22:00 Friday to 2:00 Saturday.
        // mondayToFriday lasts 119 hours and ends at 23:00 the following Friday.
        EventDate fridayNoon = date(friday, 12, 2);
        EventDate intoSaturday = date(friday, 22, 4);
        EventDate sunday = date(friday + 2, 20, 2);
        EventDate monday = date(friday + 3, 10, 2);
        EventDate mondayToFriday = date(friday + 3, 0, 5 * 24 - 1);

        TimeFilter weekend = new TimeFilter();
        weekend.setNextWeekend(true);
        assertEquals(Arrays.asList(intoSaturday, sunday), filter(weekend, fridayNoon, intoSaturday, sunday, monday));
        // None of these touch Saturday or Sunday, so the event is dropped.
        assertNull(filter(weekend, fridayNoon, monday, mondayToFriday));
    }

    @Test
    public void lastSevenDaysKeepsOnlyDatesOfThePastWeek() {
        EventDate threeDaysAgo = date(-3, 10, 2);
        EventDate eightDaysAgo = date(-8, 10, 2);
        EventDate inTwoDays = date(2, 10, 2);

        TimeFilter lastWeek = new TimeFilter();
        lastWeek.setLastWeek(true);
        // Three days ago is kept, while eight days ago and two days ahead are both outside the
        // window.
        assertEquals(Arrays.asList(threeDaysAgo), filter(lastWeek, eightDaysAgo, threeDaysAgo, inTwoDays));
    }

    @Test
    public void pickedDateKeepsDatesOverlappingThatDayOnlyOnceADateIsSet() {
        // overnightInto runs from 23:00 on day 9 to 1:00 on day 10. endingAtMidnight ends exactly
        // at 0:00 on day 10. nextDay starts exactly at 0:00 on day 11.
        EventDate overnightInto = date(9, 23, 2);
        EventDate evening = date(10, 20, 3);
        EventDate endingAtMidnight = date(9, 22, 2);
        EventDate nextDay = date(11, 0, 1);

        TimeFilter date = new TimeFilter();
        date.setDate(true);
        // Choosing the date option alone keeps the filter DISABLED until a date is picked.
        assertEquals(FilterState.DISABLED, date.getState());

        // The picked moment is 15:00 on day 10, yet the whole day counts: evening at 20:00 is
        // kept.
        date.setSelectedDate(new Date(day(10).getTimeInMillis() + 15 * 3600000L));
        // Dates that only touch the day's boundaries, ending at its start or starting at its end,
        // are not kept.
        assertEquals(Arrays.asList(overnightInto, evening),
                filter(date, endingAtMidnight, overnightInto, evening, nextDay));
    }
}
