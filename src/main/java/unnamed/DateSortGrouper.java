package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.MxFile;

import java.util.Calendar;
import java.util.Date;

/**
 * Groups files sorted by a "by me" date under date headings: today, yesterday, then one group per
 * calendar month. The date is the one the sort order uses; recent documents use their last-opened
 * date, and outside Google Drive a missing "by me" date falls back to the modification date.
 * Files without any date form a group of their own.
 */
public final class DateSortGrouper implements GroupKeyExtractor {

    private static final Integer KEY_TODAY = Integer.valueOf(-1);
    private static final Integer KEY_YESTERDAY = Integer.valueOf(-2);
    private static final Integer KEY_NO_DATE = Integer.valueOf(-3);

    private final FileListModel.SortBy sortBy;
    private final boolean recentDocs;
    private final boolean gdrive;

    public DateSortGrouper(FileListModel.SortBy sortBy, boolean recentDocs, boolean gdrive) {
        this.sortBy = sortBy;
        this.recentDocs = recentDocs;
        this.gdrive = gdrive;
    }

    private Date dateOf(MxFile file) {
        Date date;
        if (this.sortBy == FileListModel.SortBy.MODIFIED_BY_ME_DATE) {
            date = file.getModifiedByMeDate();
        } else {
            date = this.recentDocs ? file.getLastOpened() : file.getLastViewedByMeDate();
        }
        if (date == null && !this.gdrive) {
            date = file.getModified();
        }
        return date;
    }

    /** Today, yesterday, or the month as year * 12 + month. */
    @Override
    public Object getGroupKey(MxFile file) {
        Date date = dateOf(file);
        if (date == null) {
            return KEY_NO_DATE;
        }
        if (DateUtils.isToday(date.getTime())) {
            return KEY_TODAY;
        }
        if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
            return KEY_YESTERDAY;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return Integer.valueOf(calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH));
    }

    @Override
    public String getGroupLabel(Object key, Context context) {
        long now = System.currentTimeMillis();
        if (KEY_TODAY.equals(key)) {
            return DateUtils.getRelativeTimeSpanString(now, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        if (KEY_YESTERDAY.equals(key)) {
            return DateUtils.getRelativeTimeSpanString(now - DateUtils.DAY_IN_MILLIS, now,
                    DateUtils.DAY_IN_MILLIS).toString();
        }
        if (KEY_NO_DATE.equals(key)) {
            return "";
        }
        int month = ((Integer) key).intValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(month / 12, month % 12, 1);
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }
}
