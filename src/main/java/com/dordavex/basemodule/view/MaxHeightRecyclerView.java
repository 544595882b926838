/*
 * A RecyclerView whose height is capped at two fifths of the screen height; shorter content still
 * takes only the height it needs.
 */
package com.dordavex.basemodule.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 限制最大高度的 RecyclerView（屏幕高度的 2/5），内容多时在其中滚动
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels * 2 / 5;
        // The parent's height spec is replaced with AT_MOST the cap, e.g. a 2000 px screen gives
        // 800 px. Any exact height set by the parent or the layout is therefore ignored.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
