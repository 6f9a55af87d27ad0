// Stand-in for devs.mulham.horizontalcalendar.HorizontalCalendar (not served for android.support): shows each day of a range in a HorizontalCalendarView, highlights the selected one and reports taps to its listener.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public class HorizontalCalendar {

    final HorizontalCalendarView calendarView;
    final List<Calendar> days = new ArrayList<>();
    final int numberOnScreen;
    int selectedPosition;
    HorizontalCalendarListener calendarListener;

    HorizontalCalendar(Builder builder) {
        calendarView = (HorizontalCalendarView) builder.activity.findViewById(builder.viewId);
        numberOnScreen = builder.numberOnScreen;
        Calendar day = startOfDay(builder.startDate);
        Calendar end = startOfDay(builder.endDate);
        // Without a default date this stub selects the end day, while the library selects today.
        Calendar selected = builder.defaultSelectedDate == null ? end : startOfDay(builder.defaultSelectedDate);
        while (!day.after(end)) {
            if (day.equals(selected)) {
                selectedPosition = days.size();
            }
            days.add((Calendar) day.clone());
            day.add(Calendar.DATE, 1);
        }
        calendarView.setLayoutManager(new LinearLayoutManager(builder.activity, LinearLayoutManager.HORIZONTAL, false));
        calendarView.setAdapter(new DayAdapter());
        // This puts the selected day at the start of the row, while the library scrolls it to the
        // centre.
        calendarView.scrollToPosition(selectedPosition);
        calendarView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (calendarListener != null) {
                    calendarListener.onCalendarScroll(calendarView, dx, dy);
                }
            }
        });
    }

    static Calendar startOfDay(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayHolder> {
        final SimpleDateFormat format = new SimpleDateFormat("EEE\ndd\nMM");

        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            int width = parent.getWidth() > 0 ? parent.getWidth() / numberOnScreen : ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(16, 8, 16, 8);
            return new DayHolder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            holder.tv.setText(format.format(days.get(position).getTime()));
            boolean selected = position == selectedPosition;
            holder.tv.setBackgroundColor(selected ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
            holder.tv.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        class DayHolder extends RecyclerView.ViewHolder {
            TextView tv;

            DayHolder(TextView tv) {
                super(tv);
                this.tv = tv;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // In this stub only a tap selects a day and reports onDateSelected, with
                        // no scroll; in the library the day that settles in the centre after a
                        // scroll is selected and reported, and a tapped day is scrolled to the
                        // centre.
                        int previous = selectedPosition;
                        selectedPosition = position;
                        notifyItemChanged(previous);
                        notifyItemChanged(position);
                        if (calendarListener != null) {
                            calendarListener.onDateSelected((Calendar) days.get(position).clone(), position);
                        }
                    }
                });
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = getAdapterPosition();
                        return position != RecyclerView.NO_POSITION && calendarListener != null
                                && calendarListener.onDateLongClicked((Calendar) days.get(position).clone(), position);
                    }
                });
            }
        }
    }

    public static class Builder {
        final Activity activity;
        final int viewId;
        Calendar startDate;
        Calendar endDate;
        Calendar defaultSelectedDate;
        int numberOnScreen = 5;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder defaultSelectedDate(Calendar date) {
            this.defaultSelectedDate = date;
            return this;
        }

        public Builder datesNumberOnScreen(int numberOnScreen) {
            this.numberOnScreen = numberOnScreen;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
