/*
 * Fetches one page of complaint history through MineApi, filtered by the id argument. It passes
 * the PageInfo back to the view together with the page number that was asked for. Errors are shown
 * as a message. No list is kept in the presenter, so accumulating pages is left to the view.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.HistoryComplainModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.HistoryComplainContract;

import java.util.ArrayList;
import java.util.List;

public class HistoryComplainPresenter extends HistoryComplainContract.Presenter {

    public HistoryComplainPresenter(HistoryComplainContract.View view) {
        super(view);
    }

    private PageInfo<HistoryComplainModel> getData(){
        PageInfo<HistoryComplainModel> dataList = new PageInfo<>();
        List<HistoryComplainModel> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            HistoryComplainModel mineModel = new HistoryComplainModel();
            if(i % 2 == 0){
                mineModel.setComplaintType("1");
                mineModel.setComplaintTypeLabel("需求单");
                mineModel.setComplaintStatus("0");
                mineModel.setComplaintStatusLabel("待回复");
            }else {
                mineModel.setComplaintType("0");
                mineModel.setComplaintTypeLabel("其他");
                mineModel.setComplaintStatus("1");
                mineModel.setComplaintStatusLabel("已回复");
            }
            mineModel.setComplaintContent(i+"反馈内容两行展示吧反馈内容据说很多内容的写点多的什么的这个好长啊我实在是编不下去了快到");
            mineModel.setComplaintTime("2019-08-19 21:40:3"+i);
            mineModel.setDemandOrderCode("00900800" + i);
            list.add(mineModel);
        }
        dataList.setHasNextPage(true);
        dataList.setList(list);
        return dataList;
    }


    @Override
    public void getHistoryList(int page, String id) {
        // Both page and id are forwarded to getHistoryComplainList in that order. Page is also
        // captured by the observer, so refreshUI receives the same value the request used. This
        // lets the view decide whether to reset or extend its list.
        subscribe(MineApi.getInstance().getHistoryComplainList(page,id), new CommonObserver<PageInfo<HistoryComplainModel>>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // On failure only the message reaches the view; refreshUI is skipped for this
                // page.
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(PageInfo<HistoryComplainModel> pageInfo) {
                mView.refreshUI(page,pageInfo);
            }
        });
    }
}
