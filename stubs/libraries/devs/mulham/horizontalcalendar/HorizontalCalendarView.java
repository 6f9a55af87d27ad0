// Stand-in for devs.mulham.horizontalcalendar.HorizontalCalendarView (not served for android.support): the horizontal row of days that HorizontalCalendar fills.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HorizontalCalendarView extends RecyclerView {

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
