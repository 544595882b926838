/*
 * Pairs an empty View interface extending BaseView with an abstract Presenter whose constructor
 * only hands that view to BasePresenterImpl.
 */
package com.dordavex.basemodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;

public interface QrCodeContract {
    interface View extends BaseView{}
    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View baseView) {
            super(baseView);
        }
    }
}
