package com.renmenex.thor.sourcesupplymodule.presenter;

import com.renmenex.thor.sourcesupplymodule.api.SourceSupplyApi;
import com.renmenex.thor.sourcesupplymodule.contract.SourceSupplyListContract;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.func.HttpResponseFunc;
import com.dordavex.basemodule.http.func.ServerResponseFunc;
import com.dordavex.basemodule.model.BiddingEnquiryListModel;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.model.sourcesupply_model.FilterCommonModel;
import com.dordavex.basemodule.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Fetches one page of bidding enquiries with the chosen filters and hands it to the list view.
 * Unlike the other presenters here, it does not use the base subscribe: each request goes into
 * mNetDisposable, and disposableNet clears that container to drop answers still in flight. Every
 * answer or failure is reported through refreshItem, with a success flag and the caller's
 * isRefreshAllDatas passed back unchanged.
 */
public class SourceSupplyListPresenter extends SourceSupplyListContract.Presenter {

    /**
     * Holds only this presenter's list requests. clear disposes them but leaves the container
     * usable for later netList calls.
     */
    private CompositeDisposable mNetDisposable = new CompositeDisposable();

    public SourceSupplyListPresenter(SourceSupplyListContract.View view) {
        super(view);
    }

    @Override
    public void disposableNet() {
        mNetDisposable.clear();
    }

    @Override
    public void netList(int pageNum, int enquiryType, boolean isRefreshAllDatas, List<FilterCommonModel> enquiryStatusList,
                        List<ProvinceCityModel> loadProvinceCityList, List<ProvinceCityModel> unloadProvinceCityList,
                        List<FilterCommonModel> amountList, List<FilterCommonModel> publishTimList) {
        // The request runs on the io scheduler. The reply is mapped through ServerResponseFunc to
        // a BiddingEnquiryListModel, errors are routed through HttpResponseFunc, and both results
        // are delivered on the main thread.
        mNetDisposable.add(SourceSupplyApi.getInstance()
                .getBiddingEnquiryListResponse(pageNum, enquiryType, enquiryStatusList, loadProvinceCityList,
                        unloadProvinceCityList, amountList, publishTimList)
                .subscribeOn(Schedulers.io())
                .map(new ServerResponseFunc<BiddingEnquiryListModel>())
                .onErrorResumeNext(new HttpResponseFunc<BiddingEnquiryListModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // refreshItem runs only while mView is non-null.
                    if (null != mView) {
                        mView.refreshItem(model, true, isRefreshAllDatas);
                    }
                }, throwable -> {
                    if (null != mView) {
                        // A failure still calls refreshItem, with a null model and false, so the
                        // view hears about every failure.
                        mView.refreshItem(null, false, isRefreshAllDatas);
                    }
                    // Only a ResponseThrowable is toasted, and the toast shows even when mView is
                    // null. Any other throwable produces nothing beyond the refreshItem call.
                    if (throwable instanceof ExceptionEngine.ResponseThrowable) {
                        ToastUtils.showToast(throwable.getMessage());
                    }
                }));
    }
}
