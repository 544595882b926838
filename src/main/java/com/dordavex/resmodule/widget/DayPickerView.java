/*
 * Vertical calendar list of months. setController must be called to create the adapter, after
 * which the view opens on the last month, the one holding the max date.
 */
package com.dordavex.resmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.resmodule.adpter.SimpleMonthAdapter;

/**
 * 按月纵向排列的日历，点两次选出一个日期区间
 */
public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout manager is fixed here, so callers only need to supply a controller.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        SimpleMonthAdapter adapter = new SimpleMonthAdapter(getContext(), controller);
        setAdapter(adapter);
        // 默认停在最近的月份
        scrollToPosition(adapter.getItemCount() - 1);
    }
}
