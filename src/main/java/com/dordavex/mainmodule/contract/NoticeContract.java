/*
 * Minimal view and presenter pair for a paged notice list: the presenter is asked for a page
 * number and the view is refreshed with a PageInfo of NoticeModel.
 */
package com.dordavex.mainmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.NoticeModel;
import com.dordavex.basemodule.model.PageInfo;

public interface NoticeContract {
    interface View extends BaseView {

        void refreshUI(PageInfo<NoticeModel> models);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getNoticeList(int page);
    }
}
