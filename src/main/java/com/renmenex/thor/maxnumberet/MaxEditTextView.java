/*
 * An edit text that cuts typed numbers to a set number of decimal places, caps them at a maximum,
 * and reports the resulting text to a callback. Every constructor ends in the three-argument one,
 * which installs a TextWatcher that runs limit after each change. setModule and changMaxNumber set
 * the rules and re-run limit on any text already present. limit rewrites the Editable only when
 * its result differs, and it raises mFormatting around the rewrite so the watcher does not
 * re-enter. The callback then receives the result whether or not a rewrite happened.
 */
package com.renmenex.thor.maxnumberet;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字输入框：限制小数位数和最大值，每次输入把当前内容回调出去
 */
public class MaxEditTextView extends AppCompatEditText {

    public interface ICall {
        void call(String value);
    }

    public interface FocusChangeListenerCallback {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * By default there are two decimal places and no practical upper limit, until setModule or
     * changMaxNumber changes them.
     */
    private int mDot = 2;
    private double mMax = Double.MAX_VALUE;
    private ICall mCall;
    private boolean mDebug;
    /**
     * True only while limit rewrites the text, so the watcher skips the change that the rewrite
     * itself causes.
     */
    private boolean mFormatting;

    public MaxEditTextView(Context context) {
        this(context, null);
    }

    public MaxEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaxEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                limit(s);
            }
        });
    }

    /**
     * @param dot  小数位数
     * @param max  最大值
     * @param call 内容变化回调
     */
    public void setModule(int dot, double max, ICall call) {
        mCall = call;
        changMaxNumber(dot, max);
    }

    public void changMaxNumber(int dot, double max) {
        mDot = dot;
        mMax = max;
        // Applies the new rules to existing text at once. Empty text is left alone, and the
        // callback is not called for it.
        if (getText() != null && getText().length() > 0) {
            limit(getText());
        }
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setOnFocusChangeListener(FocusChangeListenerCallback callback) {
        // Adapts this class's own callback to View.OnFocusChangeListener. Passing null clears the
        // listener.
        super.setOnFocusChangeListener(callback == null ? null : callback::onFocusChange);
    }

    private void limit(Editable s) {
        String input = s.toString();
        String value = input;
        int dotIndex = value.indexOf('.');
        // With mDot 2, "12.345" becomes "12.34". With mDot 0 or less, "12.3" becomes "12", and the
        // dot itself is dropped.
        if (dotIndex >= 0) {
            if (mDot <= 0) {
                value = value.substring(0, dotIndex);
            } else if (value.length() - dotIndex - 1 > mDot) {
                value = value.substring(0, dotIndex + mDot + 1);
            }
        }
        // number is used only for the comparison. A leading dot gets a zero and a trailing dot is
        // cut, so ".5" compares as 0.5 and "7." as 7, while value keeps the typed "7.".
        String number = value.startsWith(".") ? "0" + value : value;
        if (number.endsWith(".")) {
            number = number.substring(0, number.length() - 1);
        }
        if (!number.isEmpty()) {
            try {
                // Above the maximum, the text becomes the maximum, cut down (not rounded) to mDot
                // places with trailing zeros removed. For example, max 99.999 with dot 2 turns
                // "150" into "99.99", and max 100 with dot 2 gives "100".
                if (new BigDecimal(number).compareTo(BigDecimal.valueOf(mMax)) > 0) {
                    value = BigDecimal.valueOf(mMax).setScale(Math.max(mDot, 0), RoundingMode.DOWN)
                            .stripTrailingZeros().toPlainString();
                }
            } catch (NumberFormatException e) {
                // Text that BigDecimal cannot parse, such as a lone "-", is cleared.
                value = "";
            }
        }
        if (mDebug) {
            Log.d("MaxEditTextView", input + " -> " + value + " (max " + mMax + ", dot " + mDot + ")");
        }
        // Rewriting only on change keeps ordinary typing from looping through the watcher and
        // leaves the cursor where it is. After a rewrite, the cursor moves to the end.
        if (!value.equals(input)) {
            mFormatting = true;
            s.replace(0, s.length(), value);
            mFormatting = false;
            setSelection(value.length());
        }
        // Called after each pass with the possibly rewritten text, which includes an empty string
        // when input was cleared.
        if (mCall != null) {
            mCall.call(value);
        }
    }
}
