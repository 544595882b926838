/*
 * Callbacks for the calendar adapter. It reads the min and max dates once, reports every day tap,
 * and reports a range when the second tap completes it.
 */
package com.dordavex.resmodule.widget;

import com.dordavex.resmodule.adpter.SimpleMonthAdapter;

import java.util.Date;

/**
 * 日历选择回调：可选日期范围、单日点击、区间选定
 */
public interface DatePickerController {

    Date getMinDate();

    Date getMaxDate();

    /**
     * @param month 0 起
     */
    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
