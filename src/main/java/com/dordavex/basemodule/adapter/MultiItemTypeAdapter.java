/*
 * Picks a row layout and binder for each item from a list of ItemViewDelegate objects.
 * getItemViewType returns the index of the first delegate whose isForViewType accepts the item,
 * and onCreateViewHolder uses that index to choose the layout. Both onBindViewHolder variants use
 * the holder's view type to reach the same delegate's convert. Delegates must be added before rows
 * are created, and their order decides which one wins when several match.
 */
package com.dordavex.basemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目类型的适配器：每种类型一个 ItemViewDelegate，按 isForViewType 选择
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CustomViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Positions in this list serve as view type ids, so removing or reordering delegates after
     * rows exist would send holders to the wrong delegate.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                // The first match wins: if delegates [A, B] both accept an item, the view type is
                // 0 and B is never used for it.
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mDelegates.get(viewType).getItemViewLayoutId(), parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, so the plain convert runs; otherwise the
        // delegate receives the payloads for a partial update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position, payloads);
    }

    @Override
    public int getItemCount() {
        // A null data list shows as zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }
}
