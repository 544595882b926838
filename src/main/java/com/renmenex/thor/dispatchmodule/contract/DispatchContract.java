/*
 * Contract for the dispatch tab host: the presenter fetches the list counts and the view receives
 * them in updateTabMsgNum.
 */
package com.renmenex.thor.dispatchmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.DispatchListCountModel;

public interface DispatchContract {
    interface View extends BaseView {
        void updateTabMsgNum(DispatchListCountModel dispatchListCountModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void netDispatchListCount();//Tab数量

    }
}
