/*
 * A rating bar whose getNowSelectStar rounds the current, possibly fractional, rating to a whole
 * star count; for example, 3.5 gives 4.
 */
package com.renmenex.thor.dispatchmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * 评价星级：当前选中的星数
 */
public class StarBar extends AppCompatRatingBar {

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNowSelectStar() {
        return Math.round(getRating());
    }
}
