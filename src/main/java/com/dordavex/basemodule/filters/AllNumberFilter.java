/*
 * Input filter that keeps only all-digit insertions: pasting "12a" inserts nothing, since null
 * keeps the chunk and "" drops it.
 */
package com.dordavex.basemodule.filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入数字
 */
public class AllNumberFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.subSequence(start, end).toString().matches("\\d*") ? null : "";
    }
}
