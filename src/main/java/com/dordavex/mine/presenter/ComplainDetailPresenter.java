/*
 * Loads one complaint's details by id and gives the returned ComplainDetailModel to the view's
 * refreshUI. A failure shows the error message instead. getComplainDetail is the only entry point
 * the contract's view calls here.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.ComplainDetailModel;
import com.dordavex.basemodule.model.mine_model.FeedbackDetailModel;
import com.dordavex.basemodule.model.mine_model.FeedbackPicModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.ComplainDetailContract;

import java.util.ArrayList;

public class ComplainDetailPresenter extends ComplainDetailContract.Presenter {

    public ComplainDetailPresenter(ComplainDetailContract.View v) {
        super(v);
    }

    @Override
    public void getComplainDetail(String id) {
        // The observer uses the one-argument CommonObserver constructor. id is passed straight to
        // MineApi.getComplainDetail without checks, so an empty or null id reaches the server as
        // given.
        subscribe(MineApi.getInstance().getComplainDetail(id), new CommonObserver<ComplainDetailModel>(mView.getContext()) {
            @Override
            public void onNext(ComplainDetailModel data) {
                mView.refreshUI(data);
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }
        });
    }

   private FeedbackDetailModel getData(){
       FeedbackDetailModel detailModel=new FeedbackDetailModel();
       detailModel.setFeedbackTime("2019-08-09  15:23:40");
       detailModel.setFeedbackContent("托盘太好用了吧");
       detailModel.setFeedbackType("1");
       detailModel.setFeedbackTypeLabel("托盘报修");
       detailModel.setTrayNumber("78778999887778999");
       detailModel.setFeedbackId("1");
       detailModel.setFeedbackStatus("1");
       detailModel.setReplyTime("2019-08-09  17:23:40");
       detailModel.setReplyContent("已定位托盘，非常感谢您的反馈!");
       ArrayList<FeedbackPicModel>list=new ArrayList<>();
       for (int i = 1; i < 6; i++) {
           FeedbackPicModel model=new FeedbackPicModel();
           model.setAbsoluteFilePath("https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png");
           model.setFileId(i+"");
           list.add(model);
       }
       detailModel.setFileList(list);
        return detailModel;
   }

}
