/*
 * Rejects any inserted text that contains a character from the CJK unified ideographs range.
 * Returning an empty string drops the whole insertion, while null keeps it unchanged.
 */
package com.dordavex.loginmodule.inputFilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseInputFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		Pattern p = Pattern.compile("([\\u4e00-\\u9fa5]+)");
		Matcher m = p.matcher(source.toString());
		if(m.find()){
			return "";
		}
		return  null;
	}

}
