package org.apache.poi.hssf.usermodel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import unnamed.CellEvaluationContext;

/**
 * Conversion between spreadsheet date serial numbers (days since 1900-01-00, or since 1904-01-01
 * in the 1904 date system, with the time as the fraction) and Java dates in the default time
 * zone, and recognition of date number formats.
 */
public final class HSSFDateUtil {

	private static final int SECONDS_PER_MINUTE = 60;
	private static final int MINUTES_PER_HOUR = 60;
	private static final int HOURS_PER_DAY = 24;
	private static final int SECONDS_PER_DAY = HOURS_PER_DAY * MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
	private static final long DAY_MILLISECONDS = SECONDS_PER_DAY * 1000L;

	private static final Pattern DATE_PTRN1 = Pattern.compile("^\\[\\$\\-.*?\\]");
	private static final Pattern DATE_PTRN2 = Pattern.compile("^\\[[a-zA-Z]+\\]");
	private static final Pattern DATE_PTRN3 = Pattern.compile("^[\\[\\]yYmMdDhHsS\\-/,. :\"\\\\]+0*[ampAMP/]*$");
	private static final Pattern DATE_PTRN4 = Pattern.compile("^\\[([hH]+|[mM]+|[sS]+)\\]");

	private HSSFDateUtil() {
	}

	/**
	 * The serial number of the date in the 1900 date system, or -1 for a date before 1900.
	 */
	public static double getExcelDate(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return internalGetExcelDate(calendar, false);
	}

	/**
	 * The serial number of the calendar's date and time in the 1900 date system, or -1 for a date
	 * before 1900.
	 */
	public static double getExcelDate(Calendar date) {
		return internalGetExcelDate((Calendar) date.clone(), false);
	}

	private static double internalGetExcelDate(Calendar date, boolean use1904windowing) {
		if ((!use1904windowing && date.get(Calendar.YEAR) < 1900)
				|| (use1904windowing && date.get(Calendar.YEAR) < 1904)) {
			return -1;
		}
		double fraction = (((date.get(Calendar.HOUR_OF_DAY) * 60 + date.get(Calendar.MINUTE)) * 60
				+ date.get(Calendar.SECOND)) * 1000 + date.get(Calendar.MILLISECOND)) / (double) DAY_MILLISECONDS;
		Calendar dayStart = dayStart(date);
		double value = fraction + absoluteDay(dayStart, use1904windowing);
		if (!use1904windowing && value >= 60) {
			// the 1900 date system counts the non-existent 1900-02-29
			value++;
		} else if (use1904windowing) {
			value--;
		}
		return value;
	}

	/**
	 * The Java date of a serial number, or null when the number is not a valid date.
	 */
	public static Date getJavaDate(double date, boolean use1904windowing) {
		if (!isValidExcelDate(date)) {
			return null;
		}
		int wholeDays = (int) Math.floor(date);
		int millisecondsInDay = (int) ((date - wholeDays) * DAY_MILLISECONDS + 0.5);
		Calendar calendar = new GregorianCalendar();
		int startYear = 1900;
		int dayAdjust = -1; // Excel thinks 2/29/1900 is a valid date, which it isn't
		if (use1904windowing) {
			startYear = 1904;
			dayAdjust = 1; // 1904 date windowing uses 1/2/1904 as the first day
		} else if (wholeDays < 61) {
			// Date is prior to 3/1/1900, so adjust because Excel thinks 2/29/1900 exists
			dayAdjust = 0;
		}
		calendar.set(startYear, 0, wholeDays + dayAdjust, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, millisecondsInDay);
		return calendar.getTime();
	}

	/**
	 * Whether the number format (by its built-in index or its format string) shows a date or a
	 * time.
	 */
	public static boolean isADateFormat(int formatIndex, String formatString) {
		if (isInternalDateFormat(formatIndex)) {
			return true;
		}
		if (formatString == null || formatString.length() == 0) {
			return false;
		}
		String fs = formatString;
		// a date format with several sections uses only the first one
		int separatorIndex = fs.indexOf(';');
		if (separatorIndex > 0 && separatorIndex < fs.length() - 1) {
			fs = fs.substring(0, separatorIndex);
		}
		// strip escaped characters and quoted text
		StringBuilder sb = new StringBuilder(fs.length());
		boolean inQuote = false;
		for (int i = 0; i < fs.length(); i++) {
			char c = fs.charAt(i);
			if (c == '"') {
				inQuote = !inQuote;
				continue;
			}
			if (inQuote) {
				continue;
			}
			if (c == '\\' || c == '_' || c == '*') {
				i++;
				continue;
			}
			sb.append(c);
		}
		fs = sb.toString();
		if (DATE_PTRN4.matcher(fs).find()) {
			// elapsed time such as [h]:mm
			return true;
		}
		fs = DATE_PTRN1.matcher(fs).replaceAll("");
		fs = DATE_PTRN2.matcher(fs).replaceAll("");
		if (fs.indexOf(';') > 0 && fs.indexOf(';') < fs.length() - 1) {
			fs = fs.substring(0, fs.indexOf(';'));
		}
		return fs.length() > 0 && DATE_PTRN3.matcher(fs).matches();
	}

	/**
	 * Whether the built-in format index is one of the date and time formats.
	 */
	public static boolean isInternalDateFormat(int format) {
		switch (format) {
		case 0x0e: case 0x0f: case 0x10: case 0x11: case 0x12: case 0x13: case 0x14: case 0x15:
		case 0x16: case 0x2d: case 0x2e: case 0x2f:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Whether the cell holds a valid date number and is formatted as a date.
	 */
	public static boolean isCellDateFormatted(CellEvaluationContext cell) {
		if (cell == null) {
			return false;
		}
		return isValidExcelDate(cell.getNumericValue())
				&& isADateFormat(cell.getFormatIndex(), cell.getFormatString());
	}

	public static boolean isValidExcelDate(double value) {
		return value > -Double.MIN_VALUE;
	}

	private static Calendar dayStart(Calendar cal) {
		Calendar result = (Calendar) cal.clone();
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}

	private static int absoluteDay(Calendar cal, boolean use1904windowing) {
		return cal.get(Calendar.DAY_OF_YEAR) + daysInPriorYears(cal.get(Calendar.YEAR), use1904windowing);
	}

	private static int daysInPriorYears(int yr, boolean use1904windowing) {
		int firstYear = use1904windowing ? 1904 : 1900;
		int leapDays = yr - 1;
		leapDays = leapDays / 4 - leapDays / 100 + leapDays / 400
				- ((firstYear - 1) / 4 - (firstYear - 1) / 100 + (firstYear - 1) / 400);
		return 365 * (yr - firstYear) + leapDays;
	}
}
