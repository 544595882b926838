/*
 * Lets the user pick one day or a date range on a DayPickerView, then returns the choice as
 * startDate and endDate extras with RESULT_OK. The activity registers itself as the picker's
 * controller. The picker asks it for the selectable bounds and reports each selection through the
 * two callbacks, which overwrite the shared startDate and endDate fields. Both fields start as
 * today, so confirming without touching the picker returns today for both. Cancel finishes without
 * setting a result.
 */
package com.dordavex.orders.view;

import android.content.Intent;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.utils.DateUtils;
import com.dordavex.orders.R;
import com.dordavex.resmodule.adpter.SimpleMonthAdapter;
import com.dordavex.resmodule.widget.DatePickerController;
import com.dordavex.resmodule.widget.DayPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarActivity extends BaseActivity implements DatePickerController {

    private TextView tvCancel;
    private TextView tvConfirm;
    /**
     * Overwritten by whichever selection callback ran last; read only when Confirm is tapped.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void initView() {
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        DayPickerView pickerView = (DayPickerView) findViewById(R.id.pickerView);
        pickerView.setController(this);
        initDate();
    }

    private void initDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        startDate = sdf.format(date);
        endDate = sdf.format(date);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Relies on initView having already assigned tvCancel and tvConfirm; each subscription is
        // handed to addDisposable.
        addDisposable(RxView.clicks(tvCancel).subscribe(o -> finish()));
        addDisposable(RxView.clicks(tvConfirm).subscribe(o -> {
            setResult(RESULT_OK, new Intent().putExtra("startDate", startDate).putExtra("endDate", endDate));
            finish();
        }));
    }

    @Override
    public Date getMinDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        // On a parse failure the stack trace is printed and null is returned as the minimum.
        try {
            date = sdf.parse("2017-01-01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public Date getMaxDate() {
        return new Date();
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // The month arrives zero-based, so index 0 is written as 1. %d adds no padding, so day 9
        // of month index 2 ends in -3-9, not -03-09 as the yyyy-MM-dd format in initDate would
        // give.
        startDate = String.format(Locale.CHINA, "%d-%d-%d", year, (month + 1), day);
        endDate = String.format(Locale.CHINA, "%d-%d-%d", year, (month + 1), day);
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        // When DateUtils.compareDate reports a positive value for first versus last, the two ends
        // are swapped before storing; otherwise they are kept in selection order.
        if (DateUtils.compareDate(selectedDays.getFirst().toString(), selectedDays.getLast().toString()) > 0) {
            startDate = selectedDays.getLast().toString();
            endDate = selectedDays.getFirst().toString();
        } else {
            startDate = selectedDays.getFirst().toString();
            endDate = selectedDays.getLast().toString();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.ordersmodule_activity_map_calendar;
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }
}
