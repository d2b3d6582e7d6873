package org.apache.poi.hwpf.usermodel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date and time of the binary Word format (DTTM, 4 bytes): minutes (6 bits), hours (5), day of
 * month (5), month (4), years since 1900 (9) and day of the week (3).
 */
public final class DateAndTime implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int info;

	/** Reads the 4 bytes at the offset. */
	public DateAndTime(byte[] data, int offset) {
		info = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
				| ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
	}

	/** The date in the default time zone, to the minute. */
	public DateAndTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		info = (calendar.get(Calendar.MINUTE) & 0x3F)
				| ((calendar.get(Calendar.HOUR_OF_DAY) & 0x1F) << 6)
				| ((calendar.get(Calendar.DAY_OF_MONTH) & 0x1F) << 11)
				| (((calendar.get(Calendar.MONTH) + 1) & 0x0F) << 16)
				| (((calendar.get(Calendar.YEAR) - 1900) & 0x1FF) << 20)
				| (((calendar.get(Calendar.DAY_OF_WEEK) - 1) & 0x07) << 29);
	}

	/**
	 * The date of an XML date attribute such as "2011-05-03T10:20:00Z", or null when the text is
	 * null or not such a date.
	 */
	public static DateAndTime fromIsoString(String isoDate) {
		if (isoDate == null || isoDate.length() < 19) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			return new DateAndTime(format.parse(isoDate.substring(0, 19)));
		} catch (ParseException e) {
			return null;
		}
	}

	/** The date, or null for an empty value. */
	public Date getDate() {
		if (info == 0) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(((info >>> 20) & 0x1FF) + 1900, ((info >>> 16) & 0x0F) - 1, (info >>> 11) & 0x1F,
				(info >>> 6) & 0x1F, info & 0x3F, 0);
		return calendar.getTime();
	}

	/**
	 * The date as an XML date attribute such as "2011-05-03T10:20:00Z" (the form fromIsoString
	 * reads), or null for an empty value.
	 */
	public String toIsoString() {
		Date date = getDate();
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(date);
	}

	/** Writes the 4 bytes of the value at the offset. */
	public void serialize(byte[] data, int offset) {
		System.arraycopy(toByteArray(), 0, data, offset, 4);
	}

	/** The 4 bytes of the value. */
	public byte[] toByteArray() {
		return new byte[] { (byte) info, (byte) (info >>> 8), (byte) (info >>> 16), (byte) (info >>> 24) };
	}

	@Override
	public DateAndTime clone() {
		try {
			return (DateAndTime) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
