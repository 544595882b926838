/*
 * Manages the ticket evidence of a logistics order: loading the current tickets, uploading new
 * photos and submitting the final evidence list. upload splits the caller's images into local
 * files still to send and images already on the server. It uploads the local ones and reports the
 * merged list to the view through uploadSuccess, tagged with the caller's type. uploadTickets then
 * posts the evidence list for the order and calls submitSuccess once the server answers. Errors
 * from loading and submitting go to the view's showMessage, while upload errors use a toast.
 */
package com.dordavex.orders.presenter;

import android.text.TextUtils;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.utils.ShowMassageUtil;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.LogisticsTicketsContract;
import com.dordavex.orders.model.LogisticsTicketsEvidenceModel;
import com.dordavex.orders.model.LogisticsTicketsModel;
import com.dordavex.orders.model.LogisticsTicketsPahtModel;

import java.util.ArrayList;
import java.util.List;

public class LogisticsTicketsPresenter extends LogisticsTicketsContract.Presenter{
    public LogisticsTicketsPresenter(LogisticsTicketsContract.View view) {
        super(view);
    }

    private LogisticsTicketsModel getModel() {

        LogisticsTicketsModel model = new LogisticsTicketsModel();
        model.setCarrierOrderId("1");
        model.setTicketsAuditReason("QWERTYUI与高风险筛选出VB 全微分割发代神鼎飞丹砂调度啥的上传板上钉待调度多所少时诵诗书错。");
        model.setTicketsAuditStatus("2");
        model.setTicketsAuditTime("2020/01/02 12:30:23");

        ArrayList<LogisticsTicketsEvidenceModel> evidenceList = new ArrayList<>();
        for (int i = 2; i <= 6; i++) {

            LogisticsTicketsEvidenceModel ticketsEvidence = new LogisticsTicketsEvidenceModel();
            List<LogisticsTicketsPahtModel> ticketsList = new ArrayList<>();

            switch (i) {
                case 2:
                    ticketsEvidence.setTicketType("2");
                    for (int j = 1; j <= 2; j++) {
                        LogisticsTicketsPahtModel ticketsPhtot = new LogisticsTicketsPahtModel();
                        ticketsPhtot.setTicketsId("" + j);
                        ticketsPhtot.setImagePath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsPhtot.setImageRealPath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsList.add(ticketsPhtot);
                    }
                    break;
                case 3:
                    ticketsEvidence.setTicketType("3");
                    for (int j = 1; j <= 2; j++) {
                        LogisticsTicketsPahtModel ticketsPhtot = new LogisticsTicketsPahtModel();
                        ticketsPhtot.setTicketsId("" + j);
                        ticketsPhtot.setImagePath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsPhtot.setImageRealPath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsList.add(ticketsPhtot);
                    }
                    break;
                case 4:
                    ticketsEvidence.setTicketType("4");
                    for (int j = 1; j <= 2; j++) {
                        LogisticsTicketsPahtModel ticketsPhtot = new LogisticsTicketsPahtModel();
                        ticketsPhtot.setTicketsId("" + j);
                        ticketsPhtot.setImagePath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsPhtot.setImageRealPath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsList.add(ticketsPhtot);
                    }
                    break;
                case 5:
                    ticketsEvidence.setTicketType("5");
                    for (int j = 1; j <= 2; j++) {
                        LogisticsTicketsPahtModel ticketsPhtot = new LogisticsTicketsPahtModel();
                        ticketsPhtot.setTicketsId("" + j);
                        ticketsPhtot.setImagePath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsPhtot.setImageRealPath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsList.add(ticketsPhtot);
                    }
                    break;
                case 6:
                    ticketsEvidence.setTicketType("6");
                    for (int j = 1; j <= 2; j++) {
                        LogisticsTicketsPahtModel ticketsPhtot = new LogisticsTicketsPahtModel();
                        ticketsPhtot.setTicketsId("" + j);
                        ticketsPhtot.setImagePath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsPhtot.setImageRealPath("https://test-images.example/images/real/carrierOrder/signTickets/Y2004290009-01/wm25b026e18d3048a2bfb15bf7479812ef.jpg");
                        ticketsList.add(ticketsPhtot);
                    }
                    break;
            }
            ticketsEvidence.setTicketsList(ticketsList);
            evidenceList.add(ticketsEvidence);
        }
        model.setTicketsList(evidenceList);
        return model;
    }

    @Override
    public void getLogisticsTickets(String orderId) {
        subscribe(OrdersApi.getInstance().getLogisticsTickets(orderId), new CommonObserver<LogisticsTicketsModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(LogisticsTicketsModel model) {
                mView.refreshUI(model);
            }
        });
    }

    @Override
    public void upload(String type, List<ImageBean> paths) {
        // netModels starts with the images that need no upload and later gains the uploaded ones,
        // so existing images come first in the final list.
        List<ImageBean> netModels = new ArrayList<>();
        List<String> localModels = new ArrayList<>();
        // paths and each of its elements must be non-null, since size() and getWaterMarkPath() are
        // called on them directly.
        for (int i = 0; i < paths.size(); i++) {
            ImageBean imageBean = paths.get(i);
            // A non-empty watermark path marks a local picture that still has to be sent, and a
            // null or empty one keeps the bean as it is. Example: A and C with watermark paths and
            // B without give localModels [A's path, C's path] and netModels [B].
            if (!TextUtils.isEmpty(imageBean.getWaterMarkPath())) {
                localModels.add(imageBean.getWaterMarkPath());
            } else {
                netModels.add(imageBean);
            }
        }
        // The upload request is made even when localModels is empty, so uploadSuccess is reached
        // only through a server response.
        subscribe(OrdersApi.getInstance().uploadFiles(localModels),
                new CommonObserver<List<ImageModel>>(mView.getContext()) {
                    @Override
                    public void onError(ExceptionEngine.ResponseThrowable throwable) {
                        // Progress is dismissed on both outcomes. An error shows a toast instead
                        // of calling the view's showMessage, and uploadSuccess is not called.
                        dismissProgress();
                        ShowMassageUtil.showErrorToast(throwable.getMessage());
                    }

                    @Override
                    public void onNext(List<ImageModel> models) {
                        dismissProgress();
                        // A null response ends here without calling uploadSuccess, so the images
                        // that needed no upload are not reported either.
                        if (models == null) {
                            return;
                        }
                        // 将本地图片添加到网络图片中
                        for (int i = 0; i < models.size(); i++) {
                            ImageModel netImage = models.get(i);
                            // Each uploaded image becomes a new ImageBean(2) carrying the server's
                            // src as its net path plus its relative path, appended in the order
                            // the server returned them. Continuing the example, the view receives
                            // [B, uploaded A, uploaded C].
                            ImageBean imageBean = new ImageBean(2);
                            imageBean.setNetPath(netImage.getSrc());
                            imageBean.setRelativePath(netImage.getRelativePath());
                            netModels.add(imageBean);
                        }
                        ((LogisticsTicketsContract.View)mView).uploadSuccess(type, netModels);
                    }
                });
    }

    @Override
    public void uploadTickets(String orderId, List<LogisticsTicketsEvidenceModel> evidenceList) {
        subscribe(OrdersApi.getInstance().uploadTickets(orderId, evidenceList), new CommonObserver<Object>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(Object o) {
                mView.submitSuccess();
            }
        });
    }
}
