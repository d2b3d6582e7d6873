package com.qo.android.quicksheet.autofill.instrumentation;

/**
 * What an autofill source cell holds, which decides how a series continues from it.
 */
public enum CellType {
    DATE, DAY_NAME, EMPTY, FORMULA, MONTH_NAME, NULL, NUMERIC, PROCESS_AS_CONST, SHORT_DAY_NAME, SHORT_MONTH_NAME, TIME;

    /** The series kinds in their grouping order: the day and month names, then date and time. */
    private static final CellType[] SERIES_ORDER = {DAY_NAME, SHORT_DAY_NAME, MONTH_NAME, SHORT_MONTH_NAME, DATE, TIME};

    /** True for a day or month name, long or short. */
    public final boolean isNameType() {
        return this == DAY_NAME || this == SHORT_DAY_NAME || this == MONTH_NAME || this == SHORT_MONTH_NAME;
    }

    /** True for the kinds a fill continues as a series: numbers, dates, times and names. */
    public final boolean isSequenceable() {
        return this == NUMERIC || this == DATE || this == TIME || isNameType();
    }

    /**
     * True when type lies from first to last, both included, in the series order (day names,
     * short day names, month names, short month names, dates, times).
     */
    public static boolean isOneOf(CellType type, CellType first, CellType last) {
        int index = seriesIndex(type);
        return index >= 0 && index >= seriesIndex(first) && index <= seriesIndex(last);
    }

    private static int seriesIndex(CellType type) {
        for (int i = 0; i < SERIES_ORDER.length; i++) {
            if (SERIES_ORDER[i] == type) {
                return i;
            }
        }
        return -1;
    }
}
