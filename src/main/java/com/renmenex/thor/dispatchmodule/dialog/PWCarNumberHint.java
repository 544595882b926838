/*
 * Shows a popup list of driver and vehicle matches, each row giving the plate number, driver name
 * and phone of one SearchDriverAndVehicleModel. The constructor inflates the layout, binds the
 * given list to a vertical RecyclerView through a CommonAdapter, then wraps the view in a
 * full-width, content-high PopupWindow. Callers place it with showAtLocation or showAsDropDown,
 * and call notifyDataSetChanged after changing the list's contents. Tapping a row hands its model
 * to the registered Callback, if there is one, and then closes the popup.
 */
package com.renmenex.thor.dispatchmodule.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmenex.thor.dispatchmodule.R;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;
import com.dordavex.basemodule.view.MaxHeightRecyclerView;

import java.util.List;

public class PWCarNumberHint {

    private PopupWindow mPopupWindow;
    private CommonAdapter<SearchDriverAndVehicleModel> mAdapter;

    public PWCarNumberHint(AppCompatActivity activity, List<SearchDriverAndVehicleModel> lists) {
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // PopupWindow created below sets the width and height instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.dm_pw_car_number_hint, null);
        // Runs before the PopupWindow exists and is what assigns mAdapter, which
        // notifyDataSetChanged uses without a null check.
        initView(activity, view, lists);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup work alongside the soft keyboard, and the adjust-resize mode lets the
        // window resize when the keyboard opens.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView(AppCompatActivity activity, View view, List<SearchDriverAndVehicleModel> lists) {
        RecyclerView recyclerView = (MaxHeightRecyclerView) view.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new CommonAdapter<SearchDriverAndVehicleModel>(activity, R.layout.dm_item_pw_car_number_hint, lists) {
            @Override
            public void convert(CustomViewHolder holder, final SearchDriverAndVehicleModel model, int position) {
                initView(holder, model);
            }

            private void initView(CustomViewHolder holder, final SearchDriverAndVehicleModel model) {
                TextView carNumberTv = (AppCompatTextView) holder.getView(R.id.car_number_tv);
                TextView nameTv = (AppCompatTextView) holder.getView(R.id.name_tv);
                TextView phoneTv = (AppCompatTextView) holder.getView(R.id.phone_tv);

                carNumberTv.setText(model.getVehicleNo());
                nameTv.setText(model.getDriverName());
                phoneTv.setText(model.getDriverPhone());

                // Rebinding a recycled row replaces its listener, so a click reports the model
                // currently shown in that row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mCallback is read at tap time, so a callback set after construction
                        // still applies; with none set, the tap only closes the popup.
                        if (mCallback != null) {
                            mCallback.onClick(model);
                        }
                        dismiss();
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void dismiss() {
        // Only dismisses a popup that is showing, so a row tap or a repeated call on a hidden
        // popup does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && (mPopupWindow.isShowing());
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public interface Callback {
        void onClick(SearchDriverAndVehicleModel model);
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
