/*
 * Declares the view and presenter pair for an order's receipt tickets. getLogisticsTickets loads
 * them into refreshUI. upload sends images with a state flag, and uploadTickets submits a list of
 * evidence models for an order id. submitSuccess and uploadSuccess report those two outcomes to
 * the view.
 */
package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.orders.model.LogisticsTicketsEvidenceModel;
import com.dordavex.orders.model.LogisticsTicketsModel;

import java.util.List;

public interface LogisticsTicketsContract {

    interface View extends BaseView {

        /**
         * 刷新界面
         */
        void refreshUI(LogisticsTicketsModel result);

        void submitSuccess();

        /**
         * Carries an order id with the image list, yet upload takes only a state flag and images,
         * so the implementing presenter must supply that id.
         */
        void uploadSuccess(String orderId, List<ImageBean> uploadImgList);

    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 获取回单列表
         *
         * @param carrierOrderId 订单id
         */
        public abstract void getLogisticsTickets(String carrierOrderId);

        /**
         * 提交回单列表
         */
        public abstract void uploadTickets(String carrierOrderId, List<LogisticsTicketsEvidenceModel> list);

        /**
         * 上传图片得到 下载链接
         *
         * @param stateFlag      状态标识
         * @param uploadImgFiles 上传的图片
         */
        public abstract void upload(String stateFlag, List<ImageBean> uploadImgFiles);
    }
}
