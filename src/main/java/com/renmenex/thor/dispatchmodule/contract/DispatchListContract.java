/*
 * Contract for a paged dispatch list. netList takes the same type, page, time and code arguments
 * as DispatchApi.netDispatchList plus a showWaiting flag.
 */
package com.renmenex.thor.dispatchmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.DispatchListModel;

public interface DispatchListContract {
    interface View extends BaseView {
        /**
         * Besides the data, the view is told whether it came from a cache and whether to show
         * progress.
         */
        void refreshItem(DispatchListModel dispatchListModel,boolean isCache,boolean isShowNotCacheProgress);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void netList(int type, int pageNum, boolean showWaiting,String startTime,String endTime,String orderCode);

        public abstract void disposableNet();



    }
}
