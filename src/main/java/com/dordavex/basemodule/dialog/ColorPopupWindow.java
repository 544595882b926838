/*
 * Shows a dimmed popup that lists dictionary items by name and reports the tapped item's code and
 * name to an OnSelectListener. The constructor stores the context, item list and listener, and
 * bindViews later reads those fields to build the list adapter. Tapping a row calls the listener
 * and then dismisses the popup. The close icon only dismisses it.
 */
package com.dordavex.basemodule.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.model.mine_model.DictionaryItemModel;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class ColorPopupWindow extends BasePopup<ColorPopupWindow> {

    /**
     * The empty list is replaced by whatever the constructor receives, so it only matters if that
     * assignment is removed.
     */
    private List<DictionaryItemModel> models = new ArrayList<>();
    private ImageView iv_close;
    private RecyclerView rv_list;
    private OnSelectListener listener;
    private Context mContext;
    private CommonAdapter<DictionaryItemModel> adapter;


    public ColorPopupWindow(Context context, List<DictionaryItemModel> models, OnSelectListener listener) {
        this.listener = listener;
        this.mContext = context;
        this.models = models;
        setContext(context);
    }

    public static ColorPopupWindow create(Context context, List<DictionaryItemModel> models, OnSelectListener listener) {

        return new ColorPopupWindow(context, models, listener);
    }

    @Override
    protected void configureLayout() {
        // Full screen width, but the height wraps the content, so the popup is only as tall as its
        // list and header need.
        setContentView(R.layout.color_popupwindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus are enabled, and the window behind is dimmed to half
        // brightness while the popup is showing.
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setNeedReMeasureWH(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void bindViews(View view, ColorPopupWindow popup) {
        rv_list = view.findViewById(R.id.rv_list);
        // Each row is bound from the models list passed to the constructor, so the popup shows
        // that list's order and length as given.
        adapter = new CommonAdapter<DictionaryItemModel>(mContext, R.layout.color_item_popuwindow, models) {
            @Override
            public void convert(CustomViewHolder holder, DictionaryItemModel item, int position) {
                View view = holder.itemView;
                ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called before dismiss, so it sees the popup still open.
                        // A non-null listener is required here, or the tap throws.
                        listener.onSelect(item.getCode(), item.getName());
                        dismiss();
                    }
                });
            }
        };
        rv_list.setAdapter(adapter);
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Receives the chosen item's code and name, in that order.
     */
    public interface OnSelectListener {
        void onSelect(String code, String name);
    }
}
