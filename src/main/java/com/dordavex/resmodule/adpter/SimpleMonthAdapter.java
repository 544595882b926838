/*
 * Calendar list with one item per month, from mMin's month through mMax's, each built in code as a
 * title over a seven-column grid of day cells. Days outside the inclusive min to max range are
 * greyed and disabled. A tap goes through onDayClick, which reports to the controller, updates
 * mSelectedDays and redraws every month. Selection state lives only in this adapter.
 */
package com.dordavex.resmodule.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.resmodule.widget.DatePickerController;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历的月份列表：每项一个月，日期格子可点；第一次点选起点，第二次点选终点，再点重新开始
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    private final Context mContext;
    private final DatePickerController mController;
    /**
     * Copied from the controller once in the constructor, so later changes to the controller's
     * dates are not seen.
     */
    private final Calendar mMin = Calendar.getInstance();
    private final Calendar mMax = Calendar.getInstance();
    /**
     * Both ends start null, so nothing is highlighted until the first tap.
     */
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        mContext = context;
        mController = controller;
        mMin.setTime(controller.getMinDate());
        mMax.setTime(controller.getMaxDate());
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout month = new LinearLayout(mContext);
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(mContext);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        month.addView(title);
        GridLayout days = new GridLayout(mContext);
        days.setColumnCount(7);
        month.addView(days);
        return new MonthHolder(month, title, days);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        // clear() drops the current time fields. Day 1 of mMin's month is then moved by position:
        // with min in November, position 3 gives February of the next year, because add carries
        // the year.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mMin.get(Calendar.YEAR), mMin.get(Calendar.MONTH), 1);
        c.add(Calendar.MONTH, position);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        holder.title.setText(String.format(Locale.CHINA, "%d年%d月", year, month + 1));
        // Cells are rebuilt on every bind because a recycled holder still holds another month's
        // days.
        holder.days.removeAllViews();
        // Each cell is a seventh of the screen width, for example 1080 px gives 154 px.
        int cellWidth = mContext.getResources().getDisplayMetrics().widthPixels / 7;
        // The grid starts on Sunday. A month whose day 1 is Wednesday gets 3 blank cells (4 − 1).
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < offset; i++) {
            holder.days.addView(cell("", cellWidth));
        }
        for (int day = 1; day <= c.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            CalendarDay calendarDay = new CalendarDay(year, month, day);
            TextView tv = cell(String.valueOf(day), cellWidth);
            tv.setContentDescription(calendarDay.toString());
            // The bounds are inclusive and compared by year, month and day only, so the time of
            // day in mMin and mMax does not matter.
            boolean enabled = !calendarDay.before(mMin) && !calendarDay.after(mMax);
            tv.setEnabled(enabled);
            tv.setTextColor(enabled ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
            // The two chosen ends get a solid orange fill with white text; days strictly between
            // them get the lighter fill.
            if (calendarDay.equals(mSelectedDays.getFirst()) || calendarDay.equals(mSelectedDays.getLast())) {
                tv.setBackgroundColor(Color.parseColor("#FF7721"));
                tv.setTextColor(Color.WHITE);
            } else if (mSelectedDays.contains(calendarDay)) {
                tv.setBackgroundColor(Color.parseColor("#FFE4D3"));
            }
            // Each cell captures its own CalendarDay for the click.
            tv.setOnClickListener(v -> onDayClick(calendarDay));
            holder.days.addView(tv);
        }
    }

    private TextView cell(String text, int width) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = width;
        // The cell height is a fixed 120 px.
        lp.height = 120;
        tv.setLayoutParams(lp);
        return tv;
    }

    @Override
    public int getItemCount() {
        // Counts months inclusively. Min in November (MONTH 10) and max in February of the next
        // year (MONTH 1) give 1×12 + 1 − 10 + 1 = 4 items.
        return (mMax.get(Calendar.YEAR) - mMin.get(Calendar.YEAR)) * 12
                + mMax.get(Calendar.MONTH) - mMin.get(Calendar.MONTH) + 1;
    }

    /**
     * The controller hears every tap first. If only the start is set, the tap becomes the end and
     * the range is reported. Otherwise, whether nothing or a full range is chosen, the tap starts
     * a new range. Tapping the same day twice gives a range whose ends are equal, and an earlier
     * second tap gives an end before the start.
     */
    protected void onDayClick(CalendarDay day) {
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
        if (mSelectedDays.getFirst() != null && mSelectedDays.getLast() == null) {
            mSelectedDays.setLast(day);
            mController.onDateRangeSelected(mSelectedDays);
        } else {
            mSelectedDays.setFirst(day);
            mSelectedDays.setLast(null);
        }
        // Redraws every month because the highlighted range can span several items.
        notifyDataSetChanged();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final GridLayout days;

        MonthHolder(LinearLayout itemView, TextView title, GridLayout days) {
            super(itemView);
            this.title = title;
            this.days = days;
        }
    }

    /**
     * 选中的区间：first 为先点的一天，last 为后点的一天（不保证先后顺序）
     */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }

        /**
         * Strictly between the two ends, in either order. With ends on the 5th and 10th, the 7th
         * gives (−1)×(+1) < 0, which is true. An end day gives 0, which is false, and a null end
         * also gives false.
         */
        boolean contains(CalendarDay day) {
            if (!(first instanceof CalendarDay) || !(last instanceof CalendarDay)) {
                return false;
            }
            CalendarDay a = (CalendarDay) first;
            CalendarDay b = (CalendarDay) last;
            return a.compareTo(day) * b.compareTo(day) < 0;
        }
    }

    /**
     * 一天；month 从 0 起，toString 为 yyyy-MM-dd
     */
    public static class CalendarDay implements Comparable<CalendarDay> {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * clear() leaves the time at midnight, with no leftover fields from the current moment.
         */
        public Date getDate() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, day);
            return c.getTime();
        }

        /**
         * Only the year, month and day of the bound are used.
         */
        boolean before(Calendar min) {
            return compareTo(new CalendarDay(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH))) < 0;
        }

        boolean after(Calendar max) {
            return compareTo(new CalendarDay(max.get(Calendar.YEAR), max.get(Calendar.MONTH), max.get(Calendar.DAY_OF_MONTH))) > 0;
        }

        @Override
        public int compareTo(CalendarDay o) {
            // Orders days by the key year×10000 + month×100 + day. Month is at most 11 and day at
            // most 31, so the key order matches the calendar order.
            return Integer.compare(year * 10000 + month * 100 + day, o.year * 10000 + o.month * 100 + o.day);
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses the same key as compareTo and hashCode, so the three agree.
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            return year * 10000 + month * 100 + day;
        }

        @Override
        public String toString() {
            // Adds 1 for display, so month 0 and day 5 end in "-01-05".
            return String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
        }
    }
}
