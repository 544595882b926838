/*
 * Caches child views by id so each lookup searches the view tree once. Also keeps one Rx
 * subscription container per row: it is emptied on every bind, and the screen that owns the row
 * disposes of it when the screen is torn down.
 */
package com.dordavex.basemodule.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Consumer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 通用 ViewHolder：按 id 缓存子控件
 */
public class CustomViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the view found for it. A failed lookup stores null, and get then returns
     * null again, so a missing id is searched again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    private CompositeDisposable mRowDisposable;

    public CustomViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked cast to whatever type the caller expects. A wrong type surfaces as a
        // ClassCastException where the result is used.
        return (V) view;
    }

    /**
     * 本行的点击订阅：每次绑定先清掉上一次的；第一次时交给页面的容器，随页面一起释放
     */
    public CompositeDisposable rowDisposable(Consumer<Disposable> screen) {
        // Created lazily on the first bind and passed to screen exactly once, so the screen's own
        // container releases it. Later binds reuse the same instance and never call screen again.
        if (mRowDisposable == null) {
            mRowDisposable = new CompositeDisposable();
            screen.accept(mRowDisposable);
        }
        // clear disposes the previous bind's subscriptions but keeps the container usable for new
        // ones, which dispose would not.
        mRowDisposable.clear();
        return mRowDisposable;
    }
}
