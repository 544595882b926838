/*
 * Drops an insertion unless it contains at least one Chinese character, digit, ASCII letter or one
 * of !@#$%^&*; returning null keeps the text as typed.
 */
package com.dordavex.loginmodule.inputFilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//允许汉字、数字、字母和特殊字符
public class UserNameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // find looks for a match anywhere, so "a?" passes whole, while "?" alone is dropped.
        Pattern p = Pattern.compile("(?:[\\u4e00-\\u9fa5]|\\d|[a-zA-Z]|[!@#$%^&*]){1,20}");
        Matcher m = p.matcher(source.toString());
        if(!m.find()){
            return "";
        }
        return  null;
    }

}
