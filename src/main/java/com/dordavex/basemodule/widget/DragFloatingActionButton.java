/*
 * An image button that can be dragged within its parent and still acts as a click when it is not
 * dragged. It also draws its content description as centred white text over the image. Touch
 * handling remembers the last raw pointer position and enters drag mode once the pointer has moved
 * further than the touch slop from that point. It then moves the view by each delta, clamped to
 * the parent bounds.
 */
package com.dordavex.basemodule.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 悬浮按钮：可在父布局内拖动，未拖动时按点击处理
 */
public class DragFloatingActionButton extends AppCompatImageView {

    /**
     * The system touch slop in pixels: how far a finger may move before the gesture counts as a
     * drag rather than a tap.
     */
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragging;
    private final Paint mWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DragFloatingActionButton(Context context) {
        this(context, null);
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWordPaint.setColor(Color.WHITE);
        mWordPaint.setTextAlign(Paint.Align.CENTER);
        // 14sp converted to pixels with scaledDensity, so the text follows the user's font size
        // setting.
        mWordPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 占位图只是一个色块，按钮上写出它的用途（contentDescription） */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // Places the baseline so the text is vertically centred. Ascent is negative, so
            // (height - ascent - descent) / 2 puts the middle of the glyphs at height / 2.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - mWordPaint.ascent() - mWordPaint.descent()) / 2f, mWordPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, which
                // would skew coordinates taken relative to the view.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Measures the straight-line distance from the reference point. For example, with
                // a slop of 24, a move of (15, 20) is 25 and starts the drag.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && getParent() instanceof View) {
                    View parent = (View) getParent();
                    // Clamped between 0 and the parent size minus the button size, so the button
                    // stays fully inside. With a 1080px-wide parent and a 150px-wide button, x
                    // stays at or below 930.
                    setX(Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight())));
                    // The reference point is reset after each move, so the next delta is measured
                    // from here rather than from the original down point.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a drag, the up event is consumed before super sees it, so no click fires.
                // setPressed(false) clears the pressed state left over from super's handling of
                // the down event.
                if (mDragging) {
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        // Down events, moves and up events without a drag all reach super, which supplies the
        // normal press and click behaviour.
        return super.onTouchEvent(event);
    }
}
