/*
 * Fits MultiItemTypeAdapter to a single row layout. The constructor registers one delegate that
 * accepts every item, so getItemViewType always returns 0 and every row inflates mLayoutId. Both
 * bind paths forward to this class's convert methods. Subclasses implement the three-argument
 * convert and may override the payload variant for partial refreshes.
 */
package com.dordavex.basemodule.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单一条目布局的适配器
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // Registered in the constructor before any binding, so getItemViewType finds it at index
        // 0.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because this delegate accepts every item, a delegate added later through
                // addItemViewDelegate is never chosen.
                return true;
            }

            @Override
            public void convert(CustomViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }

            @Override
            public void convert(CustomViewHolder holder, T t, int position, List<Object> payloads) {
                CommonAdapter.this.convert(holder, t, position, payloads);
            }
        });
    }

    public abstract void convert(CustomViewHolder holder, T t, int position);

    /**
     * 局部刷新；没有 payload 时与 convert(holder, t, position) 相同
     */
    public void convert(CustomViewHolder holder, T t, int position, List<Object> payloads) {
        convert(holder, t, position);
    }
}
