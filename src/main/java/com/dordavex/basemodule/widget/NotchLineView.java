/*
 * Draws one grey dashed horizontal line across the middle of the view.
 */
package com.dordavex.basemodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 票据样式的虚线分隔线（二维码与手动卸货之间）
 */
public class NotchLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NotchLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFDDDDDD);
        mPaint.setStrokeWidth(2);
        // Dashes are 12 px long with 8 px gaps in raw pixels, so their size changes with screen
        // density.
        mPaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertically centred and running the full width.
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, mPaint);
    }
}
