/*
 * Adds row and column gaps in px to a grid with mSpanCount columns. Horizontal insets are split so
 * every item gives up the same total width.
 */
package com.dordavex.resmodule.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的行、列间距（px），列间距在各列间平均分配
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mRowSpacing;
    private final int mColumnSpacing;
    private final int mSpanCount;

    public GridSpaceItemDecoration(int rowSpacing, int columnSpacing, int spanCount) {
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        // With 3 columns and a 30 px gap, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each item loses 20 px, and each gap sums to 30.
        outRect.left = column * mColumnSpacing / mSpanCount;
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        // Items in the first row get no top gap, so spacing appears only between rows.
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
