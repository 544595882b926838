/*
 * A drawn on/off switch: a rounded track with a white knob on the left when off and on the right
 * when on. Without a listener a click flips the state directly. With a listener set, a click only
 * asks the listener, which must call toggleSwitch or setState itself for the view to change. The
 * default size is 48×28 dp unless the parent limits it.
 */
package com.dordavex.basemodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下只通知 OnStateChangedListener（toggleToOn / toggleToOff），由它决定是否 toggleSwitch；
 * 没有监听时自己切换
 */
public class SwitchView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;
    private int mBtnColor = Color.parseColor("#FF7721");
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // With a listener the click never changes mOpened itself; the callback names the
            // requested state, e.g. toggleToOn when the switch is currently off.
            if (mListener == null) {
                toggleSwitch(!mOpened);
            } else if (mOpened) {
                mListener.toggleToOff();
            } else {
                mListener.toggleToOn();
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * 切换到 opened 状态
     */
    public void toggleSwitch(boolean opened) {
        // Same as setState. Neither calls the listener, so both can be called from inside it
        // without looping.
        setState(opened);
    }

    public void setState(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * 打开时的颜色
     */
    public void setBtnColor(int color) {
        mBtnColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 48×28 dp default within what the parent allows. At density 2 that
        // is 96×56 px, unless the spec is EXACTLY or smaller.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOpened ? mBtnColor : Color.parseColor("#FFE5E5E5"));
        // A corner radius of half the height gives the pill shape.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob leaves a gap of h/14 to the track's edge, so h = 56 gives a radius of 24. Its
        // centre sits half a height in from the end that matches the current state.
        float r = h / 2 - h / 14;
        canvas.drawCircle(mOpened ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }
}
