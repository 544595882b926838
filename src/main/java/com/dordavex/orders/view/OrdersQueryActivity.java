/*
 * The date range starts as today for both ends. Tapping the date opens CalendarActivity for a
 * result, and onActivityResult replaces the range. Tapping query either returns the range to the
 * caller or opens QueryResultActivity with it, and finishes in both cases. Both taps are throttled
 * to one per second.
 */
package com.dordavex.orders.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.orders.R;
import com.jakewharton.rxbinding3.view.RxView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 按时间段查询：在日历上选出起止日期；以 startActivityForResult 打开时把 startDate/endDate 交回上一页，
 * 否则按 from（1 调度，2 运单，3 外部运单）打开查询结果页
 */
public class OrdersQueryActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks to recognise the calendar's reply.
     */
    private static final int GOTO_CALENDAR_CODE = 0x2711;
    private TextView tvDate;
    private TextView tvQuery;
    private int from;
    private String startDate;
    private String endDate;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("按时间查询");
    }

    @Override
    public int getContentView() {
        return R.layout.ordersmodule_activity_orders_query;
    }

    @Override
    protected void initView() {
        // A missing "from" extra defaults to 2.
        from = getIntent().getIntExtra("from", 2);
        // Both ends start at today's date, so querying without opening the calendar covers a
        // single day shown as "d 至 d".
        startDate = endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        tvDate = findViewById(R.id.tv_date);
        tvQuery = findViewById(R.id.tv_query);
        showDate();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // throttleFirst drops repeat taps within one second, so a double tap opens only one
        // calendar.
        addDisposable(RxView.clicks(tvDate).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> startActivityForResult(new Intent(this, CalendarActivity.class), GOTO_CALENDAR_CODE)));
        addDisposable(RxView.clicks(tvQuery).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // getCallingActivity is non-null only when this screen was started for a result; that
            // caller receives the range instead of a new results page.
            if (getCallingActivity() != null) {
                setResult(RESULT_OK, new Intent().putExtra("startDate", startDate).putExtra("endDate", endDate));
            } else {
                Bundle data = new Bundle();
                data.putInt("from", from);
                data.putString("startDate", startDate);
                data.putString("endDate", endDate);
                // The range and from travel nested in a Bundle under the single extra "data", not
                // as top-level extras.
                startActivity(new Intent(this, QueryResultActivity.class).putExtra("data", data));
            }
            // Runs after either branch, so this screen never stays on the back stack after a
            // query.
            finish();
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar, another request code, or missing data keeps the current range.
        if (requestCode == GOTO_CALENDAR_CODE && resultCode == RESULT_OK && data != null) {
            startDate = data.getStringExtra("startDate");
            endDate = data.getStringExtra("endDate");
            showDate();
        }
    }

    private void showDate() {
        tvDate.setText(String.format("%s 至 %s", startDate, endDate));
    }
}
