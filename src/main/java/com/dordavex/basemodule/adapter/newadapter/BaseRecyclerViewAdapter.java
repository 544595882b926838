/*
 * Binds a list to one row layout and can show a single placeholder row when the list is empty.
 * When the data is null or empty and mEmptyType is not NoDataTypeEnum.NULL, getItemCount reports
 * one row and getItemViewType reports TYPE_EMPTY. onCreateViewHolder then builds a full-size
 * ImageView from the enum's image resource. Otherwise rows inflate mLayoutRes and go to the
 * subclass's convert. Clicks on both kinds of row reach the same OnItemClickListener, told apart
 * by its viewType argument.
 */
package com.dordavex.basemodule.adapter.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder;
import com.dordavex.basemodule.constants.NoDataTypeEnum;

import java.util.List;

/**
 * 单一条目布局的适配器；数据为空且 emptyType 不是 NULL 时显示一张空数据图
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_ITEM = 0;
    /**
     * Both constants are returned by getItemViewType and also passed to OnItemClickListener as the
     * viewType.
     */
    public static final int TYPE_EMPTY = -1;

    private final int mLayoutRes;
    /**
     * The caller's list is held by reference, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    private final List<T> mData;
    private final NoDataTypeEnum mEmptyType;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerViewAdapter(int layoutRes, @Nullable List<T> data, NoDataTypeEnum emptyType) {
        mLayoutRes = layoutRes;
        mData = data;
        mEmptyType = emptyType;
    }

    public abstract void convert(@NonNull BaseViewHolder holder, T t, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    private boolean isEmpty() {
        return mData == null || mData.isEmpty();
    }

    private boolean showEmpty() {
        return isEmpty() && mEmptyType != NoDataTypeEnum.NULL;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: in the empty state the only row is the placeholder, and
        // otherwise every row is TYPE_ITEM.
        return showEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            ImageView iv = new ImageView(parent.getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setImageResource(mEmptyType.getImageResourceId());
            return new BaseViewHolder(iv);
        }
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            // The listener field is read at click time, so a listener set after binding still
            // fires for the placeholder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, TYPE_EMPTY);
                    }
                }
            });
            return;
        }
        final T t = mData.get(position);
        // Item rows get a click handler only if a listener is already set when they bind; a
        // listener set later applies only to rows bound afterwards.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(t, TYPE_ITEM);
                }
            });
        }
        convert(holder, t, position);
    }

    @Override
    public int getItemCount() {
        // Example counts: empty data with a non-NULL empty type gives 1, empty data with NULL
        // gives 0, and three items give 3.
        if (showEmpty()) {
            return 1;
        }
        return isEmpty() ? 0 : mData.size();
    }

    public interface OnItemClickListener<T> {
        /**
         * t is null only for the placeholder row, when viewType is TYPE_EMPTY.
         */
        void onItemClick(@Nullable T t, int viewType);
    }
}
