/*
 * Holder used by BaseRecyclerViewAdapter. It adds a chainable setText that finds the child through
 * CustomViewHolder.getView and sets its text, so several calls can be written in one expression.
 */
package com.dordavex.basemodule.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dordavex.basemodule.adapter.CustomViewHolder;

/**
 * BaseRecyclerViewAdapter 的 ViewHolder：按 id 缓存子控件（同 CustomViewHolder），另可直接设文字
 */
public class BaseViewHolder extends CustomViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }
}
