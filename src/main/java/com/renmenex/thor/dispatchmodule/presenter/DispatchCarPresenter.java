/*
 * Drives the dispatch-vehicle screen for one demand. netDispatchCarDate shows progress and fetches
 * the demand's orders. createNewModel then, on a new thread, totals the not-arranged amount of
 * every goods line and flattens the orders into display rows: a title row per order when there are
 * several, then one row per goods line. It posts the rows to the view and hides the progress.
 * ensure checks the entered vehicle, driver, phone and freight, turns the goods rows into load
 * requests, rejects any order group whose amounts are all zero, and submits; on success the screen
 * finishes with RESULT_OK.
 */
package com.renmenex.thor.dispatchmodule.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.renmenex.thor.dispatchmodule.api.DispatchApi;
import com.renmenex.thor.dispatchmodule.contract.DispatchCarContract;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.model.DispatchCarGoodsModel;
import com.dordavex.basemodule.model.DispatchCarModel;
import com.dordavex.basemodule.model.DispatchCatItemModel;
import com.dordavex.basemodule.model.DriverByNameAndPhoneModel;
import com.dordavex.basemodule.model.RequestDispatchVehicleGoods;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;
import com.dordavex.basemodule.utils.NumberUtils;
import com.dordavex.basemodule.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DispatchCarPresenter extends DispatchCarContract.Presenter {

    public DispatchCarPresenter(DispatchCarContract.View view) {
        super(view);
    }

    private void createNewModel(List<DispatchCarModel> orderGoods) {
        // A one-slot array lets the map step below write the running total, since an anonymous
        // class may only capture effectively final locals; the flatMap step then reads the
        // finished sum.
        final double[] allNumber = new double[]{0d};
        Disposable disposable = Observable.just(orderGoods).subscribeOn(Schedulers.newThread())
                .map(new Function<List<DispatchCarModel>, List<DispatchCarModel>>() {
                    @Override
                    public List<DispatchCarModel> apply(List<DispatchCarModel> dispatchCarModels) throws Exception {
                        if (dispatchCarModels != null && !dispatchCarModels.isEmpty()) {
                            for (DispatchCarModel carModel : dispatchCarModels) {
                                List<DispatchCarGoodsModel> list = carModel.getGoodsList();
                                // A null goods list throws here; the error consumer at the end
                                // only hides the progress, so no rows appear.
                                for (DispatchCarGoodsModel carGoodsModel : list) {
                                    String total = carGoodsModel.getNotArrangedAmount();
                                    try {
                                        // Sums across all orders, not per order. Example: amounts
                                        // "3", "2.5" and "abc" give 5.5, with the unparseable one
                                        // logged and skipped.
                                        allNumber[0] = allNumber[0] + Double.parseDouble(total);
                                    } catch (NumberFormatException exception) {
                                        Logger.w("123===", "调度车辆界面 double数字转换失败=" + exception.getMessage());
                                    }
                                }
                            }
                        } else {
                            return dispatchCarModels;
                        }
                        return dispatchCarModels;
                    }
                }).flatMap(new Function<List<DispatchCarModel>, ObservableSource<List<DispatchCatItemModel>>>() {
                    @Override
                    public ObservableSource<List<DispatchCatItemModel>> apply(List<DispatchCarModel> dispatchCarModels) throws Exception {
                        List<DispatchCatItemModel> list = new ArrayList<>();
                        if (dispatchCarModels != null && !dispatchCarModels.isEmpty()) {
                            for (DispatchCarModel carModel : dispatchCarModels) {
                                String demandId = carModel.getDemandOrderId();
                                String customerOrderCode = carModel.getCustomerOrderCode();
                                String demandOrderCode = carModel.getDemandOrderCode();
                                String goodsUnit = carModel.getGoodsUnit();
                                // Title rows are added only when the demand has more than one
                                // order. Example: orders with two goods and one goods give title,
                                // goods, goods, title, goods; a single order gives only its goods
                                // rows.
                                int size = dispatchCarModels.size();
                                if (size > 1) {
                                    DispatchCatItemModel model1 = new DispatchCatItemModel();
                                    model1.setCustomerOrderCode(customerOrderCode);
                                    model1.setDemandOrderCode(demandOrderCode);
                                    model1.setDemandOrderId(demandId);
                                    model1.setGoodsUnit(goodsUnit);
                                    model1.setTitle(true);
                                    // Every row carries the same grand total, formatted by Java's
                                    // double-to-string conversion, so 5 becomes "5.0" and 5.5
                                    // becomes "5.5".
                                    model1.setAllNumber(allNumber[0] + "");
                                    list.add(model1);
                                }

                                List<DispatchCarGoodsModel> goodsModels = carModel.getGoodsList();
                                for (DispatchCarGoodsModel goodsModel : goodsModels) {
                                    DispatchCatItemModel model = new DispatchCatItemModel();
                                    model.setDemandOrderId(demandId);
                                    model.setCustomerOrderCode(customerOrderCode);
                                    model.setDemandOrderCode(demandOrderCode);
                                    model.setGoodsUnit(goodsUnit);
                                    model.setTitle(false);
                                    model.setAllNumber(allNumber[0] + "");

                                    String orderId = goodsModel.getNotArrangedAmount();
                                    model.setDemandOrderGoodsId(goodsModel.getDemandOrderGoodsId());
                                    model.setNotArrangedAmount(orderId);
                                    model.setGoodsName(goodsModel.getGoodsName());
                                    // The selected amount starts at the full not-arranged amount;
                                    // ensure later reads it as the load amount.
                                    model.setSelectNumber(orderId);
                                    list.add(model);
                                }
                            }
                            return Observable.just(list);
                        }
                        return Observable.just(list);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DispatchCatItemModel>>() {
                    @Override
                    public void accept(List<DispatchCatItemModel> models) throws Exception {
                        if (null != mView) {
                            mView.refreshItem(models);
                        }
                        // The progress shown in netDispatchCarDate is hidden only here or in the
                        // error consumer, after the rows are built, not when the network response
                        // arrives.
                        dismissProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgress();
                    }
                });
        addDisposable(disposable);
    }

    private void dismissProgress() {
        if (null != mView) {
            mView.dismissProgress();
        }
    }

    @Override
    public void ensure(SearchDriverAndVehicleModel model, DriverByNameAndPhoneModel model1, int vehicleType, String freight, List<DispatchCatItemModel> list) {
        // The checks stop at the first failure, each showing one toast and returning without a
        // request. The plate must come from the chosen search model.
        if (model == null || TextUtils.isEmpty(model.getVehicleNo())) {
            ToastUtils.showToast("请填写车牌号！");
            return;
        }

        // The driver name comes from model1 when it is given, otherwise from the search model; the
        // phone check below follows the same rule.
        if ((model1 == null && TextUtils.isEmpty(model.getDriverName())) || (model1 != null && TextUtils.isEmpty(model1.getDriverName()))) {
            ToastUtils.showToast("请填写司机姓名！");
            return;
        }

        if ((model1 == null && TextUtils.isEmpty(model.getDriverPhone())) || (model1 != null && TextUtils.isEmpty(model1.getDriverPhone()))) {
            ToastUtils.showToast("请填写司机联系方式！");
            return;
        }

        if (TextUtils.isEmpty(freight.trim())) {
            ToastUtils.showToast("请输入司机运费！");
            return;
        }
        // A null or empty row list ends the method here, with no request and no message.
        if (list != null && !list.isEmpty()) {
            // Set at the start and at each title row; cleared once the following group has a non-zero amount
            boolean isHaveAllZero = true;
            // Holds the first zero-amount goods row of the current group, marking that the group
            // has at least one zero row.
            DispatchCatItemModel model2 = null;
            List<RequestDispatchVehicleGoods> lists = new ArrayList<>();
            for (DispatchCatItemModel model3 : list) {
                // A title row starts a new order group, so the previous group is judged first: it
                // fails only when it has a zero row and no non-zero row. Example: title, 0, 2,
                // title, 0 passes the first group and fails the second group at the end.
                if (model3.isTitle()) {
                    if (isHaveAllZero && model2 != null) {
                        lists.clear();
                        ToastUtils.showToast("承运数量不能为0！");
                        return;
                    }
                    isHaveAllZero = true;
                    model2 = null;
                } else {
                    double count = Double.parseDouble(NumberUtils.formatDoubleStr(model3.getSelectNumber()));
                    if (count == 0) {
                        if (model2 == null) {
                            model2 = model3;
                        }
                    } else {
                        isHaveAllZero = false;
                    }
                    // Zero rows are still sent when their group also has a non-zero row; they go
                    // out with a zero load amount.
                    RequestDispatchVehicleGoods goods = new RequestDispatchVehicleGoods();
                    goods.setDemandOrderGoodsId(model3.getDemandOrderGoodsId());
                    goods.setDemandOrderId(model3.getDemandOrderId());
                    goods.setLoadAmount(NumberUtils.formatDoubleStr(count));
                    lists.add(goods);
                }
            }
            // The last group has no title after it, so it is judged here; with a single order and
            // no titles, the whole list is one group.
            if (isHaveAllZero && model2 != null) {
                lists.clear();
                ToastUtils.showToast("承运数量不能为0！");
                return;
            }
            Observable<HttpResult<Object>> observable = DispatchApi.getInstance().netDispatchVehicle(model, model1, vehicleType, freight, lists);
            if (null == mView) return;
            subscribe(observable, new CommonObserver<Object>(mView.getContext()) {
                @Override
                public void onError(ExceptionEngine.ResponseThrowable e) {
                    // Only failure hides the progress here; on success the activity is finished
                    // instead.
                    dismissProgress();
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onNext(Object s) {
                    ToastUtils.showToast("确认调度成功！");
                    // The calling screen receives RESULT_OK, and this one closes.
                    mView.getContext().setResult(Activity.RESULT_OK);
                    mView.getContext().finish();
                }
            });
        }
    }

    @Override
    public void netDispatchCarDate(String demandId) {
        if (null != mView) {
            mView.showProgress();
        }
        Observable<HttpResult<List<DispatchCarModel>>> observable = DispatchApi.getInstance().netDispatchCarDate(demandId);
        subscribe(observable, new CommonObserver<List<DispatchCarModel>>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // Without the order data the screen has nothing to show, so a failed load closes
                // it after the toast.
                ToastUtils.showToast(e.getMessage());
                dismissProgress();
                mView.getContext().finish();
            }

            @Override
            public void onNext(List<DispatchCarModel> models) {
                // The progress stays up until createNewModel has built and posted the rows.
                createNewModel(models);
            }
        });
    }
}
