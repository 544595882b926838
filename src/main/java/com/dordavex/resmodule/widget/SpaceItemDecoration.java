/*
 * Adds equal left and right insets to every item, and a top gap to every item after the first.
 */
package com.dordavex.resmodule.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表的间距（px）：每项左右留 leftRight，上下两项之间留 topBottom
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLeftRight;
    private final int mTopBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        mLeftRight = leftRight;
        mTopBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mLeftRight;
        outRect.right = mLeftRight;
        // Position 0 gets no top gap, and neither does NO_POSITION (−1), so gaps appear only
        // between items.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mTopBottom;
        }
    }
}
