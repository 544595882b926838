/*
 * Static helpers for Android views and text fields: restricting an EditText to ASCII letters and
 * digits, converting dp to pixels, moving the cursor to the end of the text, and changing a view's
 * visibility only when it differs. setVisibility relies on isEqualsVisibility for its comparison.
 */
package com.dordavex.basemodule.utils;

import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.dordavex.basemodule.common.QiyaApp;

public class ViewUtils {

    public static void acceptedChar(EditText editText) {
        // Typed characters not in the accepted list are filtered out, so only ASCII letters and
        // digits can be entered.
        editText.setKeyListener(new DigitsKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                return "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM1234567890".toCharArray();
            }

            @Override
            public int getInputType() {
                // Reports the password variation as the field's input type.
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
    }

    /**
     * dp转px
     */
    public static int dp2px(int dp) {
        // The result is truncated, not rounded; for example, 10 dp at density 2.75 gives 27.5,
        // which becomes 27. Display metrics come from the application context held by QiyaApp's
        // instance.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, QiyaApp
                .getInstance()
                .getApplicationContext()
                .getResources()
                .getDisplayMetrics());
    }

    public static boolean isEqualsVisibility(View view, int visibility) {
        // A null view never matches any visibility.
        if (view == null) {
            return false;
        }
        return view.getVisibility() == visibility;
    }

    /**
     * 移动到最后
     */
    public static void moveToEndSelection(EditText editText) {
        // A null text puts the cursor at 0; otherwise it goes after the last character.
        editText.setSelection(editText.getText() != null ? editText.getText().length() : 0);
    }

    /**
     * 设置view状态
     */
    public static void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        // Calls setVisibility only when the state actually changes, so repeated calls with the
        // same value do nothing.
        if (!isEqualsVisibility(view, visibility)) {
            view.setVisibility(visibility);
        }
    }
}
