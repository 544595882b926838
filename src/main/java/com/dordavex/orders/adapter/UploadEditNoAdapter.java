/*
 * Lists an order's goods lines, one row each, showing a two-colour name-and-size label, the amount
 * and a unit string shared by all rows. Each bind reads the item at that position from the
 * caller's list and writes the three text views. setUnitStr only stores the unit, so rows already
 * on screen keep the old unit until they are rebound.
 */
package com.dordavex.orders.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder;
import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;
import com.dordavex.orders.R;

import java.util.List;

public class UploadEditNoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The caller's list is kept as is, without copying, and a null list yields zero rows.
     */
    private List<CarrierOrderDetailGoodsInfo> mItemList;
    /**
     * Shared unit text for every row, empty until setUnitStr is called.
     */
    private String mUnitStr = "";

    public UploadEditNoAdapter(List<CarrierOrderDetailGoodsInfo> itemList) {
        mItemList = itemList;
    }

    public void setUnitStr(String mUnitStr) {
        this.mUnitStr = mUnitStr;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching it, so the RecyclerView can add the row
        // itself while the row still gets the parent's layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.om_item_upload_edit_no,parent,false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        CarrierOrderDetailGoodsInfo carrierOrderDetailGoodsInfo=mItemList.get(position);
        setNameTv(holder,carrierOrderDetailGoodsInfo);
        TextView numberTv=holder.getView(R.id.number_tv);
        numberTv.setText(carrierOrderDetailGoodsInfo.getAmount());
        TextView unitTv=holder.getView(R.id.unit_tv);
        unitTv.setText(mUnitStr);
    }

    private void setNameTv(BaseViewHolder holder, CarrierOrderDetailGoodsInfo carrierOrderDetailGoodsInfo){
        TextView nameTv=holder.getView(R.id.name_tv);

        String goodsName = carrierOrderDetailGoodsInfo.getGoodsName();
        // The size is put in parentheses after the name: name "Steel" with size "10m" displays as
        // "Steel(10m)".
        String size = "("+carrierOrderDetailGoodsInfo.getGoodsSize()+")";
        if(TextUtils.isEmpty(size)){
            nameTv.setTextColor(Color.parseColor("#333333"));
            nameTv.setText(goodsName);
        }else{
            int goodsColor=Color.parseColor("#333333");
            int sizeColor=Color.parseColor("#666666");
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
            spannableStringBuilder.append(goodsName);
            // The first span covers only the name, for example 0 to 5 for "Steel", coloured
            // #333333.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(goodsColor),0,spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(size);
            // The start is computed as total length minus the size length, so the span covers only
            // the appended part. With "Steel" followed by "(10m)", that is 10 − 5 = 5 up to 10,
            // coloured #666666.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(sizeColor),spannableStringBuilder.length()-size.length(),spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameTv.setText(spannableStringBuilder);
        }

    }

    @Override
    public int getItemCount() {
        // Reports zero rows for a null list, so onBindViewHolder is never called and never
        // dereferences it.
        return mItemList==null?0:mItemList.size();
    }
}
