package com.dordavex.basemodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 票据上的分隔线：两端各一个半圆缺口，中间虚线
 */
public class NotchLineView extends View {

    private final Paint mNotchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NotchLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mNotchPaint.setColor(Color.parseColor("#FFF5F5F5"));
        mLinePaint.setColor(Color.parseColor("#FFDDDDDD"));
        mLinePaint.setStrokeWidth(density);
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        canvas.drawCircle(0, r, r, mNotchPaint);
        canvas.drawCircle(getWidth(), r, r, mNotchPaint);
        canvas.drawLine(r * 1.5f, r, getWidth() - r * 1.5f, r, mLinePaint);
    }
}
