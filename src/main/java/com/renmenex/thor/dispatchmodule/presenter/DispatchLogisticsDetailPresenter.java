/*
 * Loads the logistics detail of one dispatch order through DispatchApi and passes it to the view.
 * A successful response goes to refreshUI, and a failure's message goes to showMessage. getModel
 * builds a fixed LogisticsDetailModel in memory with the same shape as a response: a demand order
 * code, an event list and a list of picture evidence entries.
 */
package com.renmenex.thor.dispatchmodule.presenter;

import com.renmenex.thor.dispatchmodule.api.DispatchApi;
import com.renmenex.thor.dispatchmodule.contract.DispatchLogisticsDetailContract;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.dispatch_model.LogisticsDetailModel;
import com.dordavex.basemodule.model.dispatch_model.LogisticsModel;
import com.dordavex.basemodule.model.dispatch_model.LogisticsPictureEvidenceModel;

import java.util.ArrayList;
import java.util.List;

public class DispatchLogisticsDetailPresenter extends DispatchLogisticsDetailContract.Presenter {

    public DispatchLogisticsDetailPresenter(DispatchLogisticsDetailContract.View view) {
        super(view);
    }


    /**
     * Fills every field from constants and loop indexes, so the model is the same on every call.
     */
    private LogisticsDetailModel getModel(){

        LogisticsDetailModel model = new LogisticsDetailModel();

        model.setDemandOrderCode("Y110010010");

        ArrayList<LogisticsModel> logisticsModels = new ArrayList<>();

        // Counts down from 6 to 1, so the event list holds event "6" first and event "1" last;
        // each event's id, ticket type and ticket count start as the index text.
        for (int i = 6; i > 0; i--){
            LogisticsModel logisticsModel = new LogisticsModel();
            logisticsModel.setEventId(i + "");
            logisticsModel.setTicketType(i + "");
            logisticsModel.setTicketCount(i + "");
            logisticsModel.setEventDate("10/24");
            logisticsModel.setEventTime("10:38");
            logisticsModel.setOperatorName("司机刘师傅");
            String eventDesc = "";
            // Overrides some fields per index. Indexes 1 and 3 reset the ticket count to "0", and
            // indexes 1, 2 and 4 clear the operator name. The description text differs for each
            // index.
            switch (i){
                case 1:
                    logisticsModel.setTicketCount("0");
                    eventDesc = "卸货49件";
                    logisticsModel.setOperatorName("");
                    break;
                case 2:
                    eventDesc = "49件";
                    logisticsModel.setOperatorName("");
                    break;
                case 3:
                    logisticsModel.setTicketCount("0");
                    eventDesc = "马鞍山卸货，卸货49件马鞍山卸货，卸货49件马鞍山卸货，卸货49件";
                    break;
                case 4:
                    eventDesc = "马鞍山卸货";
                    logisticsModel.setOperatorName("");
                    break;
                case 5:
                    eventDesc = "马鞍山卸货，卸货49件马鞍山卸货，卸货49件";
                    break;
                case 6:
                    eventDesc = "马鞍山卸货，卸货49件";
                    break;
            }
            logisticsModel.setEventDesc(eventDesc);

            logisticsModels.add(logisticsModel);
        }

        model.setEventList(logisticsModels);


        ArrayList<LogisticsPictureEvidenceModel> logisticsPictureEvidenceModels = new ArrayList<>();

        // Runs i from 1 to 5, giving five evidence entries with ticket types "1" to "5". The inner
        // loop also runs five times, so each entry holds five copies of the same path.
        for (int i = 1; i < 6; i++){
            LogisticsPictureEvidenceModel logisticsPictureEvidenceModel = new LogisticsPictureEvidenceModel();
            List<String> paths = new ArrayList<>();
            for (int j = 1; j < 6; j++){
                paths.add("https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png");
            }

            logisticsPictureEvidenceModel.setTicketType(i + "");
            logisticsPictureEvidenceModel.setTicketPath(paths);

            logisticsPictureEvidenceModels.add(logisticsPictureEvidenceModel);
        }

        model.setTicketList(logisticsPictureEvidenceModels);
        return model;
    }

    @Override
    public void getLogisticsDetail(String dispatchOrderId) {
        // The observer is built with only the view's context. The network call runs through the
        // base presenter's subscribe.
        subscribe(DispatchApi.getInstance().getLogisticsDetail(dispatchOrderId), new CommonObserver<LogisticsDetailModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // The error goes back through the view contract rather than a direct toast.
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(LogisticsDetailModel model) {
                mView.refreshUI(model);
            }
        });
    }
}
