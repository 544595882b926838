/*
 * Declares the view and presenter pair for uploading load and unload evidence on two kinds of
 * order. A Y order is refreshed with an OrderDetailModel, and an F order with a
 * FScanCodePickUpGoodsDetailModel. netOrderDetail selects the detail by an OrderTypeEnum. The
 * other presenter methods take images, goods rows and the detail models needed for each step.
 */
package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.constants.OrderTypeEnum;
import com.dordavex.basemodule.model.FScanCodePickUpGoodsDetailModel;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;
import com.dordavex.basemodule.model.order_model.CarrierOrderGoodsLoadUnloadRequest;
import com.dordavex.orders.model.OrderDetailModel;

import java.util.ArrayList;
import java.util.List;

public interface UploadContract {
    interface View extends BaseView {
        /**
         * 返回Y单界面刷新数据
         *
         * @param result 结果
         */
        void refreshYOrderDetail(OrderDetailModel result);

        /**
         * 返回F单界面刷新数据
         *
         * @param fishResult 界面实体类
         */
        void refreshFOrderDetail(FScanCodePickUpGoodsDetailModel fishResult);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Takes both detail models at once; the contract leaves it to the subclass which one
         * applies.
         */
        public abstract void upload(List<ImageBean> uploadImgList, ImageBean signBean, List<CarrierOrderDetailGoodsInfo> goodsList,
                                    OrderDetailModel result, FScanCodePickUpGoodsDetailModel f_detailsCasw);

        /**
         * The order type decides which of the two view callbacks receives the result.
         */
        public abstract void netOrderDetail(String orderId, OrderTypeEnum orderType);

        /**
         * Same arguments as upload, except that the image list must be an ArrayList.
         */
        public abstract void clickEnsure(ArrayList<ImageBean> uploadImgList, ImageBean signBean, List<CarrierOrderDetailGoodsInfo> goodsList, OrderDetailModel result, FScanCodePickUpGoodsDetailModel f_detailsCasw);

        /**
         * The arrive steps take images as strings, not ImageBean objects, so any ImageBean list
         * must be converted first.
         */
        public abstract void arriveLoad(OrderDetailModel result, List<String> uploadImgList);

        public abstract void arriveUnload(OrderDetailModel result, List<String> uploadImgList);

        /**
         * load and unload add per-goods CarrierOrderGoodsLoadUnloadRequest rows to the string
         * image list.
         */
        public abstract void load(OrderDetailModel result, ArrayList<CarrierOrderGoodsLoadUnloadRequest> loadRequests, List<String> uploadImgList);

        public abstract void unload(OrderDetailModel result, ArrayList<CarrierOrderGoodsLoadUnloadRequest> loadRequests, List<String> uploadImgList);

        /**
         * Returns a boxed Double, so callers must allow for null before unboxing.
         */
        public abstract Double getStringNum(String s);
    }
}
