package com.renmenex.thor.sourcesupplymodule.presenter;

import com.renmenex.thor.sourcesupplymodule.api.SourceSupplyApi;
import com.renmenex.thor.sourcesupplymodule.contract.QuotePriceContract;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SourceSupplyMsg;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;

/**
 * Sends a new or changed price quote for a demand enquiry and handles the answer. Both requests
 * share QuoteObserver, which differs only in its success text. On success it shows that text,
 * posts a SourceSupplyMsg carrying the enquiry id on RxBus, and calls finish on the view's
 * context. On failure it only shows the error message.
 */
public class QuotePricePresenter extends QuotePriceContract.Presenter {

    public QuotePricePresenter(QuotePriceContract.View view) {
        super(view);
    }

    /**
     * @param toastMessage 页面传入的订单模式：2 一口价（抢单），其他为竞价报价
     */
    @Override
    public void quotePrice(String demandEnquiryId, String quotePrice, String quotePriceType, String remark, String toastMessage) {
        // toastMessage only picks the success text: "2" gives the grab-order text, and anything
        // else, null included, gives the quote text. It is not sent to the server.
        subscribe(SourceSupplyApi.getInstance().quotePrice(demandEnquiryId, quotePrice, quotePriceType, remark),
                new QuoteObserver(demandEnquiryId, "2".equals(toastMessage) ? "抢单成功" : "报价成功"));
    }

    @Override
    public void modifyQuotePrice(String demandEnquiryId, String quotePrice, String quotePriceType, String remark) {
        subscribe(SourceSupplyApi.getInstance().modifyQuotePrice(demandEnquiryId, quotePrice, quotePriceType, remark),
                new QuoteObserver(demandEnquiryId, "修改报价成功"));
    }

    /**
     * 报价成功：提示，通知货源列表和详情刷新，关闭报价页
     */
    private class QuoteObserver extends CommonObserver<String> {
        private final String mId;
        private final String mMessage;

        /**
         * The view's context is read when the observer is built, so mView must be set before
         * either request starts.
         */
        QuoteObserver(String id, String message) {
            super(mView.getContext());
            mId = id;
            mMessage = message;
        }

        @Override
        public void onError(ExceptionEngine.ResponseThrowable e) {
            mView.showMessage(e.getMessage());
        }

        @Override
        public void onNext(String s) {
            mView.showMessage(mMessage);
            RxBus.getInstanceBus().post(new SourceSupplyMsg(mId));
            // The RxBus event is posted before this screen closes, and it carries only the enquiry
            // id.
            mView.getContext().finish();
        }
    }
}
