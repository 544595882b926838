/*
 * Helpers for a RecyclerView adapter that wraps another adapter. One forwards the attach call to
 * the wrapped adapter, then installs a grid span lookup that asks a callback for each position's
 * span. The callback also receives the previous lookup, so it can override only some positions.
 * The other helper makes an item fill the whole row when the layout is a staggered grid.
 */
package com.dordavex.basemodule.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 嵌套adapter RecyclerView Utils
 */
public class WrapperUtils {

    /**
     * GridLayoutManager 通过回调设置跨度
     */
   public static void onAttachedToRecyclerView(final RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeCallback callback) {
       // Forwards the attach first, so the wrapped adapter still runs its own attach setup.
       adapter.onAttachedToRecyclerView(recyclerView);
       RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
       if(layoutManager instanceof GridLayoutManager){
           final GridLayoutManager gridLayoutManager =(GridLayoutManager)layoutManager;
           // The old lookup is captured before it is replaced, so the callback can delegate to it.
           // Reading it inside getSpanSize would return the new lookup and recurse.
           final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
           gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
               @Override
               public int getSpanSize(int position) {
                   // For example, a callback can return layoutManager.getSpanCount() for a header
                   // position to fill the row, and oldLookup.getSpanSize(position) for everything
                   // else.
                   return callback.getSpanSize(gridLayoutManager,spanSizeLookup,position);
               }
           });
           gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
       }

   }

    /**
     * StaggeredGridLayoutManager 设置占满整行
     */
    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Items in other layout managers are left unchanged.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * The returned value is the number of grid spans the item at the given position occupies.
     */
    public interface SpanSizeCallback{
        /**
         * 重写跨度
         */
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

}
