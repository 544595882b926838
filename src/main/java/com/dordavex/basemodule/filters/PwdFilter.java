/*
 * Input filter that keeps only insertions made of ASCII letters and digits: "ab1" passes, while
 * "ab_1" is dropped whole.
 */
package com.dordavex.basemodule.filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 密码只允许输入字母和数字
 */
public class PwdFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.subSequence(start, end).toString().matches("[a-zA-Z\\d]*") ? null : "";
    }
}
