/*
 * An EditText that reports taps on its end compound drawable, such as a password eye icon, through
 * its own OnClickListener rather than the normal View click. setMShowDrawable places the icon at
 * the end, and onTouchEvent handles the hit test.
 */
package com.dordavex.basemodule.widget.myedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 右侧带图标的输入框（如密码眼睛），点击图标回调 OnClickListener
 */
public class ShowEndIconEditText extends AppCompatEditText {

    private OnClickListener mClick;

    public ShowEndIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMClick(OnClickListener click) {
        mClick = click;
    }

    public void setMShowDrawable(Drawable drawable) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // An ACTION_UP counts as an icon tap when x lies in the strip at the right edge. With
        // width 300, end padding 20 and a 40 px icon, any x of 240 or more counts, and the event
        // is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && mClick != null && end != null
                && event.getX() >= getWidth() - getPaddingEnd() - end.getIntrinsicWidth()) {
            mClick.click();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnClickListener {
        void click();
    }
}
