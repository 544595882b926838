package com.dordavex.basemodule.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.model.mine_model.DictionaryItemModel;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

import java.util.List;

/**
 * 字典项下拉选择（车辆类型等），选中回传编码与名称
 */
public class TypePopupWindow extends BasePopup<TypePopupWindow> {

    private final List<DictionaryItemModel> models;
    private final OnSelectListener listener;
    private final Context mContext;

    public TypePopupWindow(Context context, List<DictionaryItemModel> models, OnSelectListener listener) {
        this.listener = listener;
        this.mContext = context;
        this.models = models;
        setContext(context);
    }

    public static TypePopupWindow create(Context context, List<DictionaryItemModel> models, OnSelectListener listener) {
        return new TypePopupWindow(context, models, listener);
    }

    @Override
    protected void configureLayout() {
        setContentView(R.layout.type_popupwindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void bindViews(View view, TypePopupWindow popup) {
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setAdapter(new CommonAdapter<DictionaryItemModel>(mContext, R.layout.color_item_popuwindow, models) {
            @Override
            public void convert(CustomViewHolder holder, DictionaryItemModel item, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
                holder.itemView.setOnClickListener(v -> {
                    listener.onSelect(item.getCode(), item.getName());
                    dismiss();
                });
            }
        });
    }

    public interface OnSelectListener {
        void onSelect(String code, String name);
    }
}
