// Stand-in for devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener (not served for android.support): what the calendar reports.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public abstract class HorizontalCalendarListener {

    /** A day was tapped; position is its index in the range, counted from the start day. */
    public abstract void onDateSelected(Calendar date, int position);

    /** The row of days was scrolled by dx, dy pixels. */
    public abstract void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy);

    /** A day was long-pressed; true consumes the press. */
    public abstract boolean onDateLongClicked(Calendar date, int position);
}
