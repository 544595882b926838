/*
 * Declares the MVP pair for the paged enquiry list. netList takes the same page, type and filter
 * arguments as SourceSupplyApi.getBiddingEnquiryListResponse, plus a flag that marks a global
 * refresh. The view receives the list data through refreshItem, whose two flags separate
 * filter-panel results from global refreshes.
 */
package com.renmenex.thor.sourcesupplymodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.BiddingEnquiryListModel;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.model.sourcesupply_model.FilterCommonModel;

import java.util.List;

public interface SourceSupplyListContract {

    interface View extends BaseView {
        /**
         * 刷新条目
         *
         * @param model                        数据源
         * @param isFilterCallBack             来自筛选面板的回调
         * @param refreshAllExceptFilterResult 全局刷新（不包含筛选面板的结果）
         */
        void refreshItem(BiddingEnquiryListModel model, boolean isFilterCallBack, boolean refreshAllExceptFilterResult);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * 请求列表
         *
         * @param enquiryType       询价类型：1，抢单询价；2，定向询价
         * @param isRefreshAllDatas 是否来自全局刷新
         */
        public abstract void netList(int pageNum, int enquiryType, boolean isRefreshAllDatas
                , List<FilterCommonModel> enquiryStatusList
                , List<ProvinceCityModel> loadProvinceCityList
                , List<ProvinceCityModel> unloadProvinceCityList
                , List<FilterCommonModel> amountList
                , List<FilterCommonModel> publishTimList);

        /**
         * 注销disposable
         */
        public abstract void disposableNet();
    }
}
