/*
 * Pairs the main screen's view callbacks with an abstract presenter. The View receives unread
 * counts, the notice page, header statistics and a carrier-check dialog request, while each
 * Presenter subclass must implement the requests. The Presenter is constructed with its View and
 * passes it up to BasePresenterImpl, so it cannot be created without one.
 */
package com.dordavex.mainmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.NoticeModel;
import com.dordavex.basemodule.model.NoticeNOReadCountModel;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.app_model.StatisticalHeadModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;

public interface MainContract {
    interface View extends BaseView {
        void refreshNotReadCount(NoticeNOReadCountModel model);//刷新未读数

        void noticeReadAll();//全部设为已读

        void getNoticeList(PageInfo<NoticeModel> pageInfo);

        void refreshStatistical(StatisticalHeadModel model);

        void showCarDialog(CheckCarrierModel model,int type);//检车车辆
    }


    /**
     * Declared inside the interface, so it is implicitly public and static and is referred to as
     * MainContract.Presenter.
     */
    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void noticeReadAll(String tags);

        public abstract void getNoticeList(int page, String tags);

        public abstract void getNotReadCount();

        public abstract void getStatisticalHead();

        public abstract void upgradeCarrier();

        public abstract void checkCarrierIdentity(int VIPType);

        public abstract void clearIsRead();
    }
}
