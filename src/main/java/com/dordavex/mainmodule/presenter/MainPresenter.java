/*
 * Drives the main screen's server calls: each public method passes an API observable to the base
 * class's subscribe with a CommonObserver and sends the result to the MainContract view, showing
 * the error message on failure. Unread count, notice pages, read-all and the carrier identity
 * check feed view refresh callbacks, while upgradeCarrier also changes the stored user role and
 * opens another screen. Every callback reads mView, so the view given to the constructor must stay
 * attached while requests run.
 */
package com.dordavex.mainmodule.presenter;

import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.api.NoticeApi;
import com.dordavex.basemodule.model.NoticeModel;
import com.dordavex.basemodule.model.NoticeNOReadCountModel;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.mainmodule.contract.MainContract;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends MainContract.Presenter {

    /**
     * The view is handed to the contract's base presenter, which exposes it as mView for every
     * callback below.
     */
    public MainPresenter(MainContract.View view) {
        super(view);
    }

    @Override
    public void getNotReadCount() {

        // The count goes straight to the view; on failure refreshNotReadCount is not called, so
        // the view keeps whatever count it showed before.
        subscribe(NoticeApi.getInstance().getNotReadCount(), new CommonObserver<NoticeNOReadCountModel>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(NoticeNOReadCountModel noticeNOReadCountModel) {
                mView.refreshNotReadCount(noticeNOReadCountModel);
            }
        });
    }

    @Override
    public void clearIsRead() {

    }

    @Override
    public void checkCarrierIdentity(int type) {

        // The type argument is not sent to the server; it is carried through to showCarDialog so
        // the view knows which action asked for the check.
        subscribe(BaseModuleApi.getInstance().checkCarrierIdentity(), new CommonObserver<CheckCarrierModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(CheckCarrierModel baseResultModel) {
                mView.showCarDialog(baseResultModel, type);
            }
        });
    }

    @Override
    public void getStatisticalHead() {

    }

    @Override
    public void getNoticeList(int pageNum, String params) {
        // pageNum and params go to the API unchanged, and the whole PageInfo, paging fields
        // included, is handed to the view.
        subscribe(NoticeApi.getInstance().getNoticeList(pageNum, params), new CommonObserver<PageInfo<NoticeModel>>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(PageInfo<NoticeModel> pageInfo) {
                mView.getNoticeList(pageInfo);
            }
        });
    }

    @Override
    public void noticeReadAll(String params) {
        subscribe(NoticeApi.getInstance().noticeReadAll(params), new CommonObserver<String>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                // The view's read-all callback runs on failure as well as success, so the view is
                // notified however the request ends; only the failure adds a message.
                mView.noticeReadAll();
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(String baseResultModel) {
                mView.noticeReadAll();
            }
        });
    }


    /**
     * Builds one page of 15 notices with ids 1 to 15: even ids get ifRead "0" and odd ids "1",
     * send time has one value for id 1, another for ids 2 and 3, a third for the rest, and the
     * page reports total 15 with a next page.
     */
    private PageInfo<NoticeModel> getDatas() {
        PageInfo<NoticeModel> pageInfo = new PageInfo<>();
        List<NoticeModel> list = new ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            NoticeModel model = new NoticeModel();
            model.setAnnouncementId(i + "");
            model.setAnnouncementTitle(i + "您的假期即将到来,建议您即刻启程买机票吧!");
            if (i % 2 == 0) {
                model.setIfRead("0");
                model.setUrl("https://www.company.example");
            } else {
                model.setIfRead("1");
                model.setUrl("https://www.baidu.com");
            }

            if (i == 1) {
                model.setSendTime("2019-04-16 13:21:58");
            } else if (i >= 2 && i <= 3) {
                model.setSendTime("2019-04-07 13:21:58");
            } else {
                model.setSendTime("2019-03-04 13:21:58");
            }
            list.add(model);
        }
        pageInfo.setHasNextPage(true);
        pageInfo.setTotal(15);
        pageInfo.setList(list);
        return pageInfo;
    }

    @Override
    public void upgradeCarrier() {

        subscribe(NoticeApi.getInstance().upgradeCarrier(), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(String result) {
                // The role is set to "1" locally before navigating, so later routing that checks
                // for role "1" (welcome and function screens) opens the source-supply home for
                // this user.
                QiyaApp.getInstance().getUserManager().updateUserRole("1");
                ReflectUtils.startActivityWithName(mView.getContext(), "com.dordavex.mine.view.myqualifications.MyQualificationsActivity");
            }
        });
    }

}
