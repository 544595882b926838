/*
 * Declares the MVP pair for submitting or changing a quote; the view adds no callbacks beyond
 * BaseView.
 */
package com.renmenex.thor.sourcesupplymodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;

public interface QuotePriceContract {
    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Unlike modifyQuotePrice it also takes toastMessage; its other four arguments match
         * SourceSupplyApi.quotePrice.
         */
        public abstract void quotePrice(String demandEnquiryId, String quotePrice, String quotePriceType, String remark, String toastMessage);

        public abstract void modifyQuotePrice(String demandEnquiryId, String quotePrice, String quotePriceType, String remark);
    }
}
