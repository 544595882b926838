/*
 * Draws an orange ring arc that animates from empty up to a target percentage. setProgress
 * restarts the ValueAnimator from 0. Its updates store progress and redraw, and onDraw turns
 * progress into a sweep angle.
 */
package com.dordavex.basemodule.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时进度条：setProgress 在 duration 毫秒内把进度画到 progress
 */
public class CustomCircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    private final ValueAnimator animator = new ValueAnimator();

    private float progress;

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 4 dp, converted to pixels.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF7F00);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setProgress(int progress, long duration) {
        // Any running animation is cancelled, so each call starts again from 0, not from the value
        // currently shown.
        animator.cancel();
        animator.setFloatValues(0, progress);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Gives callers the same animator that drives the drawing, so they can add listeners to it or
     * control it.
     */
    public ValueAnimator getAnimator() {
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke width so the ring is not clipped at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at 12 o'clock and sweeps clockwise; progress is a percentage, so 25 gives 90
        // degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
