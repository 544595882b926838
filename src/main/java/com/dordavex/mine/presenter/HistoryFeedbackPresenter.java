/*
 * Requests one page of feedback history from MineApi, with no filter beyond the page number. It
 * returns the page, along with that number, to the view's refreshUI, or sends the error message to
 * showMessage. The presenter stores no list, so page handling stays with the view.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.HistoryFeedBackModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.HistoryFeedbackContract;

import java.util.ArrayList;
import java.util.List;

public class HistoryFeedbackPresenter extends HistoryFeedbackContract.Presenter {

    public HistoryFeedbackPresenter(HistoryFeedbackContract.View view) {
        super(view);
    }

    private PageInfo<HistoryFeedBackModel> getData(){
        PageInfo<HistoryFeedBackModel> dataList = new PageInfo<>();
        List<HistoryFeedBackModel> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            HistoryFeedBackModel mineModel = new HistoryFeedBackModel();
            if(i % 2 == 0){
                mineModel.setFeedbackType("1");
                mineModel.setFeedbackTypeLabel("托盘报修");
                mineModel.setFeedbackStatus("0");
            }else {
                mineModel.setFeedbackType("0");
                mineModel.setFeedbackTypeLabel("其他");
                mineModel.setFeedbackStatus("1");
            }
            mineModel.setFeedbackContent("7877888888888托盘损坏");
            mineModel.setFeedbackTime("07/20");
            list.add(mineModel);
        }
        dataList.setHasNextPage(true);
        dataList.setList(list);
        return dataList;
    }


    @Override
    public void getHistoryList(int page) {
        // Only the page number is sent. The observer captures it as an effectively final
        // parameter, so the callback reports the page that was requested rather than any later
        // value.
        subscribe(MineApi.getInstance().getHistoryFeedBackList(page), new CommonObserver<PageInfo<HistoryFeedBackModel>>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // A failed page produces a message and no refreshUI call, so the view's current
                // rows are not touched from here.
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(PageInfo<HistoryFeedBackModel> pageInfo) {
                mView.refreshUI(page,pageInfo);
            }
        });
    }
}
