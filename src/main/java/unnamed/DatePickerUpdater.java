/*
 * Runnable that moves a DatePickerDialog to a stored year, month and day, where month is
 * zero-based as DatePicker expects. setDate calls onDateChanged both before and after updateDate.
 * run passes through 1 January 2000 and then 1 January 2001 before the target date, so the picker
 * always changes at least once first.
 */
package unnamed;

import android.app.DatePickerDialog;

public final class DatePickerUpdater implements Runnable {

    private int year;

    private int month;

    private int day;

    private DatePickerHolder holder;

    private DatePickerDialog dpd;

    public DatePickerUpdater(
            DatePickerHolder h, final DatePickerDialog menu, int year, int month, int day) {
        this.holder = h;
        this.dpd = menu;
        this.year = year;
        this.month = month;
        this.day = day;
    }
    private void setDate(int y, int m, int d) {
        dpd.onDateChanged(dpd.getDatePicker(), y, m, d);
        dpd.getDatePicker().updateDate(y, m, d);
        dpd.onDateChanged(dpd.getDatePicker(), y, m, d);
    }

   @Override
   public final void run() {
	   int y = year;
       int m = month;
       int d = day;

       setDate(2000, 0, 1);
       setDate(2001, 0, 1);
       setDate(y, m, d);
   } // end run method


}
