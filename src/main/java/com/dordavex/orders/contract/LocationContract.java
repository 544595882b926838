/*
 * Declares the view and presenter pair for an order's location. getLocationLine asks for the track
 * between a start time and an end time, and currentPosition asks for the latest position. The view
 * has a callback for each: refreshUI for the track and refreshPosition for the position. failUI
 * covers the case where location data cannot be fetched.
 */
package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.orders.model.LocationLineModel;
import com.dordavex.orders.model.LocationPositionModel;

public interface LocationContract {

    interface View extends BaseView {
        /**
         * 刷新界面
         *
         * @param model 轨迹信息
         */
        void refreshUI(LocationLineModel model);

        /**
         * 刷新当前位置
         *
         * @param model 位置信息
         */
        void refreshPosition(LocationPositionModel model);

        /**
         * 获取定位信息失败
         */
        void failUI();
    }

    /**
     * Both requests key on a string order id; the time bounds are plain strings, so this contract
     * fixes no time format.
     */
    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }


        /**
         * @param carrierOrderId 订单id
         * @param startTime      开始时间
         * @param endTime        结束时间
         */
        public abstract void getLocationLine(String carrierOrderId, String startTime, String endTime);

        /**
         * 获取当前位置
         *
         * @param carrierOrderId 订单id
         */
        public abstract void currentPosition(String carrierOrderId);
    }
}
