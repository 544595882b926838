/*
 * Presenter and view pair for the qualification detail screen; neither side adds methods beyond
 * the base presenter and base view.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;

public interface MyQualificationsDetailContract {

    abstract class Presenter extends BasePresenterImpl<MyQualificationsDetailContract.View> {
        public Presenter(MyQualificationsDetailContract.View view) {
            super(view);
        }

    }

    interface View extends BaseView {

    }

}
