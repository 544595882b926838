/*
 * A plain AppCompatEditText subclass that adds only the XML inflation constructor and no behaviour
 * of its own.
 */
package com.dordavex.basemodule.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 车牌号输入框（由 CustomKeyboardHelp 绑定车牌键盘）
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
