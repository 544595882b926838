/*
 * Loads one feedback entry by id through MineApi. It hands the resulting FeedbackDetailModel to
 * the view's refreshUI, or the error text to showMessage. The presenter keeps no state, so calling
 * again with the same id simply requests the entry again.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.FeedbackDetailModel;
import com.dordavex.basemodule.model.mine_model.FeedbackPicModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.FeedbackDetailContract;

import java.util.ArrayList;

public class FeedbackDetailPresenter extends FeedbackDetailContract.Presenter {

    public FeedbackDetailPresenter(FeedbackDetailContract.View view) {
        super(view);
    }

    private FeedbackDetailModel getData(){
        FeedbackDetailModel model = new FeedbackDetailModel();
        model.setFeedbackTime("2019-08-09  15:23:40");
        model.setFeedbackContent("托盘太好用了吧");
        model.setFeedbackType("1");
        model.setFeedbackTypeLabel("托盘报修");
        model.setTrayNumber("78778999887778999");
        model.setFeedbackId("1");
        model.setFeedbackStatus("1");
        model.setReplyTime("2019-08-09  17:23:40");
        model.setReplyContent("已定位托盘，非常感谢您的反馈!");
       ArrayList<FeedbackPicModel> list = new ArrayList<>();
        for (int i = 1; i < 6; i++) {
            FeedbackPicModel mineModel = new FeedbackPicModel();
            mineModel.setAbsoluteFilePath("https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png");
            mineModel.setFileId(i+"");
            list.add(mineModel);
        }
        model.setFileList(list);
        return model;
    }

    @Override
    public void getFeedbackDetail(String id) {
        // The view is read when the observer is created and again in each callback without a null
        // check. So the presenter must still hold its view when the response arrives.
        subscribe(MineApi.getInstance().getFeedbackDetail(id), new CommonObserver<FeedbackDetailModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // On failure refreshUI is not called; the view only receives the message.
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(FeedbackDetailModel feedbackDetailModel) {
               mView.refreshUI(feedbackDetailModel);
            }
        });
    }

}
