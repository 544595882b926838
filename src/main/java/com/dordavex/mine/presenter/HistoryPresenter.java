/*
 * Fetches feedback history one page at a time from MineApi and passes each page, tagged with its
 * requested page number, to the view; errors are shown as a message.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.HistoryModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.HistoryContract;

import java.util.ArrayList;
import java.util.List;

public class HistoryPresenter extends HistoryContract.Presenter {

    public HistoryPresenter(HistoryContract.View view) {
        super(view);
    }

    /**
     * Builds nine local entries, with i running from 1 to 9, all sharing the same content and
     * time. Even i gets type "1" and status "0", odd i gets type "0" and status "1", giving five
     * odd and four even entries. The page always reports a next page.
     */
    private PageInfo<HistoryModel> getData() {
        PageInfo<HistoryModel> pageInfo = new PageInfo<>();
        HistoryModel model;
        List<HistoryModel> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            model = new HistoryModel();
            if (i % 2 == 0) {
                model.setFeedbackType("1");
                model.setFeedbackTypeLabel("托盘报修");
                model.setFeedbackStatus("0");
            } else {
                model.setFeedbackType("0");
                model.setFeedbackTypeLabel("其他");
                model.setFeedbackStatus("1");
            }
            model.setFeedbackContent("7877888888888托盘损坏");
            model.setFeedbackTime("07/20");
            list.add(model);
        }
        pageInfo.setHasNextPage(true);
        pageInfo.setList(list);
        return pageInfo;
    }

    @Override
    public void getHistoryList(final int page) {
        // The callback captures the final page parameter, so the view receives the page this
        // response belongs to even if several requests overlap.
        subscribe(MineApi.getInstance().getHistoryList(page), new CommonObserver<PageInfo<HistoryModel>>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(PageInfo<HistoryModel> value) {
                mView.refreshUI(page, value);
            }
        });
    }
}
