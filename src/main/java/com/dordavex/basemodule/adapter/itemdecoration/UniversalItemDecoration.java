/*
 * Adds mSpace pixels above every RecyclerView item except the one at adapter position 0, so the
 * gap appears only between items.
 */
package com.dordavex.basemodule.adapter.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目之间的间距（像素），第一条上方不留
 */
public class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public UniversalItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, which also
        // fails this test and gets no top offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace;
        }
    }
}
