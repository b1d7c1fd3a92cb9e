/*
 * Decides which day-based filters a date range matches, and turns dates into text for the device's
 * locale. An instance fixes the reference time now when it is built, and isToday, isTomorrow and
 * isInLastSevenDays all measure against it, while the static helpers use the default calendar and
 * time zone. Day bounds come from getStart and getEnd, which isAtDate passes to overlaps. The
 * format helpers turn a skeleton into the locale's best pattern before formatting.
 */
package de.fenvovex.spectre.android.util;

import android.content.Context;
import android.text.format.DateFormat;

import de.fenvovex.thankslocals.util.DateFormatter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date texts in the device's locale, day arithmetic, and the day rules of the time filter: a date
 * from start to end matches a day when it overlaps that day.
 */
public class TimeUtil {
	private static final long HOUR = 60 * 60 * 1000L;
	/**
	 * A fixed span of 168 hours, not seven calendar days, so a daylight saving change inside it is
	 * not adjusted for.
	 */
	private static final long SEVEN_DAYS = 7 * 24 * HOUR;

	/**
	 * Reference time in epoch milliseconds, fixed so that every check on one instance uses the
	 * same moment.
	 */
	private final long now;

	public TimeUtil(long now) {
		this.now = now;
	}

	public boolean isToday(Date start, Date end) {
		return isAtDate(new Date(now), start, end);
	}

	public boolean isTomorrow(Date start, Date end) {
		Calendar tomorrow = calendar(new Date(now));
		// Adding a calendar day rather than 24 hours keeps tomorrow correct across a daylight
		// saving change.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		return isAtDate(tomorrow.getTime(), start, end);
	}

	public boolean isInLastSevenDays(Date start, Date end) {
		return overlaps(start, end, now - SEVEN_DAYS, now);
	}

	public boolean isAtDate(Date date, Date start, Date end) {
		return overlaps(start, end, getStart(date).getTime(), getEnd(date).getTime());
	}

	private static boolean overlaps(Date start, Date end, long from, long to) {
		// A range matches when it starts no later than to and ends strictly after from; e.g. an
		// event ending exactly at 00:00 does not match the day that begins then.
		return start.getTime() <= to && end.getTime() > from;
	}

	private static Calendar calendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static boolean isAtAnyWeekend(Date start, Date end) {
		// A span of a week or more always meets a weekend, so the loop runs at most seven times.
		for (Calendar day = calendar(getStart(start)); day.getTime().before(end); day.add(Calendar.DAY_OF_MONTH, 1)) {
			int weekDay = day.get(Calendar.DAY_OF_WEEK);
			if (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
				return true;
			}
		}
		return false;
	}

	public static Date getSevenDaysAgo() {
		// Uses the system clock, not an instance's now.
		return new Date(System.currentTimeMillis() - SEVEN_DAYS);
	}

	public static Date getStart(Date date) {
		// Truncating to the hour first and then setting HOUR_OF_DAY to 0 clears every field below
		// the day, e.g. 14:37:12.500 becomes 00:00:00.000 on the same day.
		Calendar day = calendar(truncateToHour(date));
		day.set(Calendar.HOUR_OF_DAY, 0);
		return day.getTime();
	}

	/**
	 * The last millisecond of the day.
	 */
	public static Date getEnd(Date date) {
		Calendar day = calendar(getStart(date));
		day.add(Calendar.DAY_OF_MONTH, 1);
		// One millisecond before the next day's start, because overlaps compares inclusively
		// against to, so 00:00 of the next day stays outside this day.
		return new Date(day.getTimeInMillis() - 1);
	}

	public static Date truncateToHour(Date date) {
		Calendar hour = calendar(date);
		hour.set(Calendar.MINUTE, 0);
		hour.set(Calendar.SECOND, 0);
		hour.set(Calendar.MILLISECOND, 0);
		return hour.getTime();
	}

	/**
	 * A full hour stays as it is.
	 */
	public static Date rountToNextHour(Date date) {
		Date hour = truncateToHour(date);
		// E.g. 10:15 truncates to 10:00, which differs from the input, so 11:00 is returned;
		// 10:00:00.000 is returned unchanged.
		return hour.equals(date) ? hour : new Date(hour.getTime() + HOUR);
	}

	public static void sort(List<Date> dates) {
		Collections.sort(dates);
	}

	private static String format(String skeleton, Date date) {
		// The skeleton names only the fields; getBestDateTimePattern orders them and adds
		// separators as the default locale expects.
		return DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton), date).toString();
	}

	public static String getMonth(Context context, Date date) {
		return format("MMM", date);
	}

	public static String getDay(Context context, Date date) {
		return format("d", date);
	}

	public static String getWeekDay(Context context, Date date) {
		return format("EEE", date);
	}

	public static String toDateAndMonth(Date date) {
		return format("dMMMM", date);
	}

	public static String getTime(Context context, Date date) {
		return DateFormat.getTimeFormat(context).format(date);
	}

	public static String getDate(Context context, Date date) {
		return DateFormat.getDateFormat(context).format(date);
	}

	public static String getDateTime(Context context, Date date) {
		return getDate(context, date) + " " + getTime(context, date);
	}

	/**
	 * Times only when both lie on the same day, otherwise dates and times.
	 */
	public static String getRange(Context context, Date start, Date end) {
		// Both dates are reduced to the start of their day, so only the calendar day decides, not
		// the time.
		if (getStart(start).equals(getStart(end))) {
			return getTime(context, start) + " - " + getTime(context, end);
		}
		return getDateTime(context, start) + " - " + getDateTime(context, end);
	}

	public static String makeDateList(List<Date> dates) {
		StringBuilder list = new StringBuilder();
		for (Date date : dates) {
			// The separator is added only once something has been written, so there is no leading
			// comma, and an empty list gives an empty string.
			list.append(list.length() > 0 ? ", " : "").append(format("EEEdMMMjmm", date));
		}
		return list.toString();
	}

	public static String formatRemainingTime(Date now, Date target, Context context) {
		return DateFormatter.formatRemainingTime(now, target, context);
	}
}
