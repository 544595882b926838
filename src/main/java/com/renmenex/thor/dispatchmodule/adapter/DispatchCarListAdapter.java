/*
 * A RecyclerView adapter that mixes order header rows with editable goods rows, and keeps a
 * running total of the quantities entered across all goods rows. TitleItem binds rows whose item
 * is a title, and ContextItem binds every other row. mSelectNumberD and mAllNumberD are shared by
 * all goods rows and are seeded by the first goods row that gets bound. Each edit rebuilds the
 * total from the other rows' share plus the new value, stores the text on the item, and reports
 * the total and the remainder to the Callback set through setCallback.
 */
package com.renmenex.thor.dispatchmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.maxnumberet.MaxEditTextView;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.adapter.ItemViewDelegate;
import com.dordavex.basemodule.adapter.MultiItemTypeAdapter;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.model.DispatchCatItemModel;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.UnitUtils;
import com.dordavex.basemodule.utils.ViewUtils;

import java.util.List;

public class DispatchCarListAdapter extends MultiItemTypeAdapter<DispatchCatItemModel> {

    private Callback mCallback;
    /**
     * Adapter position of the holder most recently detached from the window; the focus-loss
     * handler compares it with its own row to decide whether to close the keyboard.
     */
    private int mDetachedFromWindowPosition;
    /**
     * mSelectNumberD is the sum of every goods row's selected quantity, and mAllNumberD is the
     * fixed total that the remainder is measured against.
     */
    private double mSelectNumberD = 0d, mAllNumberD = 0d;
    /**
     * 是否首次
     */
    private boolean isInit = true;

    public DispatchCarListAdapter(Context context, List<DispatchCatItemModel> datas) {
        super(context, datas);
        addItemViewDelegate(new TitleItem());
        addItemViewDelegate(new ContextItem());
    }

    /**
     * 影响的只是自己
     */
    public class TitleItem implements ItemViewDelegate<DispatchCatItemModel> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.dm_item_dispatch_car_title;
        }

        @Override
        public boolean isForViewType(DispatchCatItemModel item, int position) {
            return item.isTitle();
        }

        /**
         * Both convert overloads ignore payloads and rebind the whole row.
         */
        @Override
        public void convert(CustomViewHolder holder, DispatchCatItemModel item, int position) {
            //TODO 这里处理第一个项距离上方有间距了
            initView(holder, position);
        }

        @Override
        public void convert(CustomViewHolder holder, DispatchCatItemModel item, int position, List<Object> payloads) {
            //TODO 这里处理第一个项距离上方有间距了
            initView(holder, position);
        }


        private void initView(CustomViewHolder holder, int position) {
            LinearLayout ll = holder.getView(R.id.ll);
            // The first row gets 20dp of top padding and later rows get 10dp; the side and bottom
            // padding stay the same.
            if (position == 0) {
                //第一个item
                ll.setPadding(ViewUtils.dp2px(20), ViewUtils.dp2px(20), ViewUtils.dp2px(20), ViewUtils.dp2px(14));
            } else {
                //其他item
                ll.setPadding(ViewUtils.dp2px(20), ViewUtils.dp2px(10), ViewUtils.dp2px(20), ViewUtils.dp2px(14));
            }
            TextView custom_order_number_tv = holder.getView(R.id.custom_order_number_tv);
            TextView le_yi_order_number_tv = holder.getView(R.id.le_yi_order_number_tv);

            DispatchCatItemModel item = mDatas.get(position);
            StringBuilder sb = new StringBuilder();

            String customOrderNumber = item.getCustomerOrderCode();
            // An empty customer order code shows placeholder text instead of a label with an empty
            // value.
            if (TextUtils.isEmpty(customOrderNumber)) {
                sb.append("暂无客单号");
            } else {
                sb.append("客单号：");
                sb.append(customOrderNumber);
            }
            custom_order_number_tv.setText(sb.toString());

            String s = "(乐橘单号：" + item.getDemandOrderCode() + ")";

            le_yi_order_number_tv.setText(s);
        }
    }

    public class ContextItem implements ItemViewDelegate<DispatchCatItemModel> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.dm_item_dispatch_car_context;
        }

        @Override
        public boolean isForViewType(DispatchCatItemModel item, int position) {
            return !item.isTitle();
        }

        @Override
        public void convert(CustomViewHolder holder, DispatchCatItemModel item, int position) {
            //TODO 这里处理第一个项距离上方有间距了
            initView(holder, position);
        }

        @Override
        public void convert(CustomViewHolder holder, DispatchCatItemModel item, int position, List<Object> payloads) {
            //TODO 这里处理第一个项距离上方有间距了
            initView(holder, position);
        }

        private void initView(CustomViewHolder holder, int position) {
            LinearLayout ll = holder.getView(R.id.ll);
            // The first goods row gets 20dp of top padding and later rows get none, so consecutive
            // goods rows sit flush under their header.
            if (position == 0) {
                //第一个item
                ll.setPadding(ViewUtils.dp2px(20), ViewUtils.dp2px(20), ViewUtils.dp2px(20), ViewUtils.dp2px(20));
            } else {
                //其他item
                ll.setPadding(ViewUtils.dp2px(20), ViewUtils.dp2px(0), ViewUtils.dp2px(20), ViewUtils.dp2px(20));
            }

            TextView name_tv = holder.getView(R.id.name_tv);
            MaxEditTextView et = holder.getView(R.id.et);
            TextView unit_tv = holder.getView(R.id.unit_tv);

            DispatchCatItemModel item = mDatas.get(position);
            name_tv.setText(item.getGoodsName());
            unit_tv.setText(UnitUtils.getGoodUnit(item.getGoodsUnit(), false));

            String allNumberStr = item.getAllNumber();
            double allD = 0d;
            // If the text cannot be parsed, allD stays 0 and the warning is logged.
            try {
                allD = Double.parseDouble(allNumberStr);
            } catch (NumberFormatException e) {
                Logger.w("123===", "调度车辆/拼车调度 界面 数字格式化异常= " + e.getMessage());
            }
            // Only the first goods row bound ever seeds the totals, and it sets both the selected
            // sum and the overall total to its own allNumber. Later binds and rebinds leave them
            // untouched.
            if (isInit) {
                isInit = false;
                mSelectNumberD = allD;
                mAllNumberD = allD;
            }
            // A final copy is needed so that the anonymous listeners below can capture the value.
            final double allValue = allD;

            et.setText(item.getSelectNumber());
            et.setDebug(false);
            int dot = UnitUtils.getNumberDot(item.getGoodsUnit(), false);
            // The cap passed here is the room left after the other rows, from getMaxD, together
            // with a unit-dependent value taken from UnitUtils.
            et.setModule(dot, getMaxD(item, allValue), new MaxEditTextView.ICall() {
                @Override
                public void call(String maxNumberStr) {
                    // The other rows' share must be read before item.setSelectNumber, because it
                    // subtracts the item's old value. For example, with a sum of 10, an old value
                    // of 4 and new text "3", the others come to 6 and the new sum is 9; if
                    // mAllNumberD is 10, the callback gets (9, 1).
                    double maxNumberStrD = getStrToNumberD(maxNumberStr);
                    double otherSelectNumberD = getOtherSelectNumberD(item);

                    mSelectNumberD = otherSelectNumberD + maxNumberStrD;

                    item.setSelectNumber(maxNumberStr);

                    if (mCallback != null) {
                        mCallback.etChange(mSelectNumberD, mAllNumberD - mSelectNumberD);
                    }
                }
            });

            et.setOnFocusChangeListener(new MaxEditTextView.FocusChangeListenerCallback() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Logger.e("123===", "焦点---》" + hasFocus + "   ->" + position);
                    // On gaining focus the cap is recomputed, because other rows may have changed
                    // since this row was bound, and the cursor is moved to the end of the text.
                    if (hasFocus) {
                        //获得焦点
                        if (et == null || et.getText() == null) {
                            return;
                        }
                        double maxD = getMaxD(item, allValue);
                        et.changMaxNumber(dot, maxD);

                        int len = et.getText().toString().length();
                        et.setSelection(len);
                    } else {
                        //失去焦点
                        if (et == null || et.getText() == null) {
                            return;
                        }
                        // The keyboard is closed only when this row's position matches the last
                        // detached holder's position.
                        if (mDetachedFromWindowPosition == position) {
                            //当前页面离开了界面 直接收键盘
                            CommonUtils.closeKeyboard((AppCompatActivity) mContext, et);
                        }
                        String contentStr = et.getText().toString();
                        // The text is normalised and written back to both the view and the item. A
                        // lone "." runs through both branches: it becomes "0.", then "0.0". Empty
                        // text is stored as "0".
                        if (!contentStr.isEmpty()) {
                            if (contentStr.startsWith(".")) {
                                contentStr = "0" + contentStr;
                                et.setText(contentStr);
                                item.setSelectNumber(contentStr);
                            }
                            if (contentStr.endsWith(".")) {
                                contentStr += "0";
                                et.setText(contentStr);
                                item.setSelectNumber(contentStr);
                            }
                        } else {
                            item.setSelectNumber("0");
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the row's allNumber minus what the other rows already hold. For example, allD 10
     * with 6 held elsewhere gives a cap of 4.
     */
    private double getMaxD(DispatchCatItemModel item, double allD) {
        //受其他输入框影响
        double otherSelectNumberD = getOtherSelectNumberD(item);

        return allD - otherSelectNumberD;
    }

    /**
     * 确定 其他重量值
     */
    private double getOtherSelectNumberD(DispatchCatItemModel item) {
        double thisSelectNumberD = getStrToNumberD(item.getSelectNumber());
        return mSelectNumberD - thisSelectNumberD;
    }

    /**
     * Expects a non-null string. Empty text yields 0, a leading dot gets a 0 in front (".5"
     * becomes 0.5), and a trailing dot gets a 0 after it ("3." becomes 3.0). Any other unparsable
     * text is logged and yields 0.
     */
    private double getStrToNumberD(String numberStr) {
        double d = 0d;
        if (!numberStr.isEmpty()) {
            //把首位的小数点加上0
            if (numberStr.startsWith(".")) {
                numberStr = "0" + numberStr;
            }
            if (numberStr.endsWith(".")) {
                numberStr += "0";
            }
            try {
                d = Double.parseDouble(numberStr);
            } catch (NumberFormatException e) {
                Logger.w("123===", "调度车辆/拼车调度 界面 数字格式化异常= " + e.getMessage());
            }
        }
        return d;
    }

    /**
     * The value recorded here may be RecyclerView.NO_POSITION if the holder no longer has an
     * adapter position.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull CustomViewHolder holder) {
        //TODO 这里记下被关闭的位置 为了回调中收键盘用作
        mDetachedFromWindowPosition = holder.getAdapterPosition();
    }

    /**
     * Called after each edit. The first argument is the summed selection, and the second is
     * mAllNumberD minus that sum, which can fall below zero if the sum exceeds the total.
     */
    public interface Callback {
        /**
         * 输入内容的回调
         *
         * @param allNumberD  重量合计
         * @param restNumberD 剩余重量
         */
        void etChange(double allNumberD, double restNumberD);
    }

    /**
     * Until this is called, edits still update the totals and the items, but nothing is reported.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
