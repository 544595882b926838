/*
 * Drives the upload screen for carrier orders. It fetches order details, uploads the photos the
 * user picked, and then sends the step that matches the order's status. upload sends the
 * watermarked files and passes the returned relative paths to commitY or commitF. commitY picks a
 * load, unload or arrival call from the status; commitF sends the scanned F order. Arrival calls
 * first take a one-shot, high-accuracy AMap fix through one shared location client. After loading
 * or arriving at the loading place, LocationOpenApi tracking is started; after unloading or
 * arriving at the unloading place it is stopped, and each outcome is reported through
 * accessSDKUpdateUploadStatus.
 */
package com.dordavex.orders.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.OrderTypeEnum;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.model.FScanCodePickUpGoodsDetailModel;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.order_model.AccessSDKUpdateUploadStatusRequestModel;
import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;
import com.dordavex.basemodule.model.order_model.CarrierOrderGoodsLoadUnloadRequest;
import com.dordavex.basemodule.utils.ShowMassageUtil;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.UploadContract;
import com.dordavex.orders.model.OrderDetailModel;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadPresenter extends UploadContract.Presenter {

    /**
     * Created on first use by arriveLoad or arriveUnload and reused by every later arrival
     * request. It is released in detachView.
     */
    private        AMapLocationClient mLocationClient = null;
    /**
     * Holds only the listener of the latest arrival request. Each new request unregisters the
     * previous one, so a single fix leads to just one submit.
     */
    private        AMapLocationListener mAMapLocationListener;

    public UploadPresenter(UploadContract.View view) {
        super(view);
    }

    /**
     * 上报访问交通部sdk的上下行状态
     *
     * @param model 状态模型
     */
    @SuppressLint("CheckResult")
    private void accessSDKUpdateUploadStatus(AccessSDKUpdateUploadStatusRequestModel model) {
        // Fire-and-forget report. It runs on the io scheduler and ignores the server reply.
        // Failures go only to the crash reporter, so nothing about this report is shown to the
        // user.
        OrdersApi.getInstance().accessSDKUpdateUploadStatus(model)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HttpResult<Object>>() {
                    @Override
                    public void accept(HttpResult<Object> booleanHttpResult) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CrashReport.postCatchedException(throwable);
                    }
                });
    }

    /**
     * Submits an F order pick-up. The uploaded file paths and the order's external carrier order
     * code go to fPickUpGoods; on success a toast is shown and the screen closes with RESULT_OK.
     */
    private void commitF(List<String> fileUrls, FScanCodePickUpGoodsDetailModel fModel) {

        if (mView == null) {
            return;
        }

        Observable<HttpResult<String>> upload =
                OrdersApi.getInstance().fPickUpGoods(fileUrls, fModel.getExternalCarrierOrderCode());
        // Checked again right before subscribing, because the observer is built from
        // mView.getContext().
        if (mView == null) {
            return;
        }
        subscribe(upload, new CommonObserver<String>(mView.getContext(), false) {
            @Override
            public void onNext(String s) {

                if (mView == null) {
                    return;
                }

                mView.dismissProgress();
                ToastUtils.showToast("该单据已保存在您的外部运单中，卸货二维码已同步生成，请知悉！");
                finishActivityForResult();
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable t) {

                if (mView == null) {
                    return;
                }

                // On failure the screen stays open. Only the progress is cleared and the server
                // message is toasted, so the user can press confirm again.
                mView.dismissProgress();

                ToastUtils.showToast(t.getMessage());
            }
        });

    }

    /**
     * Submits a Y order step. It builds one load/unload request line per goods item, then chooses
     * the API call from the order status.
     */
    private void commitY(List<CarrierOrderDetailGoodsInfo> goodsInfoList, List<String> fileUrls,
                         OrderDetailModel model) {


        if (mView == null) {
            return;
        }

        ArrayList<CarrierOrderGoodsLoadUnloadRequest> goodsLoadUnloadRequests = new ArrayList<>();
        if (goodsInfoList != null) {
            for (CarrierOrderDetailGoodsInfo goodsInfo : goodsInfoList) {
                // A blank amount is sent as "0". The goods item itself is changed, so the caller's
                // list also sees the new value. Example: goodsId 7 with amount "" becomes the
                // request (7, "0").
                if (goodsInfo.getAmount().isEmpty()) {
                    goodsInfo.setAmount("0");
                }

                goodsLoadUnloadRequests.add(new CarrierOrderGoodsLoadUnloadRequest(
                        goodsInfo.getGoodsId(), goodsInfo.getAmount()));

            }
        }

        /**
         * 订单状态对应的操作：
         * -1 无操作
         *  0 装货
         *  1 卸货
         *  2 到达装货地
         *  3 到达卸货地
         */
        int key = -1;
        // Maps the status to the operation key listed above: "20000" → 0 load, "40000" → 1 unload,
        // "10000" → 2 arrive at loading place, "30000" → 3 arrive at unloading place. Any other
        // status leaves the key at -1.
        switch (model.getStatus()) {
            case "20000":
                key = 0;
                break;
            case "40000":
                key = 1;
                break;
            case "10000":
                key = 2;
                break;
            case "30000":
                key = 3;
                break;
        }

        // Key -1 matches no case, so no request is made for other statuses. Only load and unload
        // send the goods lines; the two arrival calls send just the photo paths.
        switch (key) {
            case 0://装货
                load(model, goodsLoadUnloadRequests, fileUrls);
                break;
            case 1://卸货
                unload(model, goodsLoadUnloadRequests, fileUrls);
                break;
            case 2://到达装货地
                arriveLoad(model, fileUrls);
                break;
            case 3://到达卸货地
                arriveUnload(model, fileUrls);
                break;
        }

    }

    /**
     * Shared success ending for every submit path. It clears progress, sets RESULT_OK on the
     * activity that mView.getContext() returns, and finishes it.
     */
    final void finishActivityForResult() {
        if (mView == null) {
            return;
        }
        mView.dismissProgress();
        mView.getContext().setResult(Activity.RESULT_OK);
        mView.getContext().finish();
    }

    /**
     * Shared failure ending for load, unload and both arrivals. It shows the message through the
     * view rather than as a toast, and leaves the screen open.
     */
    final void showOnErrorMessage(ExceptionEngine.ResponseThrowable t) {

        if (mView == null) {
            return;
        }

        mView.dismissProgress();

        mView.showMessage(t.getMessage());
    }

    /**
     * Starts LocationOpenApi tracking for this order after loading or arriving at the loading
     * place. It is skipped when the model says loading is already synchronized. Both outcomes are
     * reported with accessSDKUpdateUploadStatus.
     */
    final void startRoadSdkServer(OrderDetailModel model) {

        if (mView == null) {
            return;
        }

        if (model != null && !model.isRoadSdkSynchronizeLoad()) {

            final ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
            // The note number is "android-" plus the carrier order code; code "YD001" gives
            // "android-YD001". stopRoadSdkServer builds the same note, serial and area codes, so
            // stop matches what start registered.
            shippingNoteInfo.setShippingNoteNumber("android" + "-" + model.getCarrierOrderCode());
            shippingNoteInfo.setSerialNumber("0000");
            shippingNoteInfo.setStartCountrySubdivisionCode(model.getLoadAreaCode());
            shippingNoteInfo.setEndCountrySubdivisionCode(model.getUnloadAreaCode());
            LocationOpenApi.start(mView.getContext(), new ShippingNoteInfo[]{shippingNoteInfo}, new OnResultListener() {

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                    // The second argument is "1" when the status is "20000" or "10000" and "0"
                    // otherwise. The third argument is "0" here to mark failure; onSuccess sends
                    // "1".
                    accessSDKUpdateUploadStatus(
                            new AccessSDKUpdateUploadStatusRequestModel(
                                    model.getCarrierOrderId(),
                                    model.getStatus().equals("20000")
                                    || model.getStatus().equals("10000") ?
                                            "1" : "0"
                                    ,
                                    "0"
                            )
                    );

                    String error = "启动交通部sdk服务-失败：errorCode=" + errorCode + "，errorMsg=" + errorMsg;
                    // The failure is also posted to the crash reporter with the SDK's code and
                    // message, besides the debug log.
                    CrashReport.postCatchedException(new Throwable(error));
                    Logger.d("123===", error);
                }

                @Override
                public void onSuccess() {
                    Logger.d("123===", "启动交通部sdk服务-成功");
                    accessSDKUpdateUploadStatus(
                            new AccessSDKUpdateUploadStatusRequestModel(
                                    model.getCarrierOrderId(),
                                    model.getStatus().equals("20000")
                                    || model.getStatus().equals("10000") ?
                                            "1" : "0",
                                    "1"
                            )
                    );
                }
            });
        }
    }

    /**
     * Mirror of startRoadSdkServer, called after unloading or arriving at the unloading place. It
     * is skipped when the model says unloading is already synchronized.
     */
    final void stopRoadSdkServer(OrderDetailModel model) {

        if (mView == null) {
            return;
        }
        if (model != null && !model.isRoadSdkSynchronizeUnload()) {

            final ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
            shippingNoteInfo.setShippingNoteNumber("android" + "-" + model.getCarrierOrderCode());
            shippingNoteInfo.setSerialNumber("0000");
            shippingNoteInfo.setStartCountrySubdivisionCode(model.getLoadAreaCode());
            shippingNoteInfo.setEndCountrySubdivisionCode(model.getUnloadAreaCode());
            LocationOpenApi.stop(mView.getContext(),
                    new ShippingNoteInfo[]{shippingNoteInfo},
                    new OnResultListener() {

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {

                            // Same flag scheme as the start path. The status flag is "1" for
                            // "20000" or "10000", and the result flag is "0" on failure and "1" on
                            // success.
                            accessSDKUpdateUploadStatus(
                                    new AccessSDKUpdateUploadStatusRequestModel(
                                            model.getCarrierOrderId(),
                                            model.getStatus().equals("20000")
                                            || model.getStatus().equals("10000") ?
                                                    "1" : "0"
                                            ,
                                            "0"
                                    )
                            );

                            String error = "停止交通部sdk服务-失败：errorCode=" + errorCode + "，errorMsg=" + errorMsg;
                            CrashReport.postCatchedException(new Throwable(error));
                            Logger.d("123===", error);
                        }

                        @Override
                        public void onSuccess() {
                            Logger.d("123===", "停止交通部sdk服务-成功");

                            accessSDKUpdateUploadStatus(
                                    new AccessSDKUpdateUploadStatusRequestModel(
                                            model.getCarrierOrderId(),
                                            model.getStatus().equals("20000")
                                            || model.getStatus().equals("10000") ?
                                                    "1" : "0"
                                            ,
                                            "1"
                                    )
                            );
                        }
                    }
            );
        }
    }

    /**
     * Records arrival at the loading place. A location is needed first, so the submit runs inside
     * the location callback rather than directly here.
     */
    @Override
    public void arriveLoad(OrderDetailModel model, List<String> fileUrls) {

        if (mView == null) {
            return;
        }

        // Both arrival methods share this setup. The client is built from the application context,
        // not the activity, and asks for a single, most recent high-accuracy fix.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(QiyaApp.getInstance().getApplicationContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果：
            mLocationOption.setOnceLocation(true);
            //获取最近精度最高的一次定位结果：
            mLocationOption.setOnceLocationLatest(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        // Removing the old listener stops an earlier arrival request from also submitting, with
        // its own model and photos, when this fix arrives.
        if (mAMapLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mAMapLocationListener);
        }
            mAMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {


                    // A null or failed fix ends the attempt with the progress cleared. Nothing is
                    // sent, and the error info goes to the crash reporter.
                    if (aMapLocation == null) {
                        mView.dismissProgress();
                        return;
                    }

                    if (aMapLocation.getErrorCode() != 0) {
                        mView.dismissProgress();
                        ToastUtils.showToast("定位失败！");

                        CrashReport.postCatchedException(new Throwable(aMapLocation.getErrorInfo()));
                        return;
                    }

                    // The fix itself is sent to arrivePickUp together with the order id and the
                    // photo paths.
                    subscribe(OrdersApi.getInstance().arrivePickUp(model.getCarrierOrderId(),
                            fileUrls,
                            aMapLocation),
                            new CommonObserver<String>(mView.getContext(), false) {

                                @Override
                                public void onError(ExceptionEngine.ResponseThrowable t) {
                                    showOnErrorMessage(t);
                                }

                                @Override
                                public void onNext(String s) {

                                    // Tracking is started before the screen closes. Its outcome
                                    // only goes to accessSDKUpdateUploadStatus and never changes
                                    // this result.
                                    startRoadSdkServer(model);
                                    finishActivityForResult();
                                }

                            });
                }
            };
            mLocationClient.setLocationListener(mAMapLocationListener);
        //启动定位
        mLocationClient.stopLocation();
        // stopLocation runs first to reset any request still running, so each call triggers a
        // fresh one-shot fix with the new listener.
        mLocationClient.startLocation();

    }

    /**
     * Same flow as arriveLoad, but posts to arriveUnloading and stops tracking on success instead
     * of starting it.
     */
    @Override
    public void arriveUnload(OrderDetailModel model, List<String> fileUrls) {

        if (mView == null) {
            return;
        }

        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(QiyaApp.getInstance().getApplicationContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果：
            mLocationOption.setOnceLocation(true);
            //获取最近精度最高的一次定位结果：
            mLocationOption.setOnceLocationLatest(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        if (mAMapLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mAMapLocationListener);
        }

            mAMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {

                    if (aMapLocation == null) {
                        mView.dismissProgress();
                        return;
                    }

                    if (aMapLocation.getErrorCode() != 0) {
                        mView.dismissProgress();
                        ToastUtils.showToast("定位失败！");

                        CrashReport.postCatchedException(new Throwable(aMapLocation.getErrorInfo()));
                        return;
                    }

                    subscribe(OrdersApi.getInstance().arriveUnloading(model.getCarrierOrderId(),
                            fileUrls,
                            aMapLocation),
                            new CommonObserver<String>(mView.getContext(), false) {

                                @Override
                                public void onError(ExceptionEngine.ResponseThrowable t) {
                                    showOnErrorMessage(t);
                                }

                                @Override
                                public void onNext(String s) {
                                    // Tracking is stopped before the screen closes, using the same
                                    // note that startRoadSdkServer built.
                                    stopRoadSdkServer(model);
                                    finishActivityForResult();
                                }

                            });
                }
            };
            //设置定位回调监听
            mLocationClient.setLocationListener(mAMapLocationListener);
        //启动定位
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    /**
     * Entry point of the confirm button. It copies the chosen images without the add placeholder
     * and requires an order model. For status "40000" (unloading) it also requires at least one
     * image. With no images it commits at once with an empty path list; otherwise it uploads
     * first. When both models are given, the Y model takes priority.
     */
    @Override
    public void clickEnsure(ArrayList<ImageBean> chooseList,
                            ImageBean add,
                            List<CarrierOrderDetailGoodsInfo> goodsInfoList,
                            OrderDetailModel model,
                            FScanCodePickUpGoodsDetailModel fModel) {
        if (mView == null) {
            return;
        }

        mView.showProgress();

        ArrayList<ImageBean> images = new ArrayList<>();
        images.addAll(chooseList);
        // The placeholder is removed from the copy, so the view's list is left unchanged; [p1, p2,
        // add] becomes [p1, p2].
        images.remove(add);

        // Neither model was loaded, so there is nothing to submit. Progress shown above is cleared
        // before returning.
        if (model == null && fModel == null) {
            mView.dismissProgress();
            ToastUtils.showToast("当前界面获取数据异常，请退出当前界面重试！");
            return;
        }

        if (model != null && "40000".equals(model.getStatus())) {
            if (images.isEmpty() && model != null) {// 卸货时必须上传签收单
                mView.showMessage("请上传签收单");
                mView.dismissProgress();
                return;
            }
        }

        // No photos to upload: the commit gets an empty path list, and for "40000" this point is
        // reached only with images, per the check above.
        if (images.isEmpty()) {

            if (model != null) {
                commitY(goodsInfoList, new ArrayList<>(), model);
            } else if (fModel != null) {
                commitF(new ArrayList<>(), fModel);
            }

            return;
        }

        upload(images, add, goodsInfoList, model, fModel);

    }

    /**
     * Returns the first run of digits and dots in str as a Double. Null, empty or digit-free text
     * gives 0.0. Examples: "12.5吨" gives 12.5, and "A3B4" gives 3.0 because only the first run is
     * read.
     */
    @Override
    public Double getStringNum(String str) {

        Double valueOf = 0.0;
        if (str == null || str.isEmpty()) {
            return valueOf;
        }
        Pattern p = Pattern.compile("[0-9\\.]+");
        Matcher matcher = p.matcher(str);
        if (matcher.find()) {
            return Double.parseDouble(matcher.group());
        }
        return valueOf;
    }

    /**
     * Sends the loading step with the order id, goods unit, goods lines and photo paths. On
     * success it starts tracking and closes the screen.
     */
    @Override
    public void load(OrderDetailModel model, ArrayList<CarrierOrderGoodsLoadUnloadRequest> goodsLoadUnloadRequests, List<String> fileUrls) {

        if (mView == null) {
            return;
        }

        subscribe(OrdersApi.getInstance().pickUp(
                model.getCarrierOrderId(),
                model.getGoodsUnit(),
                goodsLoadUnloadRequests,
                fileUrls
        ), new CommonObserver<String>(mView.getContext(), false) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable t) {
                showOnErrorMessage(t);
            }

            @Override
            public void onNext(String s) {

                startRoadSdkServer(model);

                finishActivityForResult();
            }
        });
    }

    /**
     * Loads details for the chosen order type and passes them to the matching view refresh. For Y
     * and F, the progress shown here is cleared in both onNext and onError.
     */
    @Override
    public void netOrderDetail(String orderCode, OrderTypeEnum orderType) {

        if (mView == null) {
            return;
        }

        mView.showProgress();

        switch (orderType) {
            case Y:
                Observable<HttpResult<OrderDetailModel>> orderDetail = OrdersApi.getInstance().getOrderDetail(orderCode);
                if (mView == null) {
                    return;
                }
                subscribe(orderDetail,
                        new CommonObserver<OrderDetailModel>(mView.getContext(), false) {
                            @Override
                            public void onNext(OrderDetailModel model) {
                                if (mView == null) {
                                    return;
                                }
                                mView.refreshYOrderDetail(model);
                                mView.dismissProgress();
                            }

                            @Override
                            public void onError(ExceptionEngine.ResponseThrowable t) {
                                if (mView == null) {
                                    return;
                                }
                                mView.dismissProgress();
                                ToastUtils.showToast(t.getMessage());
                            }
                        });
                break;
            case F:
                Observable<HttpResult<FScanCodePickUpGoodsDetailModel>> orderDetail2 = OrdersApi.getInstance().getFOrderDetail(orderCode);
                if (mView == null) {
                    return;
                }
                subscribe(orderDetail2,
                        new CommonObserver<FScanCodePickUpGoodsDetailModel>(mView.getContext(), false) {
                            @Override
                            public void onNext(FScanCodePickUpGoodsDetailModel model) {
                                if (mView == null) {
                                    return;
                                }
                                mView.refreshFOrderDetail(model);
                                mView.dismissProgress();
                            }

                            @Override
                            public void onError(ExceptionEngine.ResponseThrowable t) {
                                if (mView == null) {
                                    return;
                                }
                                mView.dismissProgress();
                                ToastUtils.showToast(t.getMessage());
                            }
                        });
                break;
            default:
                // Unknown order types are only logged and no request is sent.
                Logger.w("123===", "UploadPresenter-netOrderDetail-未知订单类型");
                break;
        }

    }

    /**
     * Releases the location client after the base detach. The current listener is unregistered
     * before onDestroy, so a late fix is not delivered to this presenter.
     */
    @Override
    public void detachView() {
        super.detachView();
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mAMapLocationListener);
            mLocationClient.onDestroy();
        }
    }

    /**
     * Sends the unloading step with the goods lines and photo paths. On success it stops tracking
     * and closes the screen.
     */
    @Override
    public void unload(OrderDetailModel model, ArrayList<CarrierOrderGoodsLoadUnloadRequest> goodsLoadUnloadRequests, List<String> fileUrls) {

        if (mView == null) {
            return;
        }

        subscribe(OrdersApi.getInstance().unloading(
                model.getCarrierOrderId(),
                model.getGoodsUnit(),
                goodsLoadUnloadRequests,
                fileUrls), new CommonObserver<String>(mView.getContext()) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable t) {
                showOnErrorMessage(t);
            }

            @Override
            public void onNext(String s) {
                stopRoadSdkServer(model);

                finishActivityForResult();
            }
        });
    }

    /**
     * Uploads the watermarked images, then passes the server's relative paths, in the order
     * returned, to commitY or commitF.
     */
    @Override
    public void upload(List<ImageBean> chooseList, ImageBean add,
                       List<CarrierOrderDetailGoodsInfo> goodsInfoList, OrderDetailModel model, FScanCodePickUpGoodsDetailModel fModel) {


        List<String> files = new ArrayList<>();
        for (int i = 0; i < chooseList.size(); i++) {
            // Images without a watermark path are skipped, so fewer files than images may be
            // uploaded.
            if (!TextUtils.isEmpty(chooseList.get(i).getWaterMarkPath())) {
                files.add(chooseList.get(i).getWaterMarkPath());
            }
        }
        subscribe(OrdersApi.getInstance().uploadFiles(files), new CommonObserver<List<ImageModel>>(mView.getContext(), false) {

            @Override
            public void onNext(List<ImageModel> imageModels) {

                if (mView == null) {
                    return;
                }

                if (imageModels == null) {
                    return;
                }

                List<String> fileUrls = new ArrayList<String>();
                for (int i = 0; i < imageModels.size(); i++) {
                    // Only each uploaded image's relative path is kept. These paths are what the
                    // load, unload, arrival and F pick-up calls receive.
                    fileUrls.add(imageModels.get(i).getRelativePath());
                }

                // Same priority as clickEnsure: a Y model is committed when present, and the F
                // model is used only otherwise.
                if (model != null) {
                    commitY(goodsInfoList, fileUrls, model);
                } else if (fModel != null) {
                    commitF(fileUrls, fModel);
                }
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable t) {

                if (mView == null) {
                    return;
                }

                // On failure, the add placeholder is inserted at the front of chooseList when it
                // holds fewer than AppConstants.getMaxPictureCount() items. For example, with a
                // maximum of 9 and 3 images, add goes in at index 0.
                if (chooseList.size() < AppConstants.getMaxPictureCount()) {
                    chooseList.add(0, add);
                }

                dismissProgress();
                ShowMassageUtil.showErrorToast(t.getMessage());
            }
        });
    }


}
