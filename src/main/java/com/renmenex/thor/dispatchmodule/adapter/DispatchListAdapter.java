/*
 * Renders each dispatch demand order as a list row and lets the user pick several orders for batch
 * dispatch. The Callback supplies a pin flag that switches rows into selection mode. While the
 * flag is on, taps on a row's title toggle it in mSelectModel, and the visible rows are refreshed
 * when the count crosses two so the per-row dispatch button is disabled or re-enabled. Row clicks
 * go through throttled RxBinding streams held in mDisposable, which clear() disposes. After the
 * list data is reloaded, notifyDataSetChangedMethod must be called so the selection is matched
 * against the new objects.
 */
package com.renmenex.thor.dispatchmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.dispatchmodule.R;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.model.DispatchModel;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class DispatchListAdapter extends CommonAdapter<DispatchModel> {

    /**
     * Parent of every row's click subscriptions, so clear() ends them all at once.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private Callback mCallback;
    /**
     * Used only to find the visible positions for the partial refresh after a selection change.
     */
    private final LinearLayoutManager mLlm;
    /**
     * Orders picked in pin mode, in the order they were picked; all of them share the goods unit
     * of the first entry.
     */
    private List<DispatchModel> mSelectModel = new ArrayList<>();

    /**
     * Host hooks; isClickPin is read on every bind and click, so its answer controls selection
     * mode at that moment.
     */
    public interface Callback {
        boolean isClickPin();

        void onSelectClick(List<DispatchModel> dispatchModels);

        void onClickItem(DispatchModel model);

        void onClickSign(DispatchModel dispatchModel);

        void onClickEnsure(DispatchModel item);
    }

    public DispatchListAdapter(Context context, int layoutId, List<DispatchModel> datas, LinearLayoutManager mLlm) {
        super(context, layoutId, datas);
        this.mLlm = mLlm;
    }

    @Override
    public void convert(CustomViewHolder holder, DispatchModel model, int position) {
        final ImageView selectIv = (ImageView) holder.getView(R.id.select_iv);
        TextView orderNumberTv = holder.getView(R.id.order_number_tv);
        TextView statusTv = holder.getView(R.id.status_tv);
        TextView leYiOrderNumberTv = holder.getView(R.id.le_yi_order_number_tv);
        TextView address1Tv = holder.getView(R.id.address_1_tv);
        TextView address2Tv = holder.getView(R.id.address_2_tv);
        TextView goodsNameTv = holder.getView(R.id.goods_name_tv);
        TextView timeTv = holder.getView(R.id.time_tv);
        TextView remarkTv = holder.getView(R.id.remark_tv);

        setSelectIvStyle(model, selectIv);
        StringBuilder orderNumBuilder = new StringBuilder();
        String orderNumber = model.getCustomerOrderCode();
        // An empty or null customer order code shows a placeholder instead of a label followed by
        // nothing.
        if (TextUtils.isEmpty(orderNumber)) orderNumBuilder.append("暂无客单号");
        else orderNumBuilder.append("客单号：").append(orderNumber);
        orderNumberTv.setText(orderNumBuilder.toString());
        setWarningIv(model, holder.getView(R.id.warning_iv));
        setStatus(model, statusTv);
        leYiOrderNumberTv.setText("禾木单号：" + model.getDemandOrderCode());
        // Concatenation shows "null" for any missing address part, since string + null yields the
        // text null.
        address1Tv.setText("【" + model.getLoadCityName() + "】" + model.getLoadAreaName() + model.getLoadDetailAddress() + model.getLoadWarehouse());
        setPhoneIv(model, holder.getView(R.id.phone_1_iv), 1);
        address2Tv.setText("【" + model.getUnloadCityName() + "】" + model.getUnloadAreaName() + model.getUnloadDetailAddress() + model.getUnloadWarehouse());
        setPhoneIv(model, holder.getView(R.id.phone_2_iv), 2);
        setGoodName(model, goodsNameTv);
        timeTv.setText(model.getUnloadTime());
        setRemark(model, remarkTv);
        setButtonStyle(model, holder);
        initEvent(model, holder);
    }

    @Override
    public void convert(CustomViewHolder holder, DispatchModel model, int position, List<Object> payloads) {
        setButtonStyle(model, holder);
    }

    //设置备注
    private void setRemark(DispatchModel model, TextView remarkTv) {
        if (TextUtils.isEmpty(model.getRemark()))
            ViewEKt.setNewVisibility(remarkTv, View.GONE);
        else {
            ViewEKt.setNewVisibility(remarkTv, View.VISIBLE);
            remarkTv.setText("备注：" + model.getRemark());
        }
    }

    /**
     * Shows the bottom bar only for statuses 2, 1000 and 2000. A switch on a null status throws
     * NullPointerException, so the status must be non-null.
     */
    private void setButtonStyle(DispatchModel model, CustomViewHolder holder) {
        RelativeLayout bottomRl = holder.getView(R.id.bottom_rl);
        TextView signContractTv = holder.getView(R.id.sign_contract_tv);
        TextView ensureTv = holder.getView(R.id.ensure_tv);
        String status = model.getStatus();
        switch (status) {
            case "1":
            case "3000":
            case "3":
                ViewEKt.setNewVisibility(bottomRl, View.GONE);
                break;
            case "2":
                ViewEKt.setNewVisibility(bottomRl, View.VISIBLE);
                ensureTv.setEnabled(true);
                ensureTv.setText("去评价");
                ViewEKt.setNewVisibility(signContractTv, "1".equals(model.getIfCanSignContract()) ? View.VISIBLE : View.GONE);
                break;
            case "1000":
            case "2000":
                ViewEKt.setNewVisibility(bottomRl, View.VISIBLE);
                // In pin mode, or once two or more orders are selected, single dispatch is
                // disabled. For example, selecting a second order greys this button on every
                // refreshed row.
                if (mCallback != null && mCallback.isClickPin()) ensureTv.setEnabled(false);
                else if (mSelectModel.size() >= 2) ensureTv.setEnabled(false);
                else ensureTv.setEnabled(true);
                ensureTv.setText("调度车辆");
                ViewEKt.setNewVisibility(signContractTv, "1".equals(model.getIfCanSignContract()) ? View.VISIBLE : View.GONE);
                break;
            default:
                ViewEKt.setNewVisibility(bottomRl, View.GONE);
                break;
        }
    }

    private void setGoodName(DispatchModel model, TextView goodsNameTv) {
        StringBuilder goodNameBuilder = new StringBuilder();
        goodNameBuilder.append(model.getAmount());
        // A capacity of "5吨" and an amount of 3 give "3(5吨)"; without a capacity only the amount
        // is shown.
        if (!TextUtils.isEmpty(model.getCapacity()))
            goodNameBuilder.append("(").append(model.getCapacity()).append(")");
        goodsNameTv.setText(goodNameBuilder.toString());
    }

    private void setPhoneIv(DispatchModel model, ImageView phoneIv, int type) {
        switch (type) {
            case 1:
                String loadMobile = model.getLoadMobile();
                // The literal text "null" counts as no number. INVISIBLE rather than GONE keeps
                // the icon's space, so the row layout does not shift.
                if (TextUtils.isEmpty(loadMobile) || loadMobile.equals("null"))
                    ViewEKt.setNewVisibility(phoneIv, View.INVISIBLE);
                else ViewEKt.setNewVisibility(phoneIv, View.VISIBLE);
                break;
            case 2:
                String unloadMobile = model.getUnloadMobile();
                if (TextUtils.isEmpty(unloadMobile) || unloadMobile.equals("null"))
                    ViewEKt.setNewVisibility(phoneIv, View.INVISIBLE);
                else ViewEKt.setNewVisibility(phoneIv, View.VISIBLE);
                break;
        }
    }

    //设置警告的小图标
    private void setWarningIv(DispatchModel model, ImageView warningIv) {
        // Only an objection flag of "1" shows the icon; null or any other value hides it. Because
        // "1".equals is used, a null flag is safe here.
        if ("1".equals(model.getIfObjection())) ViewEKt.setNewVisibility(warningIv, View.VISIBLE);
        else ViewEKt.setNewVisibility(warningIv, View.INVISIBLE);
    }

    private void setStatus(DispatchModel model, TextView statusTv) {
        String status = model.getStatus();
        // Unknown statuses fall back to the cancelled label and grey text, the same as status 1.
        switch (status) {
            case "1":
                statusTv.setText("已取消");
                statusTv.setTextColor(Color.parseColor("#333333"));
                break;
            case "2":
                statusTv.setText("待评价");
                statusTv.setTextColor(Color.parseColor("#FF7721"));
                break;
            case "3":
                statusTv.setText("已评价");
                statusTv.setTextColor(Color.parseColor("#333333"));
                break;
            case "1000":
                statusTv.setText("待调度");
                statusTv.setTextColor(Color.parseColor("#FF7721"));
                break;
            case "2000":
                statusTv.setText("部分调度");
                statusTv.setTextColor(Color.parseColor("#FF7721"));
                break;
            case "3000":
                statusTv.setText("调度完成");
                statusTv.setTextColor(Color.parseColor("#333333"));
                break;
            default:
                statusTv.setText("已取消");
                statusTv.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }

    private void setSelectIvStyle(DispatchModel model, ImageView select_iv) {
        // With no callback attached, selection mode counts as off and the selector is hidden.
        boolean isClickPin = false;
        if (mCallback != null) isClickPin = mCallback.isClickPin();
        String status = model.getStatus();
        switch (status) {
            case "1000":
            case "2000":
                if (isClickPin) {
                    ViewEKt.setNewVisibility(select_iv, View.VISIBLE);
                    select_iv.setEnabled(true);
                    setItemIsSelect(model, select_iv);
                } else ViewEKt.setNewVisibility(select_iv, View.GONE);
                break;
            default:
                // In pin mode, non-dispatchable rows still show the selector, but disabled, so
                // every row keeps the same layout.
                if (isClickPin) {
                    ViewEKt.setNewVisibility(select_iv, View.VISIBLE);
                    select_iv.setEnabled(false);
                } else ViewEKt.setNewVisibility(select_iv, View.GONE);
                break;
        }
    }

    private void initEvent(DispatchModel model, CustomViewHolder holder) {
        // The holder supplies a per-row CompositeDisposable and is handed mDisposable::add. Each
        // new bind adds five more subscriptions to it.
        CompositeDisposable holderDisposable = holder.rowDisposable(mDisposable::add);
        holderDisposable.add(RxView.clicks(holder.getView(R.id.phone_1_iv))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The context must be an AppCompatActivity, or this cast throws
                        // ClassCastException.
                        CommonUtils.callPhone((AppCompatActivity) mContext, model.getLoadMobile());
                    }
                })
        );
        holderDisposable.add(RxView.clicks(holder.getView(R.id.phone_2_iv))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        CommonUtils.callPhone((AppCompatActivity) mContext, model.getUnloadMobile());
                    }
                })
        );
        holderDisposable.add(RxView.clicks(holder.itemView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (mCallback != null) mCallback.onClickItem(model);
                    }
                })
        );
        holderDisposable.add(RxView.clicks(holder.getView(R.id.sign_contract_tv))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (mCallback != null) mCallback.onClickSign(model);
                    }
                })
        );
        holderDisposable.add(RxView.clicks(holder.getView(R.id.ensure_tv))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (mCallback != null) mCallback.onClickEnsure(model);
                    }
                })
        );
        ConstraintLayout orderTitleCl = holder.getView(R.id.order_title_cl);
        // A plain listener, not a throttled stream, so quick taps toggle the selection without
        // being dropped.
        orderTitleCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNotClickPin = true;
                if (mCallback != null) isNotClickPin = !mCallback.isClickPin();
                // The title toggles selection only in pin mode; otherwise the tap does nothing.
                if (isNotClickPin) return;
                String status = model.getStatus();
                // Orders under objection can never be selected; the toast is shown and nothing
                // changes.
                if ("1".equals(model.getIfObjection())) {
                    ToastUtils.showToast("您当前需求单发生异常情况，请尽快联系客服处理！");
                    return;
                }
                if ("1000".equals(status) || "2000".equals(status)) {
                    int beforeSize = mSelectModel.size();
                    // Mixed units are refused. If the first pick uses one unit, a second pick with
                    // another unit shows the toast and stays unselected. This call throws if the
                    // first order's goods unit is null.
                    if (!mSelectModel.isEmpty() && !mSelectModel.get(0).getGoodsUnit().equals(model.getGoodsUnit())) {
                        ToastUtils.showToast("货物单位不同允许批量调度车辆！");
                        return;
                    }
                    // contains and remove use equals, so a refreshed object that is equal to a
                    // stored one also toggles it off.
                    if (mSelectModel.contains(model)) mSelectModel.remove(model);
                    else mSelectModel.add(model);
                    int afterSize = mSelectModel.size();
                    setSelectIvStyle(model, holder.getView(R.id.select_iv));
                    // Only crossing the two-order line changes the dispatch button state, so 0→1
                    // or 2→3 skips the callback and refresh.
                    if ((beforeSize == 1 && afterSize == 2) ||
                            (beforeSize == 2 && afterSize == 1)) {
                        if (mCallback != null) mCallback.onSelectClick(mSelectModel);
                        int firstItemPosition = mLlm.findFirstVisibleItemPosition();
                        // -1 means no row is laid out, so there is nothing to refresh.
                        if (firstItemPosition == -1) return;
                        // refresh the visible items plus two on each side
                        int v1 = firstItemPosition - 2 < 0 ? 0 : firstItemPosition - 2;
                        int v2 = mLlm.findLastVisibleItemPosition() + 2;
                        if (v1 > mDatas.size()) {
                            v1 = mDatas.size() - 1;
                            v2 = mDatas.size() - 1;
                        } else if (v2 > mDatas.size()) {
                            v2 = mDatas.size() - 1;
                        }
                        // Passing a payload sends these rows to the payload convert overload, so
                        // only their buttons are reset.
                        notifyItemRangeChanged(v1, v2 - v1 + 1, 0);
                    }
                }
            }
        });
    }

    /**
     * Membership uses equals on the stored models, so the selected state matches the list after
     * notifyDataSetChangedMethod swaps in fresh objects.
     */
    private void setItemIsSelect(DispatchModel model, ImageView select_iv) {
        if (mSelectModel.contains(model))
            select_iv.setSelected(true);
        else select_iv.setSelected(false);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * After dispose, the CompositeDisposable disposes anything added to it later, so rows bound
     * afterwards get no working click streams.
     */
    public void clear() {
        mDisposable.dispose();
    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's selection directly.
     */
    public List<DispatchModel> getSelectModel() {
        return mSelectModel;
    }

    /**
     * Matches the selection against the reloaded mDatas by demand order id and replaces each
     * survivor with its new object. Orders that are gone, or no longer in status 1000 or 2000, are
     * dropped. The host is then told and every row is rebound.
     */
    public void notifyDataSetChangedMethod() {
        for (int i = 0; i < mSelectModel.size(); i++) {
            DispatchModel selectModel = mSelectModel.get(i);
            boolean isExist = false;
            int sizeB = mDatas.size();
            for (int j = 0; j < sizeB; j++) {
                DispatchModel model = mDatas.get(j);
                if (selectModel.getDemandOrderId().equals(model.getDemandOrderId())) {
                    isExist = true;
                    // The stale entry is removed first, so the fresh model can take its slot and
                    // keep the pick order.
                    mSelectModel.remove(i);
                    if ("1000".equals(model.getStatus()) || "2000".equals(model.getStatus()))
                        mSelectModel.add(i, model);
                    else --i;
                    break;
                }
            }
            if (!isExist) {
                mSelectModel.remove(i);
                --i;
            }
        }
        if (mCallback != null) mCallback.onSelectClick(mSelectModel);
        notifyDataSetChanged();
    }

    public void notifyItemRangeInsertedMethod(int oldSize, int newSize) {
        // RecyclerView reads the arguments as start position and item count.
        notifyItemRangeInserted(oldSize, newSize);
    }
}
