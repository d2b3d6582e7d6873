// Stand-in for com.google.api.client.util.DateTime of the Google HTTP client library.
package com.google.api.client.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** A point in time in milliseconds with the time zone shift (in minutes) it was written with. */
public final class DateTime {

    private final long value;
    private final int tzShift;

    public DateTime(long value, int tzShift) {
        this.value = value;
        this.tzShift = tzShift;
    }

    /** Milliseconds since the epoch. */
    public long getValue() {
        return value;
    }

    /** RFC 3339, for example "2024-03-01T10:15:30.000Z". */
    @Override
    public String toString() {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(value + tzShift * 60000L);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%04d-%02d-%02dT%02d:%02d:%02d.%03d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND)));
        if (tzShift == 0) {
            sb.append('Z');
        } else {
            int shift = Math.abs(tzShift);
            sb.append(tzShift > 0 ? '+' : '-').append(String.format("%02d:%02d", shift / 60, shift % 60));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateTime && ((DateTime) o).value == value && ((DateTime) o).tzShift == tzShift;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32)) * 31 + tzShift;
    }
}
