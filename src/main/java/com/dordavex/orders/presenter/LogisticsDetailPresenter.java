/*
 * Fetches the logistics detail of one order through OrdersApi. The view receives the
 * LogisticsDetailModel through refreshUI, or the error text through showMessage.
 */
package com.dordavex.orders.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.LogisticsDetailContract;
import com.dordavex.orders.model.LogisticsDetailModel;
import com.dordavex.orders.model.LogisticsModel;
import com.dordavex.orders.model.LogisticsPictureEvidenceModel;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailPresenter extends LogisticsDetailContract.Presenter{
    public LogisticsDetailPresenter(LogisticsDetailContract.View view) {
        super(view);
    }

    private LogisticsDetailModel getModel() {

        LogisticsDetailModel model = new LogisticsDetailModel();
        model.setVehicleNo("沪A12345");
        model.setDriverName("张三");
        model.setDriverPhone("13000000000");

        ArrayList<LogisticsModel> eventList = new ArrayList<>();
        for (int i = 6; i > 0; i--){
            LogisticsModel event = new LogisticsModel();
            event.setEventId(""+i);
            event.setTicketType(""+i);
            event.setTicketCount(""+i);
            event.setEventDate("10/24");
            event.setEventTime("10:38");
            event.setOperatorName("司机张师傅");
            String desc = "";
            switch (i) {
                case 1:
                    event.setTicketCount("0");
                    event.setOperatorName("");
                    desc = "卸货49件";
                    break;
                case 2:
                    desc = "49件";
                    event.setOperatorName("");
                    break;
                case 3:
                    desc = "马鞍山卸货，卸货49件马鞍山卸货，卸货49件马鞍山卸货，卸货49件";
                    event.setTicketCount("0");
                    break;
                case 4:
                    desc = "马鞍山卸货";
                    event.setOperatorName("");
                    break;
                case 5:
                    desc = "马鞍山卸货，卸货49件马鞍山卸货，卸货49件";
                    break;
                case 6:
                    desc = "马鞍山卸货，卸货49件";
                    break;
            }
            event.setEventDesc(desc);
            eventList.add(event);
        }
        model.setEventList(eventList);

        ArrayList<LogisticsPictureEvidenceModel> ticketList = new ArrayList<>();
        for (int i = 1; i < 6; i++){
            LogisticsPictureEvidenceModel ticket = new LogisticsPictureEvidenceModel();
            List<String> ticketPath = new ArrayList<>();
            for (int j = 1; j < 6; j++) {
                ticketPath.add("http://img5q.duitang.com/uploads/item/201506/11/20150611232701_Y2UZK.jpeg");
            }
            ticket.setTicketType(""+i);
            ticket.setTicketPath(ticketPath);
            ticketList.add(ticket);
        }
        model.setTicketList(ticketList);

        return model;
    }

    @Override
    public void getLogisticsDetail(String orderId) {
        subscribe(OrdersApi.getInstance().getLogisticsDetail(orderId),
                new CommonObserver<LogisticsDetailModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(LogisticsDetailModel model) {
                mView.refreshUI(model);
            }
        });
    }
}
