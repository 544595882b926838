/*
 * One row type: isForViewType selects its items, getItemViewLayoutId gives its layout, and convert
 * binds an item, optionally with payloads.
 */
package com.dordavex.basemodule.adapter;

import java.util.List;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CustomViewHolder holder, T bean, int position);

    void convert(CustomViewHolder holder, T bean, int position, List<Object> payloads);

}
