/*
 * Holds the view a date or time picker belongs to, plus its listeners. createCalendar returns a
 * Calendar set to the given date, or to now when the date is null. That Calendar comes from a new
 * SimpleDateFormat, so it uses the default time zone and locale.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DatePickerHolder {

  public final View anchorView;
  public DatePickerDialog.OnDateSetListener dateListener = null;
  public TimePickerDialog.OnTimeSetListener timeListener = null;;

  public DatePickerHolder(View v) {

    this.anchorView = v;
  }

  public static Calendar createCalendar(Date date)
  {
    if (date == null) {
      date = new Date();
    }

		SimpleDateFormat format = new SimpleDateFormat("yyyy");//fake
                format.format(date);

                Calendar calendar = format.getCalendar();
                calendar.setTime(date);
                return calendar;
  }
	
}
